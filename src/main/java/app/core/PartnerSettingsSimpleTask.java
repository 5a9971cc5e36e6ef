/*
 * Runnable that, when run, calls the fragment's static dispatchGoogleFitUiUpdate with the fragment
 * captured at construction, so the call can be deferred.
 */
package app.core;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

public class PartnerSettingsSimpleTask implements Runnable {
    private final PartnerSettingsFragment fragment;

    public PartnerSettingsSimpleTask(PartnerSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PartnerSettingsFragment.dispatchGoogleFitUiUpdate(fragment);
    }
}
