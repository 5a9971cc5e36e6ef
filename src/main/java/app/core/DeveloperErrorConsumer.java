/*
 * ResultConsumer that casts each received value to Throwable and hands it to
 * DeveloperPreferenceFragment.swallowError; INSTANCE is one shared object with no state.
 */
package app.core;

import com.dradatro.android.me.modules.settings.DeveloperPreferenceFragment;

public class DeveloperErrorConsumer implements ResultConsumer {
    public static final DeveloperErrorConsumer INSTANCE = new DeveloperErrorConsumer();

    public DeveloperErrorConsumer() {
    }

    @Override
    public void accept(Object e) {
        // A non-Throwable value throws ClassCastException.
        DeveloperPreferenceFragment.swallowError((Throwable) e);
    }
}
