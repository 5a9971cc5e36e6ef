/*
 * Drives the device connection screen. It starts an OrbitDiscoveryTask, receives each
 * OrbitConnectionStatus.CurrentOperation through onOperationChanged, and turns it into a status
 * title, up to two detail lines, a set of buttons, and an animation between the search image and
 * the connection view. Each status change goes through showStatus, which stores the pending text
 * and buttons and slides the title and footer out; animationListener then applies them and slides
 * both back in. The operation field is shared by the delayed FragmentHandler hint, back-key
 * handling and updateLayoutForState. Back, the buttons and a NOT_ALLOWED result lead to
 * MainActivity, a new discovery run, an external screen, or a NoOrbitFragment swapped into the
 * tour container.
 */
package com.dradatro.android.me.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.dradatro.android.common.AppInfoProvider;
import com.dradatro.android.common.util.tracking.ScreenTracker;
import com.dradatro.android.me.activities.MainActivity;
import com.dradatro.android.me.activities.MeFaqTourActivity;
import com.dradatro.android.me.connection.bluetooth.OrbitBluetoothHelper;
import com.dradatro.android.me.util.OrbitDiscoveryTask;
import com.dradatro.android.me.util.tracking.OrbitAnalytics;
import com.dradatro.android.me.util.tracking.interceptor.event.OrbitConnectionFailedEvent;
import com.dradatro.android.me.event.OrbitConnectionStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.OrbitConnectionService;
import com.dradatro.android.me.ui.OrbitConnectionView;
import com.dradatro.android.me.ui.OrbitSearchView;

import java.lang.ref.WeakReference;

/**
 * Serves as the click listener for all five buttons and as the discovery task's listener. Both
 * roles read and write the same operation and errorCount state.
 */
public class OrbitConnectFragment extends BaseDetailFragment implements View.OnClickListener, OrbitDiscoveryTask.DiscoveryListener {

    @InjectView(R.id.orbit_connect_searching)
    OrbitSearchView searchView;
    @InjectView(R.id.orbit_connect_connection)
    OrbitConnectionView connectionView;
    @InjectView(R.id.orbit_connect_title)
    TextView title;
    @InjectView(R.id.orbit_connect_description_one)
    TextView detail1;
    @InjectView(R.id.orbit_connect_description_two)
    TextView detail2;
    @InjectView(R.id.orbit_connect_footer)
    ViewGroup footer;
    @InjectView(R.id.orbit_connect_start_now)
    Button startNowButton;
    @InjectView(R.id.orbit_connect_more_info)
    Button moreInfoButton;
    @InjectView(R.id.orbit_connect_retry)
    Button retryButton;
    @InjectView(R.id.orbit_connect_support)
    Button supportButton;
    @InjectView(R.id.orbit_connect_android_bt_settings)
    Button btSettingsButton;

    /**
     * Image views taken from searchView and connectionView in onViewCreated.
     * moveConnectionToFooter animates searchImage onto connectionImage's position and size.
     */
    private View searchImage;
    private View connectionImage;
    /**
     * Buttons to reveal when the current title animation ends. showStatus replaces this array, and
     * an empty array leaves every button hidden.
     */
    private View[] overlayViews;
    /**
     * Counts showError calls over the fragment's life. It is reported with success, failure, retry
     * and abort analytics, so the first failure reports 1.
     */
    private int errorCount = 0;
    /**
     * Pending status stored by showStatus and applied only in animationListener. A resource id of
     * 0 hides the matching text view.
     */
    private int titleColor;
    private int titleRes;
    private int detail1Res;
    private int detail2Res;
    /**
     * Set when discovery reports NOT_ALLOWED. onResume consumes it and swaps in the
     * NoOrbitFragment.
     */
    private boolean notAllowed;

    private OrbitDiscoveryTask connectTask;
    /**
     * Last operation received. onViewCreated starts it at DISCOVERY_SEARCHING.
     */
    private OrbitConnectionStatus.CurrentOperation operation;
    private FragmentHandler handler;

    // Shows the searching hints once the search has been running for a while
    private static class FragmentHandler extends Handler {

