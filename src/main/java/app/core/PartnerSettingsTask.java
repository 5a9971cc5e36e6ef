/*
 * Runnable that, when run, calls the fragment's static dispatchDocomoUiUpdate with the fragment
 * captured at construction, so the call can be deferred.
 */
package app.core;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

public class PartnerSettingsTask implements Runnable {
    private final PartnerSettingsFragment fragment;

    public PartnerSettingsTask(PartnerSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PartnerSettingsFragment.dispatchDocomoUiUpdate(fragment);
    }
}
