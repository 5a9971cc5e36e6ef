package app.core;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

/**
 * Posted to run later; hands the captured flag to the fragment's alternate Google Fit disconnect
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
        PartnerSettingsFragment.dispatchGoogleFitDisconnectEnabledAlt(this.fragment, this.visible);
    }
}