        /**
         * A weak reference, so a message still queued for its 5000 ms delay does not keep a
         * destroyed fragment reachable.
         */
        private final WeakReference<OrbitConnectFragment> fragmentRef;

        FragmentHandler(OrbitConnectFragment fragment) {
            this.fragmentRef = new WeakReference<OrbitConnectFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final OrbitConnectFragment fragment = fragmentRef.get();

            // The hint text replaces the status only while the search is still running; if
            // discovery moved on within the delay, the newer status is kept. The detail1 check
            // covers views cleared by reset.
            if (fragment != null && fragment.detail1 != null &&
                    fragment.operation == OrbitConnectionStatus.CurrentOperation.DISCOVERY_SEARCHING) {
                fragment.detail1.setText(R.string.orbit_connect_searching_description_one);
                fragment.detail2.setText(R.string.orbit_connect_searching_description_two);
                // Setting alpha to 0 before animating to 1 fades both lines in instead of showing
                // them at once.
                fragment.detail1.setAlpha(0);
                fragment.detail2.setAlpha(0);
                fragment.detail1.setVisibility(View.VISIBLE);
                fragment.detail2.setVisibility(View.VISIBLE);
                fragment.detail1.animate().alpha(1);
                fragment.detail2.animate().alpha(1);
            }
        }

    }

    private Animator.AnimatorListener animationListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            super.onAnimationEnd(animation);

            // The slide-out may finish after the fragment has been removed, so getResources and
            // the views are used only while it is still added.
            if (isAdded()) {
                title.setTextColor(getResources().getColor(titleColor));
                // A titleRes of 0 makes the title INVISIBLE, so it keeps its space, while a 0
                // detail id makes that line GONE and collapses it. Example: showConnected passes a
                // detail1 id and 0 for detail2, so one detail line shows and the second is
                // removed.
                if (titleRes == 0) {
                    title.setVisibility(View.INVISIBLE);
                } else {
                    title.setText(titleRes);
                    title.setVisibility(View.VISIBLE);
                }
                if (detail1Res == 0) {
                    detail1.setVisibility(View.GONE);
                } else {
                    detail1.setText(detail1Res);
                    detail1.setVisibility(View.VISIBLE);
                }
                if (detail2Res == 0) {
                    detail2.setVisibility(View.GONE);
                } else {
                    detail2.setText(detail2Res);
                    detail2.setVisibility(View.VISIBLE);
                }
                footer.animate().translationY(0);
                // The title's animator keeps its listener across animations. Without clearing it,
                // the slide back would end by calling this method again, which would start another
                // slide back, and so on.
                title.animate().translationY(0).setListener(null);

                // All five buttons are hidden first and then only those passed to showStatus are
                // shown, so the visible set matches the buttons of the last applied call.
                moreInfoButton.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                startNowButton.setVisibility(View.GONE);
                supportButton.setVisibility(View.GONE);
                btSettingsButton.setVisibility(View.GONE);

                if (overlayViews != null) {
                    for (View view : overlayViews) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    };

    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        handler = new FragmentHandler(this);

        startNowButton.setOnClickListener(this);
        moreInfoButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        supportButton.setOnClickListener(this);
        btSettingsButton.setOnClickListener(this);

        // Cached once here because the move methods read these views' positions and sizes on every
        // status change.
        searchImage = searchView.getImageView();
        connectionImage = connectionView.getImageView();

        operation = OrbitConnectionStatus.CurrentOperation.DISCOVERY_SEARCHING;
        startSearching();

        if (savedInstanceState == null) {
            connectTask = new OrbitDiscoveryTask(getActivity(), this);
            connectTask.execute();
        }

        // Making the root focusable in touch mode and requesting focus lets its key listener
        // receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int action = event.getAction();
                // Any event other than a key-down is reported as consumed, so the back logic runs
                // once per press, on the down event.
                if (action != KeyEvent.ACTION_DOWN) {
                    return true;
                }

                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return onBackPressed();
                }

