/*
 * Runnable that captures a fragment and two strings and, when run, passes them in that order to
 * the fragment's static dispatchDialog, so the call can be handed to any executor of a Runnable
 * and run later.
 */
package app.core;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

public class PartnerSettingsStringsTask implements Runnable {
    private final PartnerSettingsFragment fragment;
    private final String firstText;
    private final String secondText;

    public PartnerSettingsStringsTask(PartnerSettingsFragment fragment, String firstText, String secondText) {
        this.fragment = fragment;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public void run() {
        PartnerSettingsFragment.dispatchDialog(fragment, firstText, secondText);
    }
}
