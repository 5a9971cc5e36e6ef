package app.core;

import android.view.View;

import com.dradatro.android.me.modules.permission.GoogleFitPermissionActivity;

/**
 * Forwards each click to the static onUseDeviceSensorClick, together with the held activity and
 * the clicked view.
 */
public class DeviceSensorClickListener implements View.OnClickListener {
    private final GoogleFitPermissionActivity activity;
    public DeviceSensorClickListener(GoogleFitPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GoogleFitPermissionActivity.onUseDeviceSensorClick(activity, v);
    }
}