                return false;
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        if (operation == OrbitConnectionStatus.CurrentOperation.DISCOVERY_FINISHED) {
            OrbitConnectionService.startConnection(getActivity());

            Intent intent = new Intent(getActivity().getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        } else if (connectTask != null && connectTask.getStatus() == AsyncTask.Status.FINISHED) {
            OrbitAnalytics.getInstance().trackConnectionAborted(getActivity(), errorCount);
            resetTourState();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            NoOrbitFragment currentFragment = new NoOrbitFragment();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            ft.replace(R.id.orbit_connect_tour_content, currentFragment).commit();
            showNoOrbitScreen();
            return true;
        }

        return false;
    }

    /**
     * Called after each operation change and on resume. DISCOVERY_SEARCHING parks the connection
     * view aside, and every other state docks it at the footer. The null guard covers fields
     * cleared by reset.
     */
    private void updateLayoutForState() {
        if (connectionView == null || footer == null) {
            return;
        }

        if (operation == OrbitConnectionStatus.CurrentOperation.DISCOVERY_SEARCHING) {
            moveConnectionAside();
        } else {
            moveConnectionToFooter();
        }
    }

    private void startSearching() {
        showStatus(R.string.orbit_connect_section, R.color.blue_light, 0, 0);
        // Message 0 fires after 5000 ms and shows the searching hints; onDestroyView removes it.
        // onOperationChanged can call startSearching again, which queues another message.
        handler.sendEmptyMessageDelayed(0, 5000);
        searchView.startAnimation();
        moveConnectionAside();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending hint so it cannot fire after the view is gone.
        handler.removeMessages(0);
    }

    private void showConnecting() {
        ScreenTracker.getInstance().trackScreen(getActivity(), "connect_connecting");
        AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor().getTrackingReporter().reportScreenView("Connect - Connecting");

        moveConnectionToFooter();
        showStatus(R.string.orbit_connecting_section, R.color.blue_light, 0, 0);
        connectionView.setConnectionState(OrbitConnectionView.ConnectionState.CONNECTING);
    }

    private void moveConnectionToFooter() {
        // When the connection view's bottom lies below the footer's top, the view is shifted up by
        // the overlap; for example, a bottom of 900 and a footer top of 800 give a translateY of
        // -100. Otherwise it returns to its laid-out position.
        float translateY = 0;

        if (this.connectionView.getBottom() > footer.getTop()) {
            translateY = footer.getTop() - this.connectionView.getBottom();
            this.connectionView.animate().translationY(translateY);
        } else {
            this.connectionView.animate().translationY(0);
        }

        this.searchView.stopAnimation();
        this.connectionView.setVisibility(View.VISIBLE);
        this.connectionView.animate().translationX(0);

        // dy adds that shift to the image's offset inside connectionView and to connectionView's
        // top, giving the target y for the search image's top-left corner.
        float dx = connectionImage.getX();
        float dy = translateY + connectionImage.getY() + connectionView.getTop();

        // These ratios make the search image match the connection image's size. They divide by the
        // search image's measured size, so both views must already be laid out.
        float dotScaleX = ((float) this.connectionImage.getWidth()) / ((float) searchImage.getWidth());
        float dotScaleY = ((float) this.connectionImage.getHeight()) / ((float) searchImage.getHeight());

        this.searchImage.animate().scaleX(dotScaleX);
        this.searchImage.animate().scaleY(dotScaleY);
        // Scaling happens about the view's centre, so the unscaled position is offset by half the
        // size difference. For example, a 200 px search image over a 100 px connection image is
        // placed at dx - 50, and at scale 0.5 its visible left edge lands on dx.
        this.searchImage.animate().x(dx - (searchImage.getWidth() - connectionImage.getWidth()) / 2);
        this.searchImage.animate().y(dy - (searchImage.getHeight() - connectionImage.getHeight()) / 2);
    }

    private void moveConnectionAside() {
        // Slides the connection view right by its own width and resets its vertical shift at once.
        // The search image animates back to its original scale and position.
        this.connectionView.animate().translationX(connectionView.getWidth());
        this.connectionView.setTranslationY(0);
        this.searchImage.animate().scaleX(1);
        this.searchImage.animate().scaleY(1);
        this.searchImage.animate().translationX(0);
        this.searchImage.animate().translationY(0);
    }

