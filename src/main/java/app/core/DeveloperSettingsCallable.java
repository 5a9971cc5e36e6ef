package app.core;

import com.dradatro.android.me.modules.settings.DeveloperPreferenceFragment;

/**
 * Defers loadTrainingPlanStatus until call(). The fragment stays referenced for as long as this
 * callable lives.
 */
public class DeveloperSettingsCallable implements SX
{
    private final DeveloperPreferenceFragment fragment;

    public DeveloperSettingsCallable(final DeveloperPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() {
        return DeveloperPreferenceFragment.loadTrainingPlanStatus(this.fragment);
    }
}
