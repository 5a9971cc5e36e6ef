/*
 * Click listener that hands the clicked view, together with the fragment given at construction, to
 * StepTrackingSourcesFragment.callImportFromInline.
 */
package app.core;

import android.view.View;

import com.dradatro.android.me.modules.intro.tracking_sources.StepTrackingSourcesFragment;

public class StepTrackingFragmentConfirmListener implements View.OnClickListener {

    /**
     * Held for the listener's whole lifetime; onClick always uses this same fragment.
     */
    private final StepTrackingSourcesFragment fragment;


    public StepTrackingFragmentConfirmListener(StepTrackingSourcesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StepTrackingSourcesFragment.callImportFromInline(this.fragment, v);
    }
}
