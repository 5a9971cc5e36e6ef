package app.core;

import android.view.View;

import com.dradatro.android.me.modules.intro.tracking_sources.StepTrackingSourcesActivity;

/**
 * This passes the clicked view to the activity's closeActivity and keeps a strong
 * reference to the activity.
 */
public class StepTrackingActivityClickListener implements View.OnClickListener {

    private final StepTrackingSourcesActivity activity;

    public StepTrackingActivityClickListener(StepTrackingSourcesActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.closeActivity(v);
    }
}
