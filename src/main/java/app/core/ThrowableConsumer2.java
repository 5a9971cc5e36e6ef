package app.core;

import com.dradatro.android.me.modules.settings.DeveloperPreferenceFragment;

public class ThrowableConsumer2 implements ResultConsumer {
    public static final ThrowableConsumer2 INSTANCE = new ThrowableConsumer2();

    public ThrowableConsumer2() {
    }

    /**
     * Stateless, so the shared INSTANCE can be reused; a value that is not a Throwable makes the
     * cast throw.
     */
    @Override
    public void accept(Object e) {
        DeveloperPreferenceFragment.swallowError((Throwable) e);
    }
}
