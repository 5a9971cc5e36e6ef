/*
 * Settings host screen. onCreate styles the toolbar and, on first creation only, adds either the
 * fragment named in the "showFragment" extra or a default SettingsFragment, remembering whether
 * that is the settings root. Preference clicks routed through a() push child fragments onto the
 * back stack or start activities. onPause sends dirty user settings of a logged-in user to the web
 * service. onDestroy of the root screen, when not caused by a configuration change, notifies the
 * flavour hook and tags a tracking event. isStarted, toggled in onStart and onStop, backs
 * isActiveScreen.
 */
package com.dradatro.android.me.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.dradatro.android.common.AppInfoProvider;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.settings.SettingsHost;
import com.dradatro.android.common.sharing.manager.SharingManager;
import com.dradatro.android.common.ui.activities.base.ActivityHost;
import com.dradatro.android.common.util.ScreenSettings;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.serialization.UserSerializer;
import com.dradatro.android.common.util.tracking.ScreenTracker;
import com.dradatro.android.common.viewmodel.SettingsViewModel;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.util.tracking.events.settings.TrackingEvent;
import com.dradatro.android.me.fragments.settings.SettingsFragment;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.webservice.UserWebService;
import com.dradatro.android.webservice.callbacks.UserUpdateCallback;

public class MeSettingsActivity extends ActionBarActivity implements com.github.a.a.a.a_2, ActivityHost {

    protected SettingsHost settingsHost;
    /**
     * True between onStart and onStop.
     */
    private boolean isStarted;
    private ProjectConfiguration.ActivityInterceptor activityInterceptor;
    private Toolbar toolbar;
    /**
     * Set only when the first fragment is chosen, so it is saved and restored across recreation.
     */
    private boolean isSettingsRoot = false;
    private SettingsViewModel settingsViewModel;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.accent));
        // Forces the toolbar background to be fully opaque.
        toolbar.getBackground().setAlpha(255);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ScreenTracker.getInstance().trackScreen(this, "settings");

        activityInterceptor = AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor();
        settingsViewModel = ViewModel.getInstance().getSettingsViewModel();

        if (savedInstanceState == null) {
            Fragment fragment = null;
            if (getIntent().hasExtra("showFragment")) {
                final String clazzName = getIntent().getStringExtra("showFragment");
                fragment = instantiateFragment(clazzName);
            }
            // Falls back to the settings root when the extra is missing or names something that
            // could not be instantiated.
            if (fragment == null) {
                fragment = new SettingsFragment();
            }
            // instanceof also treats subclasses of SettingsFragment as the root.
            isSettingsRoot = fragment instanceof SettingsFragment;

            // The tag "f" is shared with the child fragments that replace this one.
            getSupportFragmentManager().beginTransaction().add(R.id.activity_settings_content, fragment, "f").commit();
        }
    }

    /**
     * Returns null for a class that is not a support Fragment or on any reflective failure;
     * newInstance needs an accessible no-argument constructor.
     */
    private Fragment instantiateFragment(final String clazzName) {
        try {
            Class<?> clazz = Class.forName(clazzName, false, getClassLoader());
            if (Fragment.class.isAssignableFrom(clazz)) {
                return (Fragment) clazz.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override protected void onResume() {
        super.onResume();
        // Tagging in onResume counts every return to this screen.
        AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor().getTracker().tagScreen("Settings");
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final SharingManager sharingManager = SharingManager.getInstance(this);
        // Results are forwarded so sharing flows started from settings can complete.
        sharingManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override protected void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override protected void onStop() {
        super.onStop();
        isStarted = false;
    }

    @Override protected void onDestroy() {
        // Only the root screen reports, and only on a real close; rotation destroys the activity
        // too but is excluded by isChangingConfigurations.
        if (isSettingsRoot && !isChangingConfigurations()) {
            if (AppInfoProvider.getInstance().getConfiguration().getLocalyticsFlavorImplementation() != null) {
                AppInfoProvider.getInstance().getConfiguration().getLocalyticsFlavorImplementation().onSettingsClosed();
            }

            TrackingEvent trackingEvent = AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor().getTracker().createEvent(TrackingEvent.class);

            // The event records the connection state as "Yes" or "No".
            if (ViewModel.getInstance().getSettingsViewModel().getUserSettings().isMyFitnessPalConnected.get()) {
                trackingEvent.addAttribute("Fitness Pal Connected", "Yes");
            } else {
                trackingEvent.addAttribute("Fitness Pal Connected", "No");
            }

            AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor().getTracker().tagEvent(trackingEvent);
        }
        super.onDestroy();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override public void onPause() {
        super.onPause();

        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

        // Nothing is sent for logged-out users or unchanged settings.
        if (userSettings.isUserLoggedIn() && userSettings.isDirty()) {
            // Marked clean before the request is sent; the callbacks below only log, so the
            // outcome of the update does not change the flag.
            userSettings.setClean();

            userSettings.birthday.get();
            userSettings.countryCode.get();
            userSettings.firstName.get();
            userSettings.lastName.get();
            userSettings.weight.get();
            userSettings.height.get();
            userSettings.gender.get();
            settingsViewModel.getUserSettings().isMetric();

            // The request runs asynchronously and onPause returns without waiting for it.
            UserWebService.updateUser(UserSerializer.serialize(userSettings), new UserUpdateCallback() {
                @Override
                public void onSuccess(int statusCode, Object content) {
                    Logger.info("FitnessApp", "SettingsActivity::onPause, userUpdate onSuccess!");
                }

                @Override
                public void onError(int statusCode, Exception e, String errorMessage) {
                    Logger.error("FitnessApp", "SettingsActivity::onPause, userUpdate error!", e);
                }
            });


        }
    }

    @Override public SettingsHost getSettingsHost() {
        return settingsHost;
    }

    @Override public boolean isActiveScreen() {
        // Active means started and not finishing.
        return isStarted && !isFinishing();
    }

    @Override public Activity getActivity() {
        return this;
    }

    @Override public ScreenSettings getSettingsProvider() {
        return null;
    }

    @Override public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSettingsRoot", isSettingsRoot);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Called only when a saved state exists, so the bundle is non-null here.
        isSettingsRoot = savedInstanceState.getBoolean("isSettingsRoot");
    }

    /**
     * A preference that names a fragment class replaces the content with a new instance on the
     * back stack under "child", so back returns to the previous screen; an instantiation failure
     * is printed but still reported as handled. A preference with an intent starts that activity.
     * Anything else returns false.
     */
    @Override public boolean a(com.github.a.a.a caller, Preference pref) {
        if (!TextUtils.isEmpty(pref.getFragment())) {
            try {
                Fragment fragment = (Fragment) Class.forName(pref.getFragment()).newInstance();
                getSupportFragmentManager().beginTransaction().addToBackStack("child").replace(R.id.activity_settings_content, fragment, "f").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (pref.getIntent() != null) {
            startActivity(pref.getIntent());
            return true;
        }

        return false;
    }
}
