package app.core;

import com.dradatro.android.me.lite.R;

/**
 * The messages the friends screens show when a request fails.
 */
public final class Strings {

    private Strings() {
    }

    public static final class Message {
        /** Something failed on the device (for example, no connection). */
        public static final int something_went_wrong = R.string.error_dialog_message;
        /** The backend answered with an error. */
        public static final int something_went_wrong_backend = R.string.friends_error_backend;

        private Message() {
        }
    }
}
