/*
 * Hosts the main screen and runs the app's startup work across the activity lifecycle. onCreate
 * counts starts and, when a stored relogin flag is set, logs out and may show a non-cancelable
 * dialog that leads to the login screen. onStart registers this activity and the shared
 * ActivityEventHandler on the default EventBus, starts the foreground and friends syncs and may
 * open the intro. onStop undoes both registrations, so the subscriber methods only receive events
 * between onStart and onStop. onResume may refresh the login through loginCallback and fetch the
 * leaderboard privacy setting for a logged-in user. onNewIntent can force a logout to the login
 * screen or replace the stored intent.
 */
package com.dradatro.android.me.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.gold.events.GoldStateChangedEvent;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.ForegroundSyncService;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.users.data.privacy.PrivacyFilter;
import com.dradatro.android.network.users.data.privacy.PrivacySettingsAttributes;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.webservice.data.deviceinformation.DeviceInformation;

import java.util.List;

import core.AccountHelper;
import core.ActivityEventHandler;
import core.AppContext;
import core.AppSettings;
import core.CapabilityInfo;
import core.ConnectionType;
import core.CoordinatorHelper;
import core.DataSyncCounter;
import core.DeviceCapabilities;
import core.DeviceWebservice;
import core.DialogBuilder;
import core.DisconnectEvent;
import core.DisconnectHelper;
import core.FragmentHostActivity;
import core.FriendsConfigFactory;
import core.GeneralSettings;
import core.GoldDialogs;
import core.GoldHelper;
import core.GoldTracker;
import core.HelpState;
import core.HostActivity;
import core.MeAppConfig;
import core.PeriodicDeviceSync;
import core.PreferenceStore;
import core.SessionManager;
import core.Setting;
import core.SetupTracker;
import core.SmartBandHelper;
import core.SmartBandHelper$1;
import core.SyncState;
import core.SyncStatus;
import core.UserPreferences;
import core.UserSession;
import core.UsersApi;
import core.WearableConnector;
import core.WearableStore;
import core.WelcomeBackNotifier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main entry activity of the me app.
 */
public class MainActivity extends HostActivity {

    /**
     * Created in onStart from the coordinator layout, so it is null until the first onStart;
     * dispatchTouchEvent checks for that.
     */
    private CoordinatorHelper coordinator;

    /**
     * Flag for the me app mode.
     */
    private boolean isMeAppMode;

    /**
     * Session manager for logout / login purpose.
     */
    private final SessionManager sessionManager = new SessionManager();

    /**
     * Flag to indicate, whether this is the first activity start.
     */
    private boolean isFirstStart = true;

