/*
 * Main tabbed activity that handles relogin requests, deep-link extras, periodic user-data
 * refreshes and the gold purchase flow. onCreate reads settings and intent extras, creates the
 * PurchaseFlow and counts creations. onStart registers with EventBus and FirmwareUpdater and
 * onStop unregisters, so the subscribed handlers only run between those calls. onResume fetches
 * user data when the refresh policy allows and the device is connected. loginCallback then syncs
 * devices, shows any pending gold welcome, updates a registered wearable and marks the refresh
 * done.
 */
package app.core;

import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import app.core.DeviceTables.DeviceRow;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Toast;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.sync.ForegroundSyncService;
import com.dradatro.android.user.UserHelper;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.Observable;

public class Navigator extends NavigationActivity implements BackPressListener,
    ObservableRuleProvider, TouchDispatch.Callback, BillingProvider {
  private final UserHelper userHelper = new UserHelper();

  /** Buys premium for the plan tab's paywall. */
  private PurchaseFlow purchaseFlow;

  private CompositeDisposable disposables;

  private TouchDispatch.Touch touchListener;

  private boolean showGoldWelcome;
  /**
   * Callback for the fetch started in onResume. On failure it does nothing, so markRefreshed is
   * reached only after a successful fetch.
   */
  private final UserHelper.FetchListener loginCallback = new UserHelper.FetchListener() {
    @Override
    public void onComplete(boolean success) {
      if (success) {
        DeviceSyncHelper.syncDevices(Navigator.this);
        loadAppStructure();
        // The welcome dialog is posted through runOnUiThread and skipped once the activity is
        // finishing, so no dialog goes onto a closing window.
        if (!isFinishing()) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              showGoldWelcomeDialog();
            }
          });
        }
        // The corrupt-firmware cleanup for the wearable's udid runs before the updater starts on
        // the same device.
        DeviceRow wearableDevice = DeviceManager.getInstance(Navigator.this)
            .getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        if (wearableDevice != null) {
          WearableCacheMigrator.deleteCorruptFirmwareFile(Navigator.this, wearableDevice.udid);
          WearableUpdater wearableUpdater = new WearableUpdater(Navigator.this);
          wearableUpdater.update(wearableDevice);
        }
        RefreshPolicy.getInstance(Navigator.this).markRefreshed();
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    disposables = new CompositeDisposable();
    // Read once per creation. onStart calls AnalyticsTracker.trackStart only when this is true.
    showGoldWelcome = SettingsProvider.getInstance(this)
        .isEnabled();

    Preference2<Boolean> logoutRequired = ServiceHolder.getService()
        .logoutRequired;
    // The flag is cleared before the Facebook logout, so one set triggers one forced logout. A
    // user still logged in then gets the credentials-changed dialog.
    if (logoutRequired.get()) {
      logoutRequired.set(false);
      FacebookAppHolder.getFacebookApp(Navigator.this)
          .logout();
      if (UserSession.getInstance()
          .isLoggedIn()) {
        showReloginDialog();
      }
    }
    PremiumDiscountTags.sendTags();

    AppPrefs.getInstance().isFirstViewAfterLogin.set(false);

    handleReloginExtra(getIntent());
    handleIntent(getIntent());

    TrackingProvider.getTrackingReporter2().init(this, false);

    BillingManager.getInstance().refresh(-1, -1);
    // Built from the gold SKUs and attached here. It receives every activity result and is
    // disposed in onDestroy.
    purchaseFlow = new PurchaseFlow(GoldSkuChecker.get(this).getSkus());
    purchaseFlow.attachView(this);
    if (touchListener != null) {
      touchListener.handleIntent(this, getIntent());
    }
    // Retrieve count from preferences and increment
    int value = ServiceHolder.getService().mainActivityCreatedCount.get() + 1;

    // Counts every onCreate, including recreations.
    ServiceHolder.getService().mainActivityCreatedCount.set(value);
  }

  @Override
  public void onStart() {
    super.onStart();

    EventBus.getDefault()
        .register(this);
    FirmwareUpdater.getInstance()
        .register(this);

    // sync user friends
    startService(new Intent(this, SyncUserIntentService.class).putExtras(
        FriendsBundles.createBundle(this, null)));

    if (showGoldWelcome) {
      AnalyticsTracker.trackStart(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (UserSession.getInstance()
        .isLoggedIn()) {
      RefreshPolicy refreshPolicy = RefreshPolicy.getInstance(this);
      //refresh the user & gold data if the policy says so and we have connectivity
      if (refreshPolicy.needsRefresh() && ConnectivityHelper.isConnected(this)) {
        // Results arrive in loginCallback.
        userHelper.fetchUserData(this, loginCallback);
        PrivacySettingsLoader.fetchLeaderboardPrivacySetting();
      }

      //refresh the status of the sleep better app
      MeUtils.refreshSleepBetterInstalled(this);
    }

    // Pushes a Unit to current TouchOwner observers on every resume. A PublishSubject does not
    // replay, so later subscribers miss it.
    TouchOwner.INSTANCE.emit();
  }

  @Override
  public void onPause() {
    super.onPause();
  }


  @Override
  public void onStop() {
    super.onStop();
    // Mirrors the registration in onStart, so no events are delivered while the activity is
    // stopped.
    EventBus.getDefault()
        .unregister(this);
    FirmwareUpdater.getInstance()
        .unregister();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (touchListener != null) {
      touchListener.dispatch(ev);
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public List<ClusterView> getClusterPath() {
    return Collections.emptyList();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_main;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The settings item exists only on the profile tab. Before Lollipop the icon is wrapped with
    // DrawableCompat so that the white tint takes effect.
    if ("profile_tab".equalsIgnoreCase(getCurrentTab())) {
      getMenuInflater().inflate(R.menu.menu_profile, menu);

      MenuItem menuItem = menu.findItem(R.id.menu_profile_settings);
      Drawable drawable = menuItem.getIcon();

      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        drawable = DrawableCompat.wrap(drawable);
      }

      menuItem.setIcon(BitmapLoader.tint(this, drawable, R.color.white));
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_profile_settings:
        // Request code 1 is matched in onActivityResult, where a returned selectedTabId opens that
        // tab.
        startActivityForResult(new Intent(this, MainActivity.class), 1);
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(SyncRequestEvent event) {
    // The sticky event is removed first, so it is not delivered again on the next registration in
    // onStart.
    EventBus.getDefault()
        .removeStickyEvent(event);
    AutomatedSyncGuard.scheduleSync(this);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(GoldPurchaseVerificationDoneEvent event) {
    // When finishing, the sticky event stays in place, so a later registration still receives it.
    if (isFinishing()) {
      return;
    }
    EventBus.getDefault()
        .removeStickyEvent(event);
    int result = event.getResult();
    // Only result 200 shows the gold dialog. It also clears the pending flag, so
    // showGoldWelcomeDialog will not show the welcome again.
    if (result == 200) {
      GoldDialogs.show(this, true);
      ServiceHolder.getService().goldWelcomePending.set(false);
    }
  }

  public void performBackPress() {
    super.onBackPressed();
  }

  @Override
  public ObservableRuleMap getRuleObservables() {
    return null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The purchase flow sees every result first, whatever the request code.
    purchaseFlow.handleActivityResult(this, requestCode, resultCode, data);

    // For request 123, result 100 shows a not-logged-in toast, 101 starts foreground sync, and any
    // other code is ignored.
    if (requestCode == 123) {
      switch (resultCode) {
        case 100:
          Toast.makeText(Navigator.this, getString(R.string.sleep_better_deep_link_user_not_logged_in),
                  Toast.LENGTH_SHORT)
              .show();
          break;
        case 101:
          ForegroundSyncService.start(this);
          break;
        default:
          break;
      }
    } else if (requestCode == 1 && resultCode == RESULT_OK) {
      // A missing extra is silent, while a present but null value is logged.
      if (data.hasExtra("selectedTabId")) {
        String tabId = data.getStringExtra("selectedTabId");
        if (tabId != null) {
          openScreen(tabId, null);
        } else {
          Logger.log("MainActivity", "onActivityResult: tab couldn't be opened, no tab number extra was passed!");
        }
      }
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The order differs from onCreate: here intent handling and the touch listener run before the
    // relogin check.
    handleIntent(intent);
    if (touchListener != null) {
      touchListener.handleIntent(this, intent);
    }
    handleReloginExtra(intent);
  }

  private void handleIntent(Intent intent) {
    // Intents without extras are ignored entirely, including their action.
    if (intent == null || intent.getExtras() == null || getResources() == null) {
      return;
    }

    Bundle bundle = intent.getBundleExtra("main.activity.bundle");
    if (bundle != null) {
      //open gold purchase dialog, when user opened app with RTPT12 promotion
      if (bundle.getBoolean("open_purchase_dialog_rtpt12", false)) {
        final GoldProduct gold = GoldProduct.RTPT12_ONE_YEAR;
        String sku = gold.getSku();
        new GoldPurchaseController(this, null).startPurchase(sku, gold.getSportType());
      }
      String navigateToTab = bundle.getString("main.activity.bundle.navigate.to.tab", null);
      if (navigateToTab != null) {
        openScreen(navigateToTab, null);
      }
      if (bundle.getBoolean("main.activity.bundle.resend.confirmation.email", false)) {
        // The completable is subscribed on the io scheduler and observed on the main thread.
        // Success goes to ActionRunnerWrapper and failure to ErrorHandlerCallback. The
        // subscription is held in disposables so onDestroy cancels it.
        disposables.add(
            Completable
                .create(new LoggedInCheckSource(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    new ActionRunnerWrapper(this),
                    new ErrorHandlerCallback(this)
                )
        );
      }
    }

    // An intent with any action never reaches the selectedTabId branch. Only a matching action
    // replaces the activity's stored intent.
    if (intent.getAction() != null) {
      String stringTest = getResources().getString(R.string.action_open_me_app);
      if (intent.getAction()
          .equalsIgnoreCase(stringTest)) {
        setIntent(intent);
      }
    } else if (intent.getExtras()

        .

            containsKey("selectedTabId")

        ) {
      openScreen(intent.getExtras()
          .getString("selectedTabId"), null);
    }

  }

  /**
   * Completes only if the fetch succeeds and the session then reports logged in. A fetch error
   * forwards its exception, and a success without login fails with a generic exception.
   */
  void checkLoggedIn(final CompletableEmitter emitter) throws Exception {
    new UserHelper().fetchUser(new LoginResultListener() {
      @Override
      public void onError(int httpStatusCode, Exception ex, String message) {
        emitter.onError(ex);
      }

      @Override
      public void onSuccess(int status, Object payload) {
        if (UserSession.getInstance()
            .isLoggedIn()) {
          emitter.onComplete();
        } else {
          Exception exception = new Exception("user is not logged in");
          emitter.onError(exception);
        }
      }
    });
  }

  void onLogoutComplete() throws Exception {
    UserProfileDialogs.showUserDialog(this);
  }

  void handleLogoutError(Throwable throwable) throws Exception {
    UserProfileDialogs.showErrorDialog(this);
  }

  private void handleReloginExtra(Intent intent) {
    Bundle bundle = intent.getExtras();
    // Relogin starts only when the key is present and true.
    if (bundle != null && bundle.containsKey("relogin") && bundle.getBoolean(
        "relogin")) {
      ReloginHelper.start(this);
    }
  }

  private void loadAppStructure() {
    if (DeviceManager.getInstance(this)
            .getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE) == null) {
      //default sport device set to latest wearable
      DeviceRow latestWearableDevice = DeviceManager.getInstance(this)
              .getLatestByCategory(DeviceConstants.DeviceCategory.WEARABLE);
      if (latestWearableDevice != null) {
        SportDeviceStore.getInstance(this).setActiveDevice(latestWearableDevice.udid);
      }
    }
  }

  private void showGoldWelcomeDialog() {
    boolean isGold = UserSession.getInstance().isGoldUser.get();
    boolean goldWelcomePending = ServiceHolder.getService().goldWelcomePending.get();
    // Both the gold flag and the pending flag are needed, and the pending flag is cleared so the
    // welcome shows once.
    if (isGold && goldWelcomePending) {
      String username = UserSession.getInstance().getDisplayName();
      String appName = ProjectConfiguration.getInstance().getAppname(this);
      GoldDialogs.showWelcome(this, getResources().getString(
              R.string.gold_welcome_dialog_title, username),
              getResources().getString(R.string.gold_welcome_dialog_description, appName),
              false);
      ServiceHolder.getService().goldWelcomePending.set(false);
    }
  }

  private void showReloginDialog() {
    // GoldWelcomeRunnable calls showCredentialsChangedDialog on the UI thread.
    runOnUiThread(new GoldWelcomeRunnable(this));
  }

  void showCredentialsChangedDialog() {
    String message = getString(R.string.credentials_changed_relogin_message);
    String title = getString(R.string.credentials_changed_relogin_title);

    DialogBuilder.ButtonCallback callback = new LogoutCallback(this);
    Dialog dialog = DialogHelper.createDialog(this, title, message, getString(R.string.ok),
        callback);
    // The dialog cannot be dismissed, so the user must press OK, which triggers logoutAndRestart.
    dialog.setCancelable(false);
    DialogHelper.showDialog(this, dialog);
  }

  /**
   * Logs out, shows the builder, starts StartActivity and finishes this activity, in that order.
   */
  void logoutAndRestart(DialogBuilder builder) {
    new UserHelper().logout(this);
    builder.show();
    StartActivity.start(this, false);
    finish();
  }

  @Override
  public void setTouchListener(TouchDispatch.Touch touchListener) {
    this.touchListener = touchListener;
  }

  @Override
  public void onDestroy() {
    // Null checks cover an onCreate that did not reach these assignments.
    if (disposables != null) {
      disposables.dispose();
    }
    if (purchaseFlow != null) {
      purchaseFlow.dispose();
    }
    super.onDestroy();
  }

  @Override
  public PurchaseFlow getPresenter() {
    return purchaseFlow;
  }

  public Integer getCoordinatorLayoutId() {
    return R.id.activity_me_coordinator_layout;
  }

  /**
   * Enum singleton holding one PublishSubject. onResume calls emit, and observe hands out an
   * Observable view that callers cannot push into.
   */
  public enum TouchOwner {
    INSTANCE;

    private final Subject<Unit, Unit> subject = PublishSubject.create();

    public void emit() {
      this.subject.onNext(Unit.INSTANCE);
    }

    public Observable<Unit> observe() {
      return subject.asObservable();
    }
  }
}
