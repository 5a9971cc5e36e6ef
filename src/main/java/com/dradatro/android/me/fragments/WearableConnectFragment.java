/*
 * Runs the wearable-connect setup screen. On Android M and later it first checks location
 * permission and location settings, then starts a DiscoveryTask and reacts to its
 * onOperationChanged callbacks by moving between a searching view and a connection view. Screen
 * text changes always go through showDetails, which stores pending title, colour and detail
 * resources and slides the title and footer out; animationEndListener applies them once the title
 * animation ends and slides both back. The shared currentOperation field drives back handling,
 * refreshSearchState and the delayed SearchHandler message. The flags needsDiscovery,
 * awaitingPermission, canResolveSettings and notAllowed carry decisions from one onResume to the
 * next.
 */
package com.dradatro.android.me.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.dradatro.android.me.activities.MainActivity;
import com.dradatro.android.me.activities.MeFaqTourActivity;
import com.dradatro.android.me.config.MeConfiguration;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.WearableConnectionView;
import com.dradatro.android.me.ui.WearableSearchView;

import java.lang.ref.WeakReference;

import common.AnimationHelper;
import common.AppContext;
import common.AppLogger;
import common.AppSettings;
import common.AppSettingsStore;
import common.BaseFragment;
import common.ConfigSync;
import common.DiscoveryTask;
import common.FragmentHostActivity;
import common.PermissionHelper;
import common.PermissionManager;
import common.PermissionRequest;
import common.WearableDevice;
import common.WearableGoals;

/**
 * Listens both to its own button clicks and to discovery progress. onViewCreated dereferences the
 * injected buttons, so view injection must already have happened when it runs.
 */
public class WearableConnectFragment extends BaseFragment implements View.OnClickListener, DiscoveryTask.Listener
{
    /**
     * Counts errors shown during this fragment's life and is passed to every tracking call. It is
     * only ever incremented here: once per showConnectionError call and once per not-found style
     * result in onOperationChanged.
     */
    private int errorCount = 0; 

