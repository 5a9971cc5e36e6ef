/*
 * Runs the wearable pairing screen. On resume it checks location permission and location settings
 * (Android M and up), then runs a background WearableSearchTask whose status callbacks move the
 * screen between searching, connecting, connected, not-found and error states. Every state change
 * goes through showState, which stores the wanted title, color, detail strings and buttons in
 * fields and slides the title away; the animator listener applies those fields when the slide
 * ends. Layout changes on the container reveal a pending connection view and reposition the
 * wearable image. A weak-reference handler reveals search hints after a delay, and static forward
 * methods let helper callbacks reach private handlers.
 */
package com.dradatro.android.me.modules.intro.wearable_connect;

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
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.intro.MeFaqTourActivity;
import com.dradatro.android.me.ui.WearableConnectionView;
import com.dradatro.android.me.ui.WearableSearchView;

import java.lang.ref.WeakReference;

import app.core.BaseFragment;
import app.core.TrackingProvider;
import app.core.DeviceConstants;
import app.core.Interpolators;
import app.core.LayoutChangeListener;
import app.core.Logger;
import app.core.LocationSettingsResultCallback;
import app.core.PermissionDialogConfig;
import app.core.ServiceHolder;
import app.core.WatchModels;
import app.core.WearableConnectTourActivity;
import app.core.WearableConnectionFacade;
import app.core.WearableConnectionFailedListener;
import app.core.WearableSearchTask;

@Instrumented
public class WearableConnectFragment extends BaseFragment implements View.OnClickListener, WearableSearchTask.SearchListener {
    private static final String TAG = "WearableConnectFragment";

    @BindView(R.id.wearable_connect_title)
    TextView title;

    @BindView(R.id.wearable_connect_description_one)
    TextView detail1;

    @BindView(R.id.wearable_connect_description_two)
    TextView detail2;

    @BindView(R.id.wearable_connect_description_three)
    TextView detail3;

    @BindView(R.id.wearable_connect_footer)
    ViewGroup footer;

    @BindView(R.id.wearable_connect_more_info)
    Button moreInfoButton;

    @BindView(R.id.wearable_connect_retry)
    Button retryButton;

    @BindView(R.id.wearable_connect_start_now)
    Button startNowButton;

    @BindView(R.id.wearable_connect_button_bar)
    ViewGroup buttonBar;

    @BindView(R.id.wearable_connect_support)
    Button supportButton;

    @BindView(R.id.wearable_connect_android_bt_settings)
    Button btSettingsButton;

    @BindView(R.id.orbit_connect_searching)
    WearableSearchView searchView;

    @BindView(R.id.orbit_connect_connection)
    WearableConnectionView connectionView;

    @BindView(R.id.fragment_wearable_connect_container)
    View animationContainer;
    /**
     * Taken from the search view in onViewCreated. It is animated between the centre of the search
     * view and a spot shifted left by its own width.
     */
    private ImageView wearableImage;

    /**
     * Staged by showState and read only by animatorListener once the title slide ends. A value of
     * 0 means the matching view is hidden rather than given text.
     */
    private int titleColor, titleText, detail1Text, detail2Text, detail3Text;
    /**
     * Buttons that animatorListener makes visible after the slide; showState's varargs give an
     * empty array when no buttons are passed.
     */
    private View[] pendingViews;

    private UiHandler uiHandler;

    private static final int MSG_DESCRIPTION_SHOW = 0;

    /**
     * Delay in milliseconds before the search hints appear, counted from each showSearching call.
     */
    private static final int INTERVAL_ACTION_SWITCH = 5000;

    /**
     * Applies the state staged by showState when the title's slide-out ends. The isAdded check
     * stops it from calling getActivity after the fragment has been detached.
     */
    private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (!isAdded()) return;
            title.setTextColor(ContextCompat.getColor(getActivity(), titleColor));
            // A missing title uses INVISIBLE so it keeps its space, while missing details use GONE
            // and collapse.
            if (titleText == 0) {
                title.setVisibility(View.INVISIBLE);
            } else {
                title.setText(titleText);
                title.setVisibility(View.VISIBLE);
            }
            if (detail1Text == 0) {
                detail1.setVisibility(View.GONE);
            } else {
                detail1.setText(detail1Text);
                detail1.setVisibility(View.VISIBLE);
            }