    private void showConnected() {
        ScreenTracker.getInstance().trackScreen(getActivity(), "connect_sucess");
        OrbitAnalytics.getInstance().trackConnectionSuccess(getActivity(), errorCount);
        AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor().getTrackingReporter().reportScreenView("Connect - Success");

        moveConnectionToFooter();
        // Success shows the green title, one detail line, and the more-info and start-now buttons.
        showStatus(R.string.orbit_connected_section, R.color.green_connect, R.string.orbit_connected_description, 0,
                moreInfoButton, startNowButton);
        connectionView.setConnectionState(OrbitConnectionView.ConnectionState.CONNECTED);
    }

    private void showError(OrbitConnectionStatus.CurrentOperation state) {
        // errorCount rises before tracking, so each failure report carries its own count. The
        // branches differ in tracked names and screen content. A device already in use offers
        // support and retry, and a pairing in system settings offers Bluetooth settings and retry.
        // Every other state, including the DISCOVERY_FAILED passed for airplane mode and Bluetooth
        // off, gets the no-device-found text with support and retry.
        errorCount++;

        moveConnectionToFooter();
        connectionView.setConnectionState(OrbitConnectionView.ConnectionState.ERROR);
        if (state == OrbitConnectionStatus.CurrentOperation.DISCOVERY_DEVICE_ALREADY_IN_USE) {
            ScreenTracker.getInstance().trackScreen(getActivity(), "connect_fail_bound");
            OrbitAnalytics.getInstance().trackConnectionFailed(getActivity(), getString(R.string.orbit_already_bounded_section), errorCount);

            AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor().getTrackingReporter().reportScreenView("Connect - Fail bound Orbit");

            AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor().getTrackingReporter()
                    .reportEvent(new OrbitConnectionFailedEvent("Orbit Connection Failed", "Orbit Bound", "Connect - Fail bound Orbit"));

            showStatus(R.string.orbit_already_bounded_section, R.color.red_connect, R.string.orbit_already_bounded_description_one,
                    R.string.orbit_already_bounded_description_two, supportButton, retryButton);
        } else if (state == OrbitConnectionStatus.CurrentOperation.ORBIT_PAIRED_IN_SETTINGS) {
            ScreenTracker.getInstance().trackScreen(getActivity(), "connect_fail_btpaired");
            OrbitAnalytics.getInstance().trackConnectionFailed(getActivity(), getString(R.string.orbit_connect_already_paired_in_settings_section), errorCount);

            AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor().getTrackingReporter().reportScreenView("Connect - Fail BT paired");
            AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor().getTrackingReporter()
                    .reportEvent(new OrbitConnectionFailedEvent("Orbit Connection Failed", "Orbit BT Paired", "Connect - Fail bound Orbit"));

            showStatus(R.string.orbit_connect_already_paired_in_settings_section, R.color.red_connect,
                    R.string.orbit_connect_already_paired_in_settings_description, 0, btSettingsButton, retryButton);
        } else {
            ScreenTracker.getInstance().trackScreen(getActivity(), "connect_fail_no_orbit");
            OrbitAnalytics.getInstance().trackConnectionFailed(getActivity(), getString(R.string.orbit_no_orbit_found_section), errorCount);

            AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor().getTrackingReporter().reportScreenView("Connect - Fail No Orbit");
            AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor().getTrackingReporter()
                    .reportEvent(new OrbitConnectionFailedEvent("Orbit Connection Failed", "No Orbit Found", "Connect - Fail No Orbit"));

            showStatus(R.string.orbit_no_orbit_found_section, R.color.red_connect,
                    R.string.orbit_no_orbit_found_description, 0, supportButton, retryButton);
        }
    }

    /**
     * Stores the pending content, then slides the title up by its height and the footer down by
     * its height. Only the title's animation carries animationListener, so the stored fields are
     * read, and the new content appears, when that slide ends rather than now.
     */
    public void showStatus(int titleRes, int titleColor, int detail1Res, int detail2Res, View... buttons) {
        this.titleColor = titleColor;
        this.titleRes = titleRes;
        this.detail1Res = detail1Res;
        this.detail2Res = detail2Res;
        this.overlayViews = buttons;

        title.animate().translationY(-title.getHeight())
                .setListener(animationListener);
        footer.animate().translationY(footer.getHeight());
    }