    /**
     * Keeps shared singletons alive and handles a pending relogin before any UI work, then checks
     * the start intent for a relogin request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once per creation; onStart uses it to skip the intro and to mark setup as finished.
        isMeAppMode = MeAppConfig.getInstance(this).isMeAppMode;

        // HelpState is created lazily on first use; its start count then grows by one per
        // onCreate, e.g. 4 becomes 5.
        if (HelpState.instance == null) {
            HelpState.instance = new HelpState();
        }
        HelpState helpState = HelpState.instance;
        helpState.startCount.set(Integer.valueOf(helpState.startCount.get().intValue() + 1));

        // Same lazy-creation pattern as HelpState, needed before the relogin setting can be read.
        if (PreferenceStore.userPreferences == null) {
            PreferenceStore.userPreferences = new UserPreferences();
        }
        Setting<Boolean> relogin = PreferenceStore.userPreferences.relogin;
        UserSession session = UserSession.getInstance();
        // The flag is cleared before logging out, so one set flag triggers this block once. The
        // logout runs for every login type, but the dialog only when loginType equals 2.
        if (relogin.get().booleanValue()) {
            relogin.set(Boolean.valueOf(false));
            AccountHelper.getInstance(this).logout();
            //Credentials got changed
            if (session.loginType.get().equals(2)) {
                // The button handler logs out again through a new SessionManager, dismisses the
                // dialog, opens MeLoginActivity and finishes this activity, so the user cannot
                // come back to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String message = getString(R.string.credentials_changed_relogin_message);
                        final String title = getString(R.string.credentials_changed_relogin_title);
                        DialogBuilder.ButtonListener listener = new DialogBuilder.ButtonListener() {
                            @Override
                            public void onButtonClicked(DialogBuilder builder) {
                                SessionManager sessionManager = new SessionManager();
                                sessionManager.logout(MainActivity.this, true);
                                builder.dialog.dismiss();
                                Intent intent = new Intent(MainActivity.this, MeLoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        };
                        MainActivity activity = MainActivity.this;
                        String ok = getString(R.string.ok);
                        Dialog dialog;
                        if (activity == null) {
                            dialog = null;
                        } else {
                            DialogBuilder builder = new DialogBuilder(activity);
                            builder.configure(title, message, ok, listener);
                            dialog = builder.dialog;
                        }
                        // A non-cancelable dialog leaves the OK button as the only way to close
                        // it.
                        dialog.setCancelable(false);
                        // The dialog is not shown once the activity is finishing.
                        if (dialog != null && !isFinishing()) {
                            dialog.show();
                        }
                    }
                });
            }
        }

        //remove welcome back message
        WelcomeBackNotifier.cancel(getApplicationContext());
        if (PreferenceStore.userPreferences == null) {
            PreferenceStore.userPreferences = new UserPreferences();
        }
        // Cleared right after its notification is cancelled, so the welcome-back message does not
        // come back on its own.
        PreferenceStore.userPreferences.showWelcomeBackMessage.set(Boolean.valueOf(false));

        //handle a relogin request of the start intent
        checkReloginIntent(getIntent());

    }

    /**
     * Each touch reaches the coordinator first; the return value still comes from the normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (coordinator != null)
            coordinator.dispatchTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Registration here is paired with unregistration in onStop; sticky events posted while
     * stopped are delivered as soon as registration happens.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // register for event bus
        EventBus.getDefault().register(this);

        // register activity event handler
        ActivityEventHandler eventHandler = ActivityEventHandler.getInstance();
        // The shared handler acts on this activity until onStop sets the field back to null. The
        // isRegistered check is needed because EventBus throws when the same subscriber registers
        // twice.
        eventHandler.activity = this;
        if (!EventBus.getDefault().isRegistered(eventHandler)) {
            EventBus.getDefault().register(eventHandler);
        }

        //check if five minutes are expired
        long lastSyncMs = SyncState.getLastSyncTime(this);
        // Expired means at least 300000 ms (five minutes) since the last sync; e.g. a sync 4
        // minutes ago gives 240000, which is not expired.
        boolean syncExpired = (System.currentTimeMillis() - lastSyncMs) >= 300000L;

        //check if sync is running
        boolean running = SyncStatus.isSyncRunning();

        // Rebuilt on every onStart, replacing any helper from an earlier start.
        coordinator = new CoordinatorHelper(this, findViewById(R.id.activity_me_coordinator_layout));

        //start foreground sync
        boolean startSync = !(((!isFirstStart) && (!syncExpired)) || running);
        // Cleared after the first check, so later starts of this instance depend only on expiry
        // and the running state.
        isFirstStart = false;
        if (startSync) {
            ForegroundSyncService.start(this);
        }

        //sync friends
        Intent syncFriends = new Intent(this, SyncUserIntentService.class);
        Bundle extras = new Bundle();
        // The config is built with a null user id; MeDeepLinkingActivity passes the same key with
        // a user id from the link.
        extras.putParcelable("friendsConfig", FriendsConfigFactory.create(this, null));
        syncFriends.putExtras(extras);
        startService(syncFriends);

        if (AppSettings.settings == null) {
            AppSettings.settings = new GeneralSettings();
        }
        // Settings are created lazily before the device-configured flag is read.
        boolean isDeviceConfigured = AppSettings.settings.deviceConfigured.get().booleanValue();
        boolean hasWearable = DeviceCapabilities.getInstance(this).hasDevice(ConnectionType.DeviceType.WEARABLE);
        // This local hides the field of the same name: it comes from the app start configuration,
        // not from this activity's own start count.
        boolean isFirstStart = AppContext.getInstance().appConfig.getAppStartConfiguration().isFirstStart();
        // True only when the launching intent's action equals action_open_me_app, ignoring case.
        boolean openMeApp = getResources().getString(R.string.action_open_me_app) != null
                && getIntent().getAction() != null
                && getIntent().getAction().equalsIgnoreCase(getResources().getString(R.string.action_open_me_app));

        // The intro opens only when every condition holds: not the app's first start, not opened
        // by that action, no wearable known, not me app mode, and device not configured.
        boolean shouldShowIntroForMode = !isFirstStart && !openMeApp && !hasWearable && !isMeAppMode;
        if (shouldShowIntroForMode && ! isDeviceConfigured) {
            //show me intro
            Intent introIntent = new Intent(this, FragmentHostActivity.class);
            introIntent.putExtra(FragmentHostActivity.EXTRA_SHOW_INTRO, true);
            startActivity(introIntent);
        }

        // In me app mode setup is marked finished on every onStart, not only the first.
        if (isMeAppMode) {
            //just mark, that we have finished the setup.
            SetupTracker.markFinished(this);
        }
    }

    @Override
    protected void onDrawerOpening() {
        super.onDrawerOpening();
    }

    /**
     * Login-dependent work runs only for a logged-in user; the start counter below is updated on
     * every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (UserSession.getInstance().isLoggedIn()) {
            //checks if daily goals are expired
            checkGoalsExpired();
            //prepare gold
            GoldHelper.init(this);
            //update gold status from API if needed
            if (GoldHelper.isUpdateNeeded()) {
                // No active network gives null network info, and a connecting network counts as
                // connected, so the API calls are attempted then.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
                if (isConnected) {
                    // The refresh result reaches loginCallback, which does the post-login work.
                    sessionManager.refreshLogin(this, loginCallback);

                    // get & store the privacy setting
                    final String userId = String.valueOf(UserSession.getInstance().userId.get().longValue());
                    PrivacyFilter privacyFilter = new PrivacyFilter();
                    // The filter limits the request to the leaderboard privacy feature.
                    privacyFilter.setPrivacyFeatureName("privacy_leaderboard_me");
                    // The request is asynchronous. The handler quits silently at the first missing
                    // piece: failed response, empty body, no data, or a first resource without the
                    // "privacy_setting" type or attributes.
                    UsersApi.get().getPrivacySettingsIndexV2(userId, privacyFilter.toMap()).enqueue(
                        new Callback<PrivacyStructure>() {
                            @Override
                            public void onResponse(Call<PrivacyStructure> call, Response<PrivacyStructure> response) {
                                if (!response.isSuccessful()) {
                                    return;
                                }

                                PrivacyStructure privacyStructure = response.body();

                                if (privacyStructure == null) {
                                    return;
                                }

                                List<Resource<PrivacySettingsAttributes>> data = privacyStructure.getData();
                                if (data == null || data.isEmpty()) {
                                    return;
                                }

                                // Only the first resource is used; any further entries are
                                // ignored.
                                Resource<PrivacySettingsAttributes> resource = data.get(0);
                                if (resource == null) {
                                    return;
                                }

                                if (resource.getType() == null) {
                                    return;
                                }

                                if (!resource.getType().equals("privacy_setting")) {
                                    return;
                                }

                                PrivacySettingsAttributes attributes = resource.getAttributes();
                                if (attributes == null) {
                                    return;
                                }

                                UserSession session = UserSession.getInstance();
                                // Leaderboard-for-all is true only for category ALL; the resource
                                // id is stored with it.
                                session.privacyLeaderboardAll.set(attributes.getPrivacyCategory() == PrivacySettingsAttributes.PrivacyCategory.ALL);
                                session.privacySettingId.set(resource.getId());
                            }

                            // Failures leave the stored privacy values as they were.
                            @Override
                            public void onFailure(Call<PrivacyStructure> call, Throwable t) {
                                // no-op
                            }
                        });
                }
            }

            //perform the periodic device syncs
            PeriodicDeviceSync.run(this);
        }

        if (AppSettings.settings == null) {
            AppSettings.settings = new GeneralSettings();
        }
        // Counts every resume, whether or not a user is logged in; e.g. 7 becomes 8.
        int appStartCount = AppSettings.settings.appStartCount.get().intValue() + 1;
        if (AppSettings.settings == null) {
            AppSettings.settings = new GeneralSettings();
        }
        AppSettings.settings.appStartCount.set(Integer.valueOf(appStartCount));
    }

    /**
     * Mirrors onStart, so no subscriber method runs while the activity is stopped and the handler
     * holds no reference to it.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // unregister from event bus
        EventBus.getDefault().unregister(this);

        // unregister activity event handler
        ActivityEventHandler eventHandler = ActivityEventHandler.getInstance();
        eventHandler.activity = null;
        EventBus.getDefault().unregister(eventHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 123 is handled, and only result codes 100 and 101 within it; every
        // other result is ignored.
        if (requestCode == 123) {
            switch (resultCode) {
                case 100:
                    // the user is not logged in, show a hint
                    Toast.makeText(this, getString(R.string.sleep_better_deep_link_user_not_logged_in), Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    // force a foreground sync to get the current user status
                    ForegroundSyncService.start(this);
                    break;
            }
        }
    }

    /**
     * Called after the login refresh in onResume; a failed refresh does nothing. UI work is posted
     * through runOnUiThread.
     */
    private final SessionManager.LoginCallback loginCallback = new SessionManager.LoginCallback() {

        @Override
        public void onLoginFinished(boolean success) {
            if (success) {
                //set data sync count to zero
                DataSyncCounter.reset(MainActivity.this);

                //reconnect the known wearable if none is paired
                if (DeviceCapabilities.getInstance(MainActivity.this).getPairedDevice(ConnectionType.DeviceType.WEARABLE) == null) {
                    // Only when no wearable is paired, a known wearable is reconnected by its
                    // udid.
                    CapabilityInfo.CapabilityDetails knownDevice =
                            DeviceCapabilities.getInstance(MainActivity.this).getKnownDevice(ConnectionType.DeviceType.WEARABLE);
                    if (knownDevice != null) {
                        WearableConnector.getInstance(MainActivity.this).connect(knownDevice.udid);
                    }
                }

                //execute on ui thread
                if (!isFinishing()) {
                    // Skipped when the activity is finishing, since it shows dialogs on it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //check if goals just have been expired
                            checkGoalsExpired();

                            // show welcome dialog for gold
                            boolean isGold = UserSession.getInstance().isGoldUser.get().booleanValue();
                            if (PreferenceStore.userPreferences == null) {
                                PreferenceStore.userPreferences = new UserPreferences();
                            }
                            boolean isWelcomeWithGoldNeeded = PreferenceStore.userPreferences.showGoldWelcome.get().booleanValue();
                            // The gold welcome shows once: the flag is cleared right after, and a
                            // verified purchase also clears it.
                            if (isGold && isWelcomeWithGoldNeeded) {
                                String firstname = UserSession.getInstance().firstName.get();
                                String appName = AppContext.getInstance().appConfig.getAppname(MainActivity.this);

                                GoldDialogs.showInfoDialog(MainActivity.this,
                                        MainActivity.this.getResources().getString(R.string.gold_welcome_dialog_title, firstname),
                                        MainActivity.this.getResources().getString(R.string.gold_welcome_dialog_description, appName),
                                        true
                                );
                                GoldTracker.getInstance().track(MainActivity.this, "gold_welcome_existing");
                                if (PreferenceStore.userPreferences == null) {
                                    PreferenceStore.userPreferences = new UserPreferences();
                                }
                                PreferenceStore.userPreferences.showGoldWelcome.set(Boolean.valueOf(false));
                            }
                        }
                    });
                }