    /**
     * Second half of the showDetails transition: it runs when the title's slide-out animation
     * finishes and applies the pending values stored by showDetails.
     */
    private Animator.AnimatorListener animationEndListener = new AnimatorListenerAdapter()
    {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            // The animation can finish after the fragment is detached; getActivity would then be
            // null for the colour lookup below.
            if(!isAdded()) {return;}

            title.setTextColor(ContextCompat.getColor(getActivity(), titleColor));
            
            // A resource id of 0 means no text. The title becomes INVISIBLE so it keeps its space,
            // while detail lines become GONE and collapse. For example,
            // showDetails(connecting_section, accent, 0, 0, 0) shows only the title.
            if(titleTextRes == 0) {
                title.setVisibility(View.INVISIBLE);
            } else {
                title.setText(titleTextRes);
                title.setVisibility(View.VISIBLE);
            }
            
            if(detail1TextRes == 0) {
                detail1.setVisibility(View.GONE);
            } else {
                detail1.setText(detail1TextRes);
                detail1.setVisibility(View.VISIBLE);
            }
            
            if(detail2TextRes == 0) {
                detail2.setVisibility(View.GONE);
            } else {
                detail2.setText(detail2TextRes);
                detail2.setVisibility(View.VISIBLE);
            }
    
            if(detail2TextRes == 0) {
                detail2.setVisibility(View.GONE);
            } else {
                detail2.setText(detail2TextRes);
                detail2.setVisibility(View.VISIBLE);
            }
            
            if(detail3TextRes == 0) {
                detail3.setVisibility(View.GONE);
            } else {
                detail3.setText(detail3TextRes);
                detail3.setVisibility(View.VISIBLE);
            }

            // The 150 ms delay starts the slide-back after the text has changed. Clearing the
            // title's listener stops this restoring animation from firing this same callback again
            // when it ends.
            footer.animate().translationY(0).setStartDelay(150).setInterpolator(AnimationHelper.interpolator());
            title.animate().translationY(0).setStartDelay(150).setInterpolator(AnimationHelper.interpolator()).setListener(null);

            // show custom buttons
            moreInfoButton.setVisibility(View.GONE);
            // All five buttons are hidden first, then only the views passed to showDetails are
            // shown. For example, the error cases pass supportButton and retryButton.
            retryButton.setVisibility(View.GONE);
            startNowButton.setVisibility(View.GONE);
            supportButton.setVisibility(View.GONE);
            btSettingsButton.setVisibility(View.GONE);
            if (extraViews != null) {
                for (View v : extraViews) {
                    v.setVisibility(View.VISIBLE);
                }
            }
            // The bar is shown only when at least one extra view was passed. A showDetails call
            // with no trailing arguments gives an empty varargs array, so the bar is hidden.
            buttonBar.setVisibility((extraViews.length > 0 ) ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Package-private so the view injector in the same package can assign and clear them.
     */
    @InjectView(R.id.orbit_connect_searching) WearableSearchView searchView;
    @InjectView(R.id.orbit_connect_connection) WearableConnectionView connectionView;
    @InjectView(R.id.wearable_connect_title) TextView title;
    @InjectView(R.id.wearable_connect_description_one) TextView detail1;
    @InjectView(R.id.wearable_connect_description_two) TextView detail2;
    @InjectView(R.id.wearable_connect_description_three) TextView detail3;
    @InjectView(R.id.wearable_connect_footer) ViewGroup footer;
    @InjectView(R.id.wearable_connect_button_bar) ViewGroup buttonBar;
    @InjectView(R.id.wearable_connect_start_now) Button startNowButton;
    @InjectView(R.id.wearable_connect_more_info) Button moreInfoButton;
    @InjectView(R.id.wearable_connect_retry) Button retryButton;
    @InjectView(R.id.wearable_connect_support) Button supportButton;
    @InjectView(R.id.wearable_connect_android_bt_settings) Button btSettingsButton;
    /**
     * The icon inside searchView, taken in onViewCreated. showSearching, showConnectionView and
     * the not-found branch all move it with translations, and its image is swapped between colour
     * and greyscale app icons.
     */
    private ImageView searchIcon;

    /**
     * Kept across retries so that startDiscovery does not start a second task while one is
     * running; its device field tells which wearable model image to show.
     */
    private DiscoveryTask discoveryTask;

    /**
     * Pending values written by showDetails and read by animationEndListener; they only take
     * effect when the title animation ends.
     */
    private int titleColor;
    private int titleTextRes;
    private int detail1TextRes;
    private int detail2TextRes;
    private int detail3TextRes;
    /**
     * Set by the NOT_ALLOWED operation and consumed, then cleared, by the next onResume.
     */
    private boolean notAllowed;
    /**
     * Buttons to reveal after the current transition; always replaced by the most recent
     * showDetails call.
     */
    private View[] extraViews;

    private SearchHandler handler;

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static WearableConnectFragment newInstance()
    {
        WearableConnectFragment fragment = new WearableConnectFragment();

        Bundle b = new Bundle();

        fragment.setArguments(b);

        return fragment;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        
        // A new handler is created for each view; it keeps only a weak reference to the fragment.
        handler = new SearchHandler(this);
        
        startNowButton.setOnClickListener(this);
        moreInfoButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        supportButton.setOnClickListener(this);
        btSettingsButton.setOnClickListener(this);

        searchIcon = searchView.imageView;
        // Each new view starts with discovery pending and allows the location-settings resolution
        // dialog to be shown once.
        canResolveSettings = true;
        needsDiscovery = true;
    }

    /**
     * True from onViewCreated until startDiscovery runs. Returning from a permission request or
     * settings dialog fires onResume, which retries only while discovery has not started.
     */
    private boolean needsDiscovery;
    /**
     * Set by requestLocationPermission. On the next resume, if permission is still missing, the
     * error screen is shown instead of asking again.
     */
    private boolean awaitingPermission;

    @SuppressWarnings("deprecation")
    @Override
    public void onResume()
    {
        super.onResume();

        // A NOT_ALLOWED result is handled here rather than in the callback: it syncs the
        // configuration and sends the host back to setup.
        if (notAllowed)
        {
            notAllowed = false;

            ConfigSync.sync(getActivity(), null);

            if (getActivity() instanceof FragmentHostActivity)
            {
                ((FragmentHostActivity)getActivity()).openSetup();
            }
        }

        if(needsDiscovery) {
            // Location checks apply only on Android M and later, where either coarse or fine
            // location permission is enough; older versions go straight to discovery.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasLocationPermssion = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                // The error appears only after a request has already been made; a first resume
                // without permission falls through and asks for it.
                if (!hasLocationPermssion && awaitingPermission) {
                    showConnectionError(MeSyncStatus.CurrentOperation.LOCATION_PERMISSION_NOT_GRANTED);
                } else {
                    checkLocationAndDiscover();
                }
            } else {
                startDiscovery();
            }
        }
    }

    /**
     * Runs in a fixed order: permission, then provider state, then the Play services settings
     * check, then discovery. A missing permission ends this pass after the request, and the result
     * is handled on a later onResume.
     */
    private void checkLocationAndDiscover() {
        boolean hasLocationPermssion = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (!hasLocationPermssion){
            requestLocationPermission();
            return;
        }

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;

        // If either provider check throws, the error is shown but its flag stays false, so the
        // settings check below can still run.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            currentOperation = MeSyncStatus.CurrentOperation.LOCATION_SERVICE_OFF;
            showConnectionError(MeSyncStatus.CurrentOperation.LOCATION_SERVICE_OFF);
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            currentOperation = MeSyncStatus.CurrentOperation.LOCATION_SERVICE_OFF;
            showConnectionError(MeSyncStatus.CurrentOperation.LOCATION_SERVICE_OFF);
        }

        // Discovery starts directly when either GPS or network location is on. Otherwise a
        // low-power location request is checked against the device settings.
        if (!gps_enabled && !network_enabled) {
            // The client connected here is disconnected in the result callback.
            final GoogleApiClient apiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API).build();
            apiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            final PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());

            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    // Disconnect happens before the attached check, so the client is released even
                    // when the fragment has gone away.
                    apiClient.disconnect();
                    if (!isAdded() || getView() == null) {
                        return;
                    }
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can initialize location requests here.
                            startDiscovery();
                            break;

                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the settings so we won't show the dialog.
                            currentOperation = MeSyncStatus.CurrentOperation.LOCATION_SERVICE_OFF;
                            showConnectionError(MeSyncStatus.CurrentOperation.LOCATION_SERVICE_OFF);
                            break;

                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // the resolution dialog is only shown once until the user retries
                            try {
                                if (canResolveSettings) {
                                    canResolveSettings = false;
                                    // With canResolveSettings true, the system dialog opens with
                                    // request code 1. Nothing in this fragment handles that
                                    // result; because needsDiscovery is still true, the next
                                    // onResume runs this check again. If location is still off,
                                    // the flag is now false and the error screen is shown.
                                    status.startResolutionForResult(getActivity(), 1);
                                } else {
                                    currentOperation = MeSyncStatus.CurrentOperation.LOCATION_SERVICE_OFF;
                                    showConnectionError(MeSyncStatus.CurrentOperation.LOCATION_SERVICE_OFF);
                                }
                            } catch (Exception e) {
                                AppLogger.error("WearableConnectFragment", "handleLocationSettings::onResult", e);
                            }
                            break;
                    }
                }
            });

        } else {
            startDiscovery();
        }
    }

    /**
     * A running task is kept, so repeated retries during a search do not start parallel
     * discoveries; otherwise a fresh DiscoveryTask reporting to this fragment is executed.
     */
    public final void startDiscovery()
    {
        needsDiscovery = false;
        showSearching();

        if (discoveryTask == null || !discoveryTask.getStatus().equals(AsyncTask.Status.RUNNING))
        {
            discoveryTask = new DiscoveryTask(getActivity(), this);
            discoveryTask.execute();
        }
    }

    /**
     * Last known step of the connect flow, written by showSearching, onOperationChanged and the
     * location checks. In showConnectionError the parameter hides this field, so that method never
     * updates it.
     */
    private MeSyncStatus.CurrentOperation currentOperation;

    /**
     * Always consumes the back press. After success, or before any task exists, it leaves to main
     * or setup. After a finished but unsuccessful task it records setup completion with the error
     * count and returns to setup. While a task is still running, nothing happens.
     */
    @Override
    public final boolean onBackPressed()
    {
        if (currentOperation == MeSyncStatus.CurrentOperation.DISCOVERY_FINISHED || discoveryTask == null)
        {
            openMainOrSetup();
        }
        else if (discoveryTask.getStatus() == AsyncTask.Status.FINISHED)
        {
            ((MeConfiguration)AppContext.get().appConfiguration).getTrackingReporter().trackSetupCompleted(getActivity(), errorCount);

            ConfigSync.sync(getActivity(), null);

            if (getActivity() instanceof FragmentHostActivity)
            {
                ((FragmentHostActivity)getActivity()).openSetup();
            }
        }

        return true;
    }

    /**
     * Both views must still exist. It reads the field, not the error passed to
     * showConnectionError. For example, checkLocationAndDiscover sets LOCATION_SERVICE_OFF before
     * calling, so the connection view is shown, while a still-searching state re-runs
     * showSearching.
     */
    private void refreshSearchState()
    {
        if (connectionView != null  && footer != null)
        {
            if (currentOperation == MeSyncStatus.CurrentOperation.DISCOVERY_SEARCHING) {
                showSearching();
            } else {
                showConnectionView();
            }
        }
    }

    /**
     * Hides the connection view off to the right, puts the icon back at its origin and shows only
     * the section title. It then queues message 0 with a 5000 ms delay; SearchHandler fills in the
     * three searching descriptions only if the fragment is still searching at that time.
     */
    private void showSearching()
    {
        this.currentOperation = MeSyncStatus.CurrentOperation.DISCOVERY_SEARCHING;

        connectionView.animate().alpha(0).translationX(connectionView.getWidth()).setInterpolator(AnimationHelper.interpolator());
        searchView.setVisibility(View.VISIBLE);

        searchIcon.animate().translationX(0).translationY(0).setInterpolator(AnimationHelper.interpolator());

        showDetails(R.string.wearable_connect_section, R.color.accent, 0, 0, 0);

        // show the searching descriptions after a delay
        handler.sendEmptyMessageDelayed(0, 5000);

        searchIcon.setVisibility(View.VISIBLE);
        connectionView.appIcon.setVisibility(View.INVISIBLE);

        // Starting an animator that is already running would restart it, so it is only started
        // when idle.
        searchView.searching = true;
        if(!searchView.searchAnimator.isStarted()) {
            searchView.searchAnimator.start();
        }
    }

    /**
     * Static, with a weak reference, so that a queued message does not keep the fragment alive
     * after it is gone.
     */
    static final class SearchHandler extends Handler
    {
        private final WeakReference<WearableConnectFragment> fragmentRef;

        SearchHandler(WearableConnectFragment fragment)
        {
            this.fragmentRef = new WeakReference<WearableConnectFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            WearableConnectFragment fragment = fragmentRef.get();

            // The message is ignored if the fragment was collected, its views were cleared, or the
            // operation moved on during the delay.
            if (fragment != null && fragment.detail1 != null && fragment.currentOperation == MeSyncStatus.CurrentOperation.DISCOVERY_SEARCHING) {
                fragment.detail1.setText(R.string.wearable_connect_searching_description_one);
                fragment.detail2.setText(R.string.wearable_connect_searching_description_two);
                fragment.detail3.setText(R.string.wearable_connect_searching_description_three);

                // Alpha is set to 0 before showing so the three lines fade in instead of appearing
                // at once.
                fragment.detail1.setAlpha(0);
                fragment.detail2.setAlpha(0);
                fragment.detail3.setAlpha(0);

                fragment.detail1.setVisibility(View.VISIBLE);
                fragment.detail2.setVisibility(View.VISIBLE);
                fragment.detail3.setVisibility(View.VISIBLE);

                fragment.detail1.animate().alpha(1);
                fragment.detail2.animate().alpha(1);
                fragment.detail3.animate().alpha(1);

                fragment.connectionView.animate().alpha(0).translationX(fragment.connectionView.getWidth()).setInterpolator(AnimationHelper.interpolator());
                fragment.searchView.setVisibility(View.VISIBLE);

                fragment.searchIcon.animate().translationX(0).translationY(0).setInterpolator(AnimationHelper.interpolator());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the pending delayed search message so it cannot run against a destroyed view.
        handler.removeMessages(0);
    }

    /**
     * Stops the search animation and slides the connection view in. The icon moves left by its own
     * width and vertically by min minus max of the two tops, which is never positive. For example,
     * an icon top of 800 and a connection view top of 500 give translationY -300.
     */
    private void showConnectionView()
    {
        searchView.setVisibility(View.VISIBLE);

        searchView.searching = false;
        searchView.searchAnimator.end();

        connectionView.setVisibility(View.VISIBLE);
        connectionView.animate().alpha(1).translationX(0).setInterpolator(AnimationHelper.interpolator());

        int[] connectionLocation = new int[2];
        int[] iconLocation = new int[2];

        connectionView.getLocationOnScreen(connectionLocation);
        searchIcon.getLocationOnScreen(iconLocation);

        int targetX = -searchIcon.getWidth();
        int targetY = Math.min(iconLocation[1], connectionLocation[1]) - Math.max(iconLocation[1], connectionLocation[1]);

        searchIcon.animate().translationX(targetX).translationY(targetY).setInterpolator(AnimationHelper.interpolator());
    }

    // Display the appropriate UI for edge cases found during the connection step of the setup
    public final void showConnectionError(MeSyncStatus.CurrentOperation currentOperation)
    {
        // Every call counts as one error, switches to the app icon and marks the connection view
        // as failed, then shows a case-specific title, text and buttons. Operations not listed
        // below only log a warning but still refresh the view.
        errorCount++;

        searchIcon.setImageResource(R.drawable.img_appicon);

        connectionView.setConnectionState(WearableConnectionView.ConnectionState.ERROR);

        if (currentOperation == MeSyncStatus.CurrentOperation.DISCOVERY_DEVICE_ALREADY_IN_USE)
        {
            AppContext.get().appConfiguration.getTrackingReporter().trackEvent(getActivity(), "connect_fail_bound");
            ((MeConfiguration)AppContext.get().appConfiguration).getTrackingReporter().trackEvent(getActivity(), getString(R.string.already_bounded_section), errorCount);

            int descriptionTwoRes = R.string.already_bounded_description_two_orbit;
            int descriptionThreeRes = 0;
            // Moment devices get a third description line and their own outline image; any other
            // model uses the orbit texts and image.
            if(WearableGoals.getDeviceModel(discoveryTask.device) == WearableDevice.DeviceModel.MOMENT) {
                descriptionTwoRes = R.string.already_bounded_description_two_moment;
                descriptionThreeRes = R.string.already_bounded_description_three_moment;
                connectionView.setWearableImage(R.drawable.img_moment_shape);
            } else {
                connectionView.setWearableImage(R.drawable.img_orbit_shape);
            }

            showDetails(R.string.already_bounded_section, R.color.progress_red, R.string.already_bounded_description_one,
                    descriptionTwoRes, descriptionThreeRes, supportButton, retryButton);
        }
        else if (currentOperation == MeSyncStatus.CurrentOperation.ORBIT_PAIRED_IN_SETTINGS)
        {
            AppContext.get().appConfiguration.getTrackingReporter().trackEvent(getActivity(), "connect_fail_btpaired");
            ((MeConfiguration)AppContext.get().appConfiguration).getTrackingReporter().trackEvent(getActivity(), getString(R.string.connect_already_paired_in_settings_section), errorCount);

            showDetails(R.string.connect_already_paired_in_settings_section, R.color.progress_red, R.string.connect_already_paired_in_settings_description,
                                 0, 0, btSettingsButton, retryButton);
        }
        else if (currentOperation == MeSyncStatus.CurrentOperation.LOCATION_PERMISSION_NOT_GRANTED) {
            AppContext.get().appConfiguration.getTrackingReporter().trackEvent(getActivity(), "connect_fail_no_location_permission");
            ((MeConfiguration)AppContext.get().appConfiguration).getTrackingReporter().trackEvent(getActivity(), getString(R.string.wearable_connect_failed_no_location_permission_title), errorCount);

            // For location problems the icon is moved into the connection view, since no search
            // has happened.
            searchIcon.setVisibility(View.INVISIBLE);
            connectionView.appIcon.setVisibility(View.VISIBLE);

            showDetails(R.string.wearable_connect_failed_no_location_permission_title, R.color.progress_red, R.string.wearable_connect_failed_no_location_permission_descr,
                    0, 0, supportButton, retryButton);

        }
        else if (currentOperation == MeSyncStatus.CurrentOperation.LOCATION_SERVICE_OFF) {
            AppContext.get().appConfiguration.getTrackingReporter().trackEvent(getActivity(), "connect_fail_location_setting_off");
            ((MeConfiguration)AppContext.get().appConfiguration).getTrackingReporter().trackEvent(getActivity(), getString(R.string.wearable_connect_failed_location_service_off_title), errorCount);

            searchIcon.setVisibility(View.INVISIBLE);
            connectionView.appIcon.setVisibility(View.VISIBLE);

            showDetails(R.string.wearable_connect_failed_location_service_off_title, R.color.progress_red, R.string.wearable_connect_failed_location_service_off_descr,
                    0, 0, supportButton, retryButton);
        } else {
            AppLogger.warn("WearableConnectFragment", "Error for connection status " + currentOperation.toString() + " is not handled properly!");
        }

        refreshSearchState();
    }

    /**
     * Stores the pending values, then slides the title up by its height plus its top offset and
     * the footer down by its height. For example, height 60 and top 40 give translationY -100,
     * which lifts the title fully above its parent. A zero start delay overrides the 150 ms left
     * by the previous slide-back.
     */
    private void showDetails(int titleRes, int titleColor, int detail1, int detail2, int detail3, View... extraViews)
    {
        this.titleTextRes = titleRes;
        this.titleColor = titleColor;
        this.detail1TextRes = detail1;
        this.detail2TextRes = detail2;
        this.detail3TextRes = detail3;
        this.extraViews = extraViews;

        title.animate().translationY(-title.getHeight() - title.getTop()).setStartDelay(0).setListener(animationEndListener).setInterpolator(AnimationHelper.interpolator());
        footer.animate().translationY(footer.getHeight()).setStartDelay(0).setInterpolator(AnimationHelper.interpolator());
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.wearable_connect_support:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/hc/en-us/categories/200048321-Hardware")));
                break;
            
            case R.id.wearable_connect_more_info:
                startActivity(new Intent(getActivity().getApplicationContext(), MeFaqTourActivity.class));
                break;
            
            case R.id.wearable_connect_android_bt_settings:
                // Opens the system Bluetooth settings screen by its action string.
                startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                break;
            
            case R.id.wearable_connect_start_now:
                openMainOrSetup();
                break;
            
            case R.id.wearable_connect_retry:
                ((MeConfiguration)AppContext.get().appConfiguration).getTrackingReporter().trackRetry(getActivity(), errorCount);
                // Retry allows the resolution dialog to appear once more, and on Android M and
                // later runs the full location check again before discovery.
                canResolveSettings = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkLocationAndDiscover();
                } else {
                    startDiscovery();
                }
                break;
        }
    }

    private boolean canResolveSettings;

    /**
     * AppSettings.instance is created on demand before reading setupCompleted. If setup is
     * incomplete, the host's setup flow opens; otherwise MainActivity starts. A host that is not a
     * FragmentHostActivity gets neither.
     */
    private void openMainOrSetup() {
        if (AppSettings.instance == null) {
            AppSettings.instance = new AppSettingsStore();
        }
        boolean isSetupComplete = AppSettings.instance.setupCompleted.get();
        boolean openSetup = !isSetupComplete;

        if (getActivity() instanceof FragmentHostActivity)
        {
            if (openSetup)
            {
                ((FragmentHostActivity)getActivity()).openSetup();
            }
            else
            {
                FragmentHostActivity activity = (FragmentHostActivity)getActivity();

                Intent intent = new Intent(activity, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK replaces the whole task, so back from
                // MainActivity does not return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public final void onOperationChanged(final MeSyncStatus.CurrentOperation operation) {
        // Callbacks that arrive after the view is gone are dropped before any state changes.
        if (getView() == null) {
            return;
        }

        currentOperation = operation;

        searchIcon.setImageResource(R.drawable.img_appicon);

        switch (operation) {
            case DISCOVERY_SEARCHING:
                // do nothing
                break;
            case CONNECTING:
                AppContext.get().appConfiguration.getTrackingReporter().trackEvent(getActivity(), "connect_connecting");

                showDetails(R.string.connecting_section, R.color.accent, 0, 0, 0);

                showConnectionView();
                // Reads the device from the running task to choose the wearable outline image.
                if (WearableGoals.getDeviceModel(discoveryTask.device) == WearableDevice.DeviceModel.MOMENT) {
                    connectionView.setWearableImage(R.drawable.img_moment_shape);
                } else {
                    connectionView.setWearableImage(R.drawable.img_orbit_shape);
                }
                connectionView.setConnectionState(WearableConnectionView.ConnectionState.CONNECTING);
                break;
            case DISCOVERY_FAILED:
            case AIRPLANE_MODE:
            case BLUETOOTH_OFF:
            case DISCOVERY_NO_DEVICE_FOUND:
                // No-device results are counted as errors and reset the layout to the searching
                // position with a greyscale icon and a stopped search animation.
                errorCount++;

                connectionView.animate().alpha(0).translationX(connectionView.getWidth()).setInterpolator(AnimationHelper.interpolator());

                searchIcon.animate().translationX(0).translationY(0).setInterpolator(AnimationHelper.interpolator());

                connectionView.setConnectionState(WearableConnectionView.ConnectionState.NOT_FOUND);
                searchIcon.setImageResource(R.drawable.img_appicon_greyscale);

                searchView.searching = false;
                searchView.searchAnimator.end();

                AppContext.get().appConfiguration.getTrackingReporter().trackEvent(getActivity(), "connect_fail_no_orbit");
                ((MeConfiguration)AppContext.get().appConfiguration).getTrackingReporter().trackEvent(getActivity(), getString(R.string.no_wearable_found_section), errorCount);

                showDetails(R.string.no_wearable_found_section, R.color.progress_red, R.string.no_wearable_found_description, 0, 0, supportButton, retryButton);
                break;
            case DISCOVERY_FINISHED:
                // Connection complete
                AppContext.get().appConfiguration.getTrackingReporter().trackEvent(getActivity(), "connect_success");
                ((MeConfiguration)AppContext.get().appConfiguration).getTrackingReporter().trackEvent(getActivity(), errorCount);

                showConnectionView();
                showDetails(R.string.connected_section, R.color.progress_green, R.string.connected_description,
                                     0, 0, moreInfoButton, startNowButton);
                connectionView.setConnectionState(WearableConnectionView.ConnectionState.CONNECTED);
                break;
            case NOT_ALLOWED:
                // Only the flag is set here; the redirect to setup happens in the next onResume.
                notAllowed = true;
                break;
            case DISCOVERY_DEVICE_ALREADY_IN_USE:
            case ORBIT_PAIRED_IN_SETTINGS:
                showConnectionError(operation);
                break;
            case LOCATION_PERMISSION_NOT_GRANTED:
                // A permission failure from discovery triggers a new request instead of the error
                // screen.
                requestLocationPermission();
                break;
        }
    }

    /**
     * Asks only when the request stored under code 102 in the manager is not yet granted.
     * awaitingPermission is set either way, so the next onResume without permission shows the
     * error instead of asking again.
     */
    private void requestLocationPermission() {
        PermissionManager permissionManager = PermissionHelper.getManager();
        boolean shouldAsk = !PermissionManager.isGranted(getContext(), permissionManager.requests.get(
                Integer.valueOf(102)));
        if (shouldAsk) {
            PermissionManager requestManager = PermissionHelper.getManager();
            FragmentActivity activity = getActivity();
            requestManager.request(new PermissionRequest(activity, 102), 102, true);
        }
        awaitingPermission = true;
    }
}
