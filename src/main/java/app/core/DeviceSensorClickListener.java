package app.core;

import android.view.View;

import com.dradatro.android.me.modules.permission.GoogleFitPermissionActivity;

/**
 * Forwards each click, with the clicked view, to onUseDeviceSensorClicked of the held
 * activity.
 */
public class DeviceSensorClickListener implements View.OnClickListener {
    private final GoogleFitPermissionActivity activity;
    public DeviceSensorClickListener(GoogleFitPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onUseDeviceSensorClicked(v);
    }
}
