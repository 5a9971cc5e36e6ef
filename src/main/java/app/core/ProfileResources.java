package app.core;

import com.dradatro.android.me.lite.R;

/**
 * The user profile module's data-binding layouts, taken from the generated R.
 */
public final class ProfileResources {

    private ProfileResources() {
    }

    public static final class LayoutIds {
        public static final int activityUserProfileEdit = R.layout.activity_user_profile_edit;
        public static final int viewUserProfileCell = R.layout.core_res_user_profile_cell;
    }
}
