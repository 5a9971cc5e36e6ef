package app.core;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

/**
 * Posted to run later; hands the captured flag to the fragment's Docomo connect button handler.
 */
public class DocomoConnectEnabledRunnable implements Runnable {
    private final PartnerSettingsFragment fragment;
    private final boolean enabled;

    public DocomoConnectEnabledRunnable(PartnerSettingsFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        PartnerSettingsFragment.dispatchDocomoConnectEnabled(this.fragment, this.enabled);
    }
}