            if (detail2Text == 0) {
                detail2.setVisibility(View.GONE);
            } else {
                detail2.setText(detail2Text);
                detail2.setVisibility(View.VISIBLE);
            }
            if (detail2Text == 0) {
                detail2.setVisibility(View.GONE);
            } else {
                detail2.setText(detail2Text);
                detail2.setVisibility(View.VISIBLE);
            }
            if (detail3Text == 0) {
                detail3.setVisibility(View.GONE);
            } else {
                detail3.setText(detail3Text);
                detail3.setVisibility(View.VISIBLE);
            }

            // Slides the footer and title back to their resting place. The listener is cleared on
            // the title so its return slide does not run this listener again.
            footer.animate()
                    .translationY(0)
                    .setStartDelay(150)
                    .setInterpolator(Interpolators.getInterpolator());
            title.animate()
                    .translationY(0)
                    .setStartDelay(150)
                    .setInterpolator(Interpolators.getInterpolator()).setListener(null);

            // Hides all five buttons first so only the buttons staged for the new state remain
            // visible.
            moreInfoButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            startNowButton.setVisibility(View.GONE);
            supportButton.setVisibility(View.GONE);
            btSettingsButton.setVisibility(View.GONE);
            if (pendingViews != null) {
                for (View view : pendingViews) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            // An empty button list, as showSearching passes, hides the whole button bar.
            buttonBar.setVisibility(pendingViews.length > 0 ? View.VISIBLE : View.GONE);

        }
    };

    /**
     * Request code passed to startResolutionForResult for the location settings dialog.
     */
    private static final int REQUEST_RESOLUTION = 1;
    /**
     * Request code passed to PermissionDialogConfig for the location permission.
     */
    private static final int PERMISSION_LOCATION = 102;

    private WearableSearchTask searchTask;
    /**
     * Last status shown; read by onBackPressed, updateState and the hint handler to decide what to
     * do.
     */
    private MeSyncStatus.CurrentOperation currentOperation;
    /**
     * Set by scheduleLayoutUpdate and cleared by the next layout change, which then reveals the
     * connection view once sizes are known.
     */
    private boolean pendingLayout = false;
    /**
     * Allows one location-settings resolution dialog per retry; set in onViewCreated and
     * onRetryClicked, cleared when the dialog is shown.
     */
    private boolean canResolveSettings;
    /**
     * Built lazily in requestLocation only when both location providers are off; disconnected in
     * onDestroy.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Set on a NOT_ALLOWED status and acted on in the next onResume, where it triggers
     * completeAndExit.
     */
    private boolean notAllowedPending;
    /**
     * True from onViewCreated until startDiscovery runs, so each resume re-checks permission and
     * settings. Coming back from the permission or resolution dialog therefore re-runs the check.
     */
    private boolean needsLocationCheck;
    /**
     * Set after any permission request. If the next resume still finds no permission, an error is
     * shown instead of asking again.
     */
    private boolean permissionDenied;

    /**
     * Counts failed attempts; raised by showConnectionError and showNotFound and sent with the
     * tracking events.
     */
    private int attemptCount = 0;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static WearableConnectFragment newInstance() {
        WearableConnectFragment fragment = new WearableConnectFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Wires the five buttons, grabs the search image and arms the location check for the first
     * onResume. Layout changes reach onLayoutChanged through forwardLayoutChange.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiHandler = new UiHandler(this);

        startNowButton.setOnClickListener(this);
        moreInfoButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        supportButton.setOnClickListener(this);
        btSettingsButton.setOnClickListener(this);

        wearableImage = searchView.getImageView();

        canResolveSettings = true;
        needsLocationCheck = true;
        animationContainer.addOnLayoutChangeListener(new LayoutChangeListener(this));
    }

    /**
     * Both blocks can run in one resume: a pending NOT_ALLOWED exit runs first, then the location
     * check if discovery has not started yet.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (notAllowedPending) {
            notAllowedPending = false;
            completeAndExit();
        }
        if (needsLocationCheck) {
            // Below M there are no runtime permissions or settings checks, so discovery starts at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasCoarsePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean hasFinePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean hasPermission = hasCoarsePermission || hasFinePermission;

                /**
                 * Handle "already denied once" permission request by showing error
                 */
                if (!hasPermission && permissionDenied) {
                    showConnectionError(MeSyncStatus.CurrentOperation.LOCATION_PERMISSION_NOT_GRANTED);
                } else {
                    requestLocation();
                }
            } else {
                startDiscovery();
            }
        }
    }

    /**
     * Drops any hint message queued by showSearching, so it cannot fire after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uiHandler.removeMessages(MSG_DESCRIPTION_SHOW);
    }

    /**
     * Disconnects the location client only if it was built and is connected or connecting.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting())) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Clearing needsLocationCheck stops later resumes from repeating the checks. The UI is reset
     * to searching on every call, but a new task is created only when none is running, since one
     * task instance cannot be executed twice.
     */
    public void startDiscovery() {
        needsLocationCheck = false;
        showSearching();
        if (searchTask == null || !searchTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            searchTask = new WearableSearchTask(getActivity(), this);
            searchTask.execute();
        }
    }

    /**
     * Always returns true. A finished discovery, or no task yet, goes the Start Now route. A
     * finished task that did not connect is tracked as a skip and exits. While the task is still
     * running, back does nothing.
     */
    @Override
    public boolean onBackPressed() {
        boolean intercepted = true;
        if (currentOperation == MeSyncStatus.CurrentOperation.DISCOVERY_FINISHED || searchTask == null) {
            onStartNowClicked();
        } else {
            if (searchTask.getStatus() == AsyncTask.Status.FINISHED) {
                TrackingProvider.getTrackingReporter2().trackWearableSkip(getActivity(), attemptCount);
                completeAndExit();
            }
        }

        return intercepted;
    }

    /**
     * Ignores statuses that arrive after the view is gone. The image is reset to the searching
     * drawable before each status is handled, so later branches can override it. NOT_ALLOWED is
     * only recorded here and handled in onResume.
     */
    @Override
    public void onDiscoveryStatus(MeSyncStatus.CurrentOperation discoveryState) {
        if (getView() == null) return;
        this.currentOperation = discoveryState;
        wearableImage.setImageResource(R.drawable.img_searching_wearable);

        switch (discoveryState) {
            case DISCOVERY_SEARCHING:
                break;
            case DISCOVERY_FINISHED:
                showConnected();
                break;
            case ORBIT_PAIRED_IN_SETTINGS:
                showConnectionError(MeSyncStatus.CurrentOperation.ORBIT_PAIRED_IN_SETTINGS);
                break;
            case LOCATION_PERMISSION_NOT_GRANTED:
                requestPermission();
                break;
            case DISCOVERY_NO_DEVICE_FOUND:
            case AIRPLANE_MODE:
            case BLUETOOTH_OFF:
            case DISCOVERY_FAILED:
                showNotFound();
                break;
            case DISCOVERY_DEVICE_ALREADY_IN_USE:
                showConnectionError(MeSyncStatus.CurrentOperation.DISCOVERY_DEVICE_ALREADY_IN_USE);
                break;
            case CONNECTING:
                showConnecting();
                break;
            case NOT_ALLOWED:
                notAllowedPending = true;
                break;
            default:
                break;
        }
    }

    /**
     * Counts the attempt, puts the connection view into ERROR and picks text and buttons for the
     * failure. updateState then schedules the reveal for the next layout pass, or redraws the
     * searching UI if the current operation is still searching.
     */
    public void showConnectionError(MeSyncStatus.CurrentOperation connectionState) {
        this.attemptCount++;
        wearableImage.setImageResource(R.drawable.img_app_icon);
        connectionView.setConnectionState(WearableConnectionView.ConnectionState.ERROR);

        if (connectionState == MeSyncStatus.CurrentOperation.DISCOVERY_DEVICE_ALREADY_IN_USE) {
            TrackingProvider.getTrackingReporter2().trackEvent(getActivity(), "connect_fail_bound");
            TrackingProvider.getTrackingReporter2().trackWearableError(getActivity(), getString(R.string.already_bounded_section), attemptCount);

            // descr3 stays 0 on the non-MOMENT branch, so the third detail line is hidden there.
            int descr2, descr3 = 0;
            // The model comes from the current search task's device name, so this branch expects a
            // task to exist.
            if (WatchModels.parseModel(searchTask.getDeviceName()) == DeviceConstants.DeviceModel.MOMENT) {
                descr2 = R.string.already_bounded_description_two_moment;
                descr3 = R.string.already_bounded_description_three_moment;
                connectionView.setWearableImage(R.drawable.img_moment_shape);
            } else {
                descr2 = R.string.already_bounded_description_two_orbit;
                connectionView.setWearableImage(R.drawable.img_orbit_shape);
            }

            showState(R.string.already_bounded_section,
                    R.color.progress_red,
                    R.string.already_bounded_description_one,
                    descr2,
                    descr3,
                    supportButton,
                    retryButton);
        } else if (connectionState == MeSyncStatus.CurrentOperation.ORBIT_PAIRED_IN_SETTINGS) {
            TrackingProvider.getTrackingReporter2().trackEvent(getActivity(), "connect_fail_btpaired");
            TrackingProvider.getTrackingReporter2().trackWearableError(getActivity(), getString(R.string.connect_already_paired_in_settings_section), attemptCount);

            showState(R.string.connect_already_paired_in_settings_section,
                    R.color.progress_red,
                    R.string.connect_already_paired_in_settings_description,
                    0,
                    0,
                    btSettingsButton,
                    retryButton);
        } else if (connectionState == MeSyncStatus.CurrentOperation.LOCATION_PERMISSION_NOT_GRANTED) {
            TrackingProvider.getTrackingReporter2().trackEvent(getActivity(), "connect_fail_no_location_permission");
            TrackingProvider.getTrackingReporter2().trackWearableError(getActivity(), getString(R.string.wearable_connect_failed_no_location_permission_title), attemptCount);

            // Location failures show the app icon inside the connection view instead of the search
            // image.
            wearableImage.setVisibility(View.INVISIBLE);
            connectionView.getAppIcon().setVisibility(View.VISIBLE);

            showState(R.string.wearable_connect_failed_no_location_permission_title,
                    R.color.progress_red,
                    R.string.wearable_connect_failed_no_location_permission_descr,
                    0,
                    0,
                    supportButton,
                    retryButton);
        } else if (connectionState == MeSyncStatus.CurrentOperation.LOCATION_SERVICE_OFF) {
            TrackingProvider.getTrackingReporter2().trackEvent(getActivity(), "connect_fail_location_setting_off");
            TrackingProvider.getTrackingReporter2().trackWearableError(getActivity(), getString(R.string.wearable_connect_failed_location_service_off_title), attemptCount);

            wearableImage.setVisibility(View.INVISIBLE);
            connectionView.getAppIcon().setVisibility(View.VISIBLE);

            showState(R.string.wearable_connect_failed_location_service_off_title,
                    R.color.progress_red,
                    R.string.wearable_connect_failed_location_service_off_descr,
                    0,
                    0,
                    supportButton,
                    retryButton);

        } else {
            // Unlisted states are only logged; updateState still runs afterwards.
            Logger.log(TAG, "Error for connection status " + connectionState.toString() + " is not handled properly!");
        }
        updateState();
    }

    /**
     * Stores the state and slides the title up by its height plus its top, so it leaves the top
     * edge. For example, height 60 and top 40 give -100. The stored fields are applied by
     * animatorListener when the slide ends, so a later call before then overwrites them and its
     * values win.
     */
    public void showState(int title, int titleColor, int detail1, int detail2, int detail3, View... buttons) {
        this.titleColor = titleColor;
        this.titleText = title;
        this.detail1Text = detail1;
        this.detail2Text = detail2;
        this.detail3Text = detail3;
        this.pendingViews = buttons;

        this.title.animate()
                .translationY(-this.title.getHeight() - this.title.getTop())
                .setStartDelay(0)
                .setListener(animatorListener)
                .setInterpolator(Interpolators.getInterpolator());
    }

    /**
     * Dispatches by view id. A retry is tracked with the current attempt count before it runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wearable_connect_android_bt_settings:
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;

            case R.id.wearable_connect_more_info:
                openFaq();
                break;

            case R.id.wearable_connect_retry:
                TrackingProvider.getTrackingReporter2().trackWearableRetry(getActivity(), attemptCount);
                onRetryClicked();
                break;

            case R.id.wearable_connect_start_now:
                onStartNowClicked();
                break;

            case R.id.wearable_connect_support:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/hc/en-us/categories/200048321-Hardware")));
                break;

        }
    }

    /**
     * Reads whether the step-tracking-sources screen was already seen with a wearable. If it was
     * not, that step is shown next; if it was, the activity finishes. Hosts other than
     * WearableConnectTourActivity get no action.
     */
    public void onStartNowClicked() {
        boolean completed = ServiceHolder.getService().sawStepTrackingSourcesFragmentWithWearable.get();
        boolean needsTrackingSources = !completed;

        if (getActivity() instanceof WearableConnectTourActivity) {
            if (needsTrackingSources) {
                ((WearableConnectTourActivity) getActivity()).showStepTrackingSources();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Re-enables the settings dialog and resets the connection view before re-running the same
     * checks that onResume uses.
     */
    public void onRetryClicked() {
        canResolveSettings = true;
        connectionView.resetConnectionState();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestLocation();
        } else {
            startDiscovery();
        }
    }

    /**
     * Either coarse or fine permission is enough. If a provider check throws, the location-off
     * error is shown, and that provider's flag stays false.
     */
    private void requestLocation() {
        boolean hasCoarsePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasFinePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasPermission = hasCoarsePermission || hasFinePermission;

        if (!hasPermission) {
            requestPermission();
        } else {
            LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = false;
            boolean networkEnabled = false;

            try {
                gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ignored) {
                showLocationOff();
            }

            try {
                networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ignored) {
                showLocationOff();
            }

            // With both providers off, the location settings are checked through the client. The
            // check starts in onConnected, so it only runs when connect() starts a new connection
            // here.
            if (!gpsEnabled && !networkEnabled) {
                if (googleApiClient == null) {
                    googleApiClient = new GoogleApiClient.Builder(getActivity())
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(@Nullable Bundle bundle) {
                                    // The settings check can only start once the client is
                                    // connected.
                                    requestLocationSettings();
                                }

                                // A suspended connection is ignored.
                                @Override
                                public void onConnectionSuspended(int i) {

                                }
                            })
                            .addOnConnectionFailedListener(new WearableConnectionFailedListener(this))
                            .build();
                }

                if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
                    googleApiClient.connect();
                }
            } else {
                /**
                 * Location Settings are ok, start discovery
                 */
                startDiscovery();
            }
        }
    }

    /**
     * Forwarded from the connection failed listener of the Google API client.
     */
    private void onConnectionFailed(ConnectionResult connectionResult) {
        showLocationOff();
    }

    /**
     * Asks whether current settings satisfy a low-power location request. The result comes back
     * through the callback object, and forwardSettingsResult passes it into
     * handleLocationSettings.
     */
    private void requestLocationSettings() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new LocationSettingsResultCallback(this));
    }

    /**
     * Forwarded from the location settings result callback.
     */
    private void handleLocationSettings(LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                startDiscovery();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    if (canResolveSettings) {
                        canResolveSettings = false;
                        status.startResolutionForResult(getActivity(), REQUEST_RESOLUTION);
                    } else {
                        showLocationOff();
                    }
                } catch (Exception e) {
                    Logger.log(TAG, "handleLocationSettings::onResult", e);
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                showLocationOff();
                break;
        }
    }

    /**
     * Setting currentOperation first makes updateState schedule the error reveal instead of
     * redrawing the searching UI.
     */
    private void showLocationOff() {
        currentOperation = MeSyncStatus.CurrentOperation.LOCATION_SERVICE_OFF;
        showConnectionError(MeSyncStatus.CurrentOperation.LOCATION_SERVICE_OFF);
    }

    /**
     * Skips work when the bound views are missing. While searching, it redraws the search UI;
     * otherwise it defers the connection-view reveal to the next layout change.
     */
    private void updateState() {
        if (connectionView != null && footer != null) {
            if (currentOperation == MeSyncStatus.CurrentOperation.DISCOVERY_SEARCHING) {
                showSearching();
            } else {
                scheduleLayoutUpdate();
            }
        }
    }

    /**
     * Shows only the title (details 0, no buttons) and queues the hint message, which the handler
     * applies only if the operation is still searching when it fires.
     */
    private void showSearching() {
        currentOperation = MeSyncStatus.CurrentOperation.DISCOVERY_SEARCHING;
        showSearchingView();
        showState(R.string.wearable_connect_section, R.color.accent, 0, 0, 0);
        uiHandler.sendEmptyMessageDelayed(MSG_DESCRIPTION_SHOW, INTERVAL_ACTION_SWITCH);
        wearableImage.setVisibility(View.VISIBLE);
        connectionView.getAppIcon().setVisibility(View.INVISIBLE);
        searchView.startSearch();
    }

    /**
     * Model detection uses the search task's device name, like the already-in-use error branch.
     */
    private void showConnecting() {
        TrackingProvider.getTrackingReporter2().trackEvent(getActivity(), "connect_connecting");
        wearableImage.setImageResource(R.drawable.img_app_icon);
        showState(R.string.connecting_section, R.color.accent, 0, 0, 0);

        if (WatchModels.parseModel(searchTask.getDeviceName()) == DeviceConstants.DeviceModel.MOMENT) {
            connectionView.setWearableImage(R.drawable.img_moment_shape);
        } else {
            connectionView.setWearableImage(R.drawable.img_orbit_shape);
        }

        connectionView.setConnectionState(WearableConnectionView.ConnectionState.CONNECTING);
        scheduleLayoutUpdate();
    }

    /**
     * Defers the reveal so it runs when the container is laid out and view sizes are known.
     */
    private void scheduleLayoutUpdate() {
        pendingLayout = true;
    }

    /**
     * The pending reveal runs at most once per scheduling, but the search image is repositioned on
     * every layout change.
     */
    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (pendingLayout) {
            pendingLayout = false;
            showConnectionView();
        }
        animateSearchView();
    }

    /**
     * Reverses hideConnectionView by fading in and sliding back to no horizontal offset.
     */
    private void showConnectionView() {
        connectionView.setVisibility(View.VISIBLE);
        connectionView.animate()
                .alpha(1)
                .translationX(0)
                .setInterpolator(Interpolators.getInterpolator());
    }

    /**
     * Moves the image only when the connection view has a state other than NOT_FOUND. It shifts
     * left by the image's own width and vertically to the container's centre. For example,
     * container 0–400 and image 100–180 give 200 - 140 = 60.
     */
    private void animateSearchView() {

        if (connectionView != null) {
            if (connectionView.getConnectionState() != null && connectionView.getConnectionState() != WearableConnectionView.ConnectionState.NOT_FOUND) {
                searchView.setVisibility(View.VISIBLE);
                searchView.finishSearch();

                int moveToX = -wearableImage.getWidth();

                int innerTop = animationContainer.getTop();
                int innerBot = animationContainer.getBottom();
                int imageTop = wearableImage.getTop();
                int imageBot = wearableImage.getBottom();
                int y = innerBot + (innerTop - innerBot) / 2 - (imageTop + (imageBot - imageTop) / 2);

                wearableImage.animate()
                        .translationX(moveToX)
                        .translationY(y)
                        .setInterpolator(Interpolators.getInterpolator());
            }
        }
    }

    /**
     * Clears the connection view and returns the image to its resting spot for the searching
     * state.
     */
    private void showSearchingView() {
        hideConnectionView();
        searchView.setVisibility(View.VISIBLE);
        moveLogoToCenter();
    }

    /**
     * Fades out and slides right by the view's own width; its visibility is left unchanged.
     */
    private void hideConnectionView() {
        connectionView.animate()
                .alpha(0)
                .translationX(connectionView.getWidth())
                .setInterpolator(Interpolators.getInterpolator());
    }

    /**
     * Clears both translations so the image returns to its laid-out position.
     */
    private void moveLogoToCenter() {
        wearableImage.animate()
                .translationX(0)
                .translationY(0)
                .setInterpolator(Interpolators.getInterpolator());
    }

    /**
     * Reports success with the number of failed attempts before it and offers the FAQ and Start
     * Now buttons.
     */
    private void showConnected() {
        TrackingProvider.getTrackingReporter2().trackEvent(getActivity(), "connect_success");
        TrackingProvider.getTrackingReporter2().trackWearableSuccess(getActivity(), attemptCount);

        showState(R.string.connected_section,
                R.color.progress_green,
                R.string.connected_description,
                0,
                0,
                moreInfoButton, startNowButton);
        wearableImage.setImageResource(R.drawable.img_app_icon);
        connectionView.setConnectionState(WearableConnectionView.ConnectionState.CONNECTED);

    }

    /**
     * Counts the attempt and returns the image to centre. The NOT_FOUND state also stops
     * animateSearchView from moving the image again on later layouts.
     */
    private void showNotFound() {
        this.attemptCount++;
        hideConnectionView();
        moveLogoToCenter();
        connectionView.setConnectionState(WearableConnectionView.ConnectionState.NOT_FOUND);
        wearableImage.setImageResource(R.drawable.img_no_wearable_found);
        searchView.finishSearch();
        TrackingProvider.getTrackingReporter2().trackEvent(getActivity(), "connect_fail_no_orbit");
        TrackingProvider.getTrackingReporter2().trackWearableError(getActivity(), getString(R.string.no_wearable_found_section), attemptCount);

        showState(R.string.no_wearable_found_section,
                R.color.progress_red,
                R.string.no_wearable_found_description,
                0,
                0,
                supportButton,
                retryButton);
    }

    /**
     * Starts the FAQ screen with the application context.
     */
    private void openFaq() {
        startActivity(new Intent(getActivity().getApplicationContext(), MeFaqTourActivity.class));
    }

    /**
     * Calls the facade's disconnect with no second argument.
     */
    private void openMainScreen() {
        WearableConnectionFacade.disconnect(getActivity(), null);
    }

    /**
     * Shows the permission request only if PermissionDialogConfig reports it missing.
     * permissionDenied is set either way, so a resume that still lacks permission shows the error.
     */
    private void requestPermission() {
        if (!PermissionDialogConfig.getInstance2().hasPermission(getContext(), PERMISSION_LOCATION)) {
            PermissionDialogConfig.getInstance2().requestPermission(getActivity(), PERMISSION_LOCATION, true);
        }
        permissionDenied = true;
    }

    /**
     * Disconnects through openMainScreen, then moves a WearableConnectTourActivity host to the
     * step-tracking-sources screen.
     */
    private void completeAndExit() {
        openMainScreen();
        if (getActivity() instanceof WearableConnectTourActivity) {
            ((WearableConnectTourActivity) getActivity()).showStepTrackingSources();
        }
    }


    /**
     * Holds the fragment weakly, so a delayed hint message does not keep a destroyed fragment
     * alive.
     */
    static class UiHandler extends Handler {
        private final WeakReference<WearableConnectFragment> fragmentRef;

        UiHandler(WearableConnectFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WearableConnectFragment fragment = fragmentRef.get();
            // Stops if the fragment was collected, its views are unbound, or searching has already
            // moved to another state.
            if (fragment == null || fragment.detail1 == null || fragment.currentOperation != MeSyncStatus.CurrentOperation.DISCOVERY_SEARCHING) {
                return;
            }
            fragment.detail1.setText(R.string.wearable_connect_searching_description_one);
            fragment.detail2.setText(R.string.wearable_connect_searching_description_two);
            fragment.detail3.setText(R.string.wearable_connect_searching_description_three);

            // Starting at alpha 0 lets the three hints fade in together.
            fragment.detail1.setAlpha(0);
            fragment.detail2.setAlpha(0);
            fragment.detail3.setAlpha(0);

            fragment.detail1.setVisibility(View.VISIBLE);
            fragment.detail2.setVisibility(View.VISIBLE);
            fragment.detail3.setVisibility(View.VISIBLE);

            fragment.detail1.animate().alpha(1);
            fragment.detail2.animate().alpha(1);
            fragment.detail3.animate().alpha(1);

            // Re-applies the searching layout so the connection view stays hidden and the image
            // stays centred while the hints appear.
            fragment.showSearchingView();

        }
    }

    /**
     * Static entry points that let the helper listener classes reach this fragment's private
     * handlers; each call forwards its arguments unchanged.
     */
    public static void forwardConnectionFailed(WearableConnectFragment ref, ConnectionResult connectionResult) {
        ref.onConnectionFailed(connectionResult);
    }

    public static void forwardSettingsResult(WearableConnectFragment ref, LocationSettingsResult locationSettingsResult) {
        ref.handleLocationSettings(locationSettingsResult);
    }

    public static void forwardLayoutChange(WearableConnectFragment ref, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ref.onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }

}
