/*
 * Asks whether step data should come from Google Fit or from the phone's own sensor. The binding
 * class wires openPermissionRequest to the request button. That method starts
 * FitPermissionRequestActivity, whose answer arrives as a sticky FitPermissionResultEvent on the
 * EventBus. A granted result stores Google Fit as the step source and moves on. A denied result
 * shows the device-sensor fallback, which stores the phone as the source. Both paths then leave
 * through the overridden finish, which starts or stops the step counter service to match the
 * stored choice.
 */
package com.dradatro.android.me.modules.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.states.data.SampleSyncState;

import app.core.HomeAsUpActivity;
import app.core.MeUtils;
import app.core.ConnectivityHelper;
import app.core.FitPermissionRequestActivity;
import app.core.GoogleFitHelper;
import app.core.InitialSyncActivity;
import app.core.Navigator;
import app.core.PreferenceStore;
import app.core.ServiceHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoogleFitPermissionActivity extends HomeAsUpActivity {
    @BindView(R.id.activity_google_fit_permission_use_device_sensor)
    View useDeviceSensor;
    @BindView(R.id.google_fit_permission_declined_info)
    TextView googleFitDeclinedHint;
    @BindView(R.id.google_fit_permission_info)
    TextView googleFitHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit_permission);
        ButterKnife.bind(this);
        // Because the subscriber is sticky, registering here delivers a result that was posted
        // while this activity was not registered.
        EventBus.getDefault().register(this);
        useDeviceSensor.setOnClickListener(this::onUseDeviceSensorClicked);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(FitPermissionRequestActivity.FitPermissionResultEvent resultEvent) {
        if (GoogleFitHelper.isResultOk(resultEvent.resultCode)) {
            onPermissionGranted();
        } else {
            onPermissionDenied();
        }
        // Removing the sticky event after handling it stops the same result from being delivered
        // again the next time any subscriber registers.
        EventBus.getDefault().removeStickyEvent(FitPermissionRequestActivity.FitPermissionResultEvent.class);
    }

    private void onPermissionGranted() {
        updatePermissionState(true);

        // The "launchMainActivity" extra defaults to true. Initial sync is started only when
        // online; otherwise the app goes straight to Navigator.
        if (getIntent().getBooleanExtra("launchMainActivity", true)) {
            if (ConnectivityHelper.isOnline(this)) {
                startActivity(new Intent(this, InitialSyncActivity.class));
            } else {
                startActivity(new Intent(this, Navigator.class));
            }
        }

        finish();
    }

    /**
     * The activity stays open: the declined hint takes the place of the normal hint, and the
     * device-sensor option becomes available.
     */
    private void onPermissionDenied() {
        useDeviceSensor.setVisibility(View.VISIBLE);
        googleFitDeclinedHint.setVisibility(View.VISIBLE);
        googleFitHint.setVisibility(View.GONE);
    }

    /**
     * The permission answer does not come back through onActivityResult but through
     * onEventMainThread.
     */
    @OnClick(2131427407)
    void openPermissionRequest() {
        Intent i = new Intent(this, FitPermissionRequestActivity.class);
        startActivity(i);
    }

    public void onUseDeviceSensorClicked(View v) {
        proceedWithoutGoogleFit();
    }

    /**
     * Unlike the granted path, initial sync also requires SampleSyncState.shouldSyncInitially. If
     * that check fails, the user goes straight to Navigator even when online.
     */
    private void proceedWithoutGoogleFit() {
        updatePermissionState(false);

        if (getIntent().getBooleanExtra("launchMainActivity", true)) {
            if (ConnectivityHelper.isOnline(this) && SampleSyncState.shouldSyncInitially(this)) {
                startActivity(new Intent(this, InitialSyncActivity.class));
            } else {
                startActivity(new Intent(this, Navigator.class));
            }
        }

        finish();
    }

    /**
     * The two preferences are always written as opposites, so exactly one step source is active
     * after any choice.
     */
    private void updatePermissionState(final boolean useGoogleFit) {
        PreferenceStore preferenceStore = ServiceHolder.getService();
        preferenceStore.useGoogleFitAsStepSource.set(useGoogleFit);
        preferenceStore.usePhoneAsStepSource.set(!useGoogleFit);
    }

    /**
     * Every call to finish comes through here, including those from both choice paths. The step
     * counter service follows whatever usePhoneAsStepSource holds at that moment.
     */
    @Override
    public void finish() {
        if (ServiceHolder.getService().usePhoneAsStepSource.get()) {
            MeUtils.startStepCounterService(this);
        } else {
            MeUtils.stopStepCounterService(this);
        }

        super.finish();
    }
}
