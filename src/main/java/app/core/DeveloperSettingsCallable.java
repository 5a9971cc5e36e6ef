package app.core;

import rx.functions.Func0;

import com.dradatro.android.me.modules.settings.DeveloperPreferenceFragment;

/**
 * Defers buildTrainingPlanStatus until call(). The fragment stays referenced for as long as this
 * callable lives.
 */
public class DeveloperSettingsCallable implements Func0
{
    private final DeveloperPreferenceFragment fragment;

    public DeveloperSettingsCallable(final DeveloperPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() {
        return this.fragment.buildTrainingPlanStatus();
    }
}
