/*
 * Carries a fragment and an enabled flag into a Runnable that hands both to
 * PartnerSettingsFragment.dispatchDocomoDisconnectEnabled.
 */
package app.core;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

public class DocomoDisconnectEnabledRunnable implements Runnable {
    private final PartnerSettingsFragment fragment;
    private final boolean enabled;

    public DocomoDisconnectEnabledRunnable(PartnerSettingsFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Both values are final, so the flag applied is the one captured at construction, even if
        // the runnable runs later.
        PartnerSettingsFragment.dispatchDocomoDisconnectEnabled(this.fragment, this.enabled);
    }
}
