/*
 * Like the other partner runnables, it fixes a fragment and a flag at construction and, on run,
 * forwards them to a different static disconnect-enabled dispatcher of the fragment.
 */
package app.core;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

public class PartnerUpdateRunnable implements Runnable {

    private final boolean enabled;
    private final PartnerSettingsFragment fragment;

    public PartnerUpdateRunnable(PartnerSettingsFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        PartnerSettingsFragment.dispatchGoogleFitDisconnectEnabled(this.fragment, this.enabled);
    }
}