                CapabilityInfo.CapabilityDetails details;
                //check if user has a paired wearable
                details = DeviceCapabilities.getInstance(MainActivity.this).getPairedDevice(ConnectionType.DeviceType.WEARABLE);
                if (details != null) {
                    WearableStore.storeDeviceId(MainActivity.this, details.udid);
                    SmartBandHelper smartBandHelper = new SmartBandHelper(MainActivity.this);
                    if (details != null) {
                        smartBandHelper.deviceDetails = details;
                        CapabilityInfo.CapabilityDetails deviceDetails = smartBandHelper.deviceDetails;
                        // send the device information of the wearable
                        DeviceInformation information = new DeviceInformation();
                        information.setVendor(deviceDetails.vendor);
                        information.setDeviceName(deviceDetails.deviceName);
                        information.setUdid(deviceDetails.udid);
                        information.setSwVersion(deviceDetails.swVersion);
                        information.setHwVersion(deviceDetails.hwVersion);
                        information.setFwVersion(deviceDetails.fwVersion);
                        DeviceWebservice.sendDeviceInformation(information, new SmartBandHelper$1(smartBandHelper));
                    }
                }

                // Gold state is initialised and updated after every successful login.
                GoldHelper.init(MainActivity.this);
                GoldHelper.updateGoldState();
            }
        }
    };

    /**
     * Creates an activity intent with MeActivity.startLogin extra.
     */
    public static Intent createLoginIntent(FragmentActivity activity) {
        Intent loginIntent = new Intent(activity, MainActivity.class);
        // The extra's presence alone, checked in onNewIntent, triggers logout and the login
        // screen; its value is not read.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.putExtra("MeActivity.startLogin", true);
        return loginIntent;
    }

    /**
     * Without extras or resources the special handling is skipped, but the relogin check still
     * runs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null || intent.getExtras() == null || getResources() == null) {
            checkReloginIntent(intent);
            return;
        }

        final String ACTION_OPEN_ME_APP = getResources().getString(R.string.action_open_me_app);
        // Logs out, then opens MeLoginActivity in a new task as single top and finishes this
        // activity.
        if (intent.getExtras().containsKey("MeActivity.startLogin")) {
            //do a logout
            SessionManager sessionManager = new SessionManager();
            sessionManager.logout(this, true);

            //start login activity
            Intent loginIntent = new Intent(this, MeLoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(loginIntent);
            finish();
        } else if (intent.getAction() != null
                && ACTION_OPEN_ME_APP != null
                && intent.getAction().equalsIgnoreCase(ACTION_OPEN_ME_APP)) {
            // Storing the intent lets the next onStart see the open-me-app action through
            // getIntent, which suppresses the intro.
            setIntent(intent);
        }
        // The relogin check runs on every path.
        checkReloginIntent(intent);
    }

    /**
     * Checks the intent for a relogin flag. If the flag is set, the relogin is handled.
     */
    private void checkReloginIntent(Intent intent) {
        // The relogin is handled only when the key exists and its value is true.
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("relogin") && bundle.getBoolean("relogin")) {
            CoordinatorHelper.handleRelogin(this);
        }
    }

    /**
     * Sticky events are delivered on the main thread at each registration; this event is not
     * removed, so it is handled again after every onStart.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldStateChangedEvent evt) {
        checkGoalsExpired();
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisconnectEvent evt) {
        // Removing the sticky event first makes each disconnect handled once rather than at every
        // later registration.
        EventBus.getDefault().removeStickyEvent(evt);

        DisconnectHelper disconnectHelper = new DisconnectHelper();
        disconnectHelper.handle(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldPurchaseVerificationDoneEvent evt) {
        // While finishing it returns before removing the event, so the event stays for the next
        // registration.
        if (isFinishing()) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(evt);

        // Only a result of 200 shows the confirmation and tracking; the event is removed either
        // way.
        if (evt.getResult() == 200) {
            GoldDialogs.showInfoDialog(this,
                    getString(R.string.gold_purchase_confirm_dialog_title),
                    getString(R.string.gold_purchase_confirm_dialog_description),
                    true
            );
            GoldTracker.getInstance().track(this, "gold_purchase_successful");
            if (PreferenceStore.userPreferences == null) {
                PreferenceStore.userPreferences = new UserPreferences();
            }
            PreferenceStore.userPreferences.showGoldWelcome.set(Boolean.valueOf(false));
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendsLoadedEvent evt) {
        // Not removed as sticky, so the latest open request count is applied to the drawer again
        // on each onStart.
        navigationDrawer.setOpenFriendRequests(evt.openRequestsCount);
    }
}