    @Override
    public void onClick(View button) {
        // Dispatches on view id. The support button opens a fixed help page in a browser, and
        // retry records the attempt with the current errorCount before starting a new discovery
        // run.
        switch (button.getId()) {
            case R.id.orbit_connect_android_bt_settings:
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
            case R.id.orbit_connect_support:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/hc/en-us/articles/orbit-connection-issues"));
                startActivity(browserIntent);
                break;
            case R.id.orbit_connect_more_info:
                openFaqTour();
                break;
            case R.id.orbit_connect_start_now:
                launchMainActivity();
                break;
            case R.id.orbit_connect_retry:
                OrbitAnalytics.getInstance().trackConnectionRetry(getActivity(), errorCount);
                retryDiscovery();
                break;
        }
    }

    public void launchMainActivity() {
        OrbitConnectionService.startConnection(getActivity());

        Intent intent = new Intent(getActivity().getApplicationContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, removing this screen from
        // the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void retryDiscovery() {
        // An AsyncTask instance can execute only once, so a retry builds a new task. A request
        // made while one is RUNNING is ignored.
        if (!connectTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            connectTask = new OrbitDiscoveryTask(getActivity(), this);
            connectTask.execute();
        }
    }

    private void openFaqTour() {
        Intent intent = new Intent(getActivity().getApplicationContext(), MeFaqTourActivity.class);
        intent.putExtra(MeFaqTourActivity.EXTRA_SHOW_ORBIT_INFO, true);
        startActivity(intent);
    }

    private void resetTourState() {
        // Disconnects through OrbitBluetoothHelper with no callback, so the result is not observed
        // here.
        OrbitBluetoothHelper.disconnect((Context) getActivity(), (OrbitBluetoothHelper.Callback) null);
    }

    @Override
    public void onOperationChanged(OrbitConnectionStatus.CurrentOperation operation) {
        // Updates that arrive after the view is gone are dropped entirely, including the write to
        // operation. NOT_ALLOWED only sets notAllowed, which defers the switch to NoOrbitFragment
        // until onResume; the other states that have a case change the screen at once.
        if (getView() == null) {
            return;
        }

        this.operation = operation;

        switch (operation) {
            case NOT_ALLOWED:
                notAllowed = true;
                break;
            case DISCOVERY_DEVICE_ALREADY_IN_USE:
                showError(OrbitConnectionStatus.CurrentOperation.DISCOVERY_DEVICE_ALREADY_IN_USE);
                break;
            case DISCOVERY_FAILED:
            case AIRPLANE_MODE:
            case BLUETOOTH_OFF:
                showError(OrbitConnectionStatus.CurrentOperation.DISCOVERY_FAILED);
                break;
            case ORBIT_PAIRED_IN_SETTINGS:
                showError(OrbitConnectionStatus.CurrentOperation.ORBIT_PAIRED_IN_SETTINGS);
                break;
            case DISCOVERY_NO_DEVICE_FOUND:
                showError(OrbitConnectionStatus.CurrentOperation.DISCOVERY_NO_DEVICE_FOUND);
                break;
            case DISCOVERY_SEARCHING:
                startSearching();
                break;
            case CONNECTING:
                showConnecting();
                // Entering CONNECTING marks the connection tour as done in the default shared
                // preferences. commit writes synchronously on this thread.
                PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext())
                        .edit()
                        .putBoolean("orbit_connection_tour_done", true)
                        .commit();
                break;
            case DISCOVERY_FINISHED:
                showConnected();
                break;
            default:
                break;
        }

        // Runs for every accepted state, including states with no case, so the connection view's
        // position follows operation.
        updateLayoutForState();
    }

    private void showNoOrbitScreen() {
        // Resets the device link and replaces the tour content container with a new
        // NoOrbitFragment, fading between the two.
        resetTourState();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        NoOrbitFragment orbitActivitySummaryFragment = new NoOrbitFragment();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.orbit_connect_tour_content, orbitActivitySummaryFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before switching, so each NOT_ALLOWED report causes one swap.
        if (notAllowed) {
            notAllowed = false;
            showNoOrbitScreen();
        }

        updateLayoutForState();
    }

}
