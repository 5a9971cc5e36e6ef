package app.core;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

/**
 * Posted to run later; hands the captured flag to the fragment's Google Fit connect button
 * handler.
 */
public class PartnerHideRunnable implements Runnable {

    private final PartnerSettingsFragment fragment;
    private final boolean visible;

    public PartnerHideRunnable(PartnerSettingsFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        PartnerSettingsFragment.dispatchGoogleFitConnectEnabled(this.fragment, this.visible);
    }
}
