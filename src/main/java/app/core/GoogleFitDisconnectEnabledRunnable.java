package app.core;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

/**
 * Posted to run later; hands the captured flag to the fragment's Google Fit disconnect button handler.
 */
public class GoogleFitDisconnectEnabledRunnable implements Runnable {
    private final PartnerSettingsFragment fragment;
    private final boolean enabled;

    public GoogleFitDisconnectEnabledRunnable(PartnerSettingsFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        PartnerSettingsFragment.dispatchGoogleFitDisconnectEnabled(this.fragment, this.enabled);
    }
}
