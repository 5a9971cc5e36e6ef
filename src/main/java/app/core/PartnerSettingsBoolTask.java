/*
 * Runnable that, when run, passes the fragment and flag captured at construction to the fragment's
 * static dispatchGoogleFitConnectEnabled, so that call can be deferred to whatever executes it.
 */
package app.core;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

public class PartnerSettingsBoolTask implements Runnable {
    private final PartnerSettingsFragment fragment;
    private final boolean flag;

    public PartnerSettingsBoolTask(PartnerSettingsFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void run() {
        PartnerSettingsFragment.dispatchGoogleFitConnectEnabled(fragment, flag);
    }
}
