package app.core;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

/**
 * Posted to run later; hands the captured flag to the fragment's Google Fit connect button handler.
 */
public class GoogleFitConnectEnabledRunnable implements Runnable {
    private final PartnerSettingsFragment fragment;
    private final boolean enabled;

    public GoogleFitConnectEnabledRunnable(PartnerSettingsFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        PartnerSettingsFragment.dispatchGoogleFitConnectEnabled(this.fragment, this.enabled);
    }
}
