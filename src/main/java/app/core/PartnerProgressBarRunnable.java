/*
 * Fixes an activity, a progress bar and a visibility flag at construction so the fragment's static
 * progress-bar update can be run later as a Runnable with exactly those values.
 */
package app.core;

import android.app.Activity;
import android.widget.ProgressBar;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

public class PartnerProgressBarRunnable implements Runnable {

    private final Activity activity;
    private final ProgressBar progressBar;
    /**
     * Passed through unchanged; this class does not interpret it.
     */
    private final boolean visible;

    public PartnerProgressBarRunnable(Activity activity, ProgressBar progressBar, boolean visible) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.visible = visible;
    }

    @Override
    public void run() {
        PartnerSettingsFragment.runProgressBarUpdate(this.activity, this.progressBar, this.visible);
    }
}
