/*
 * Shows today's step, distance, calorie and active-minute totals, a week streak graph and a plan
 * progress line, all driven by three injected presenters that call back into this view.
 * onCreateView inflates and binds the layout, shows the sync icon or starts a today-only sync,
 * then starts a PresenterLoader. The presenters are injected and attached only when onLoaded runs,
 * so the lifecycle hooks check them for null. Between onViewCreated and onDestroyView, sync status
 * events arrive over EventBus on the main thread and toggle the sync icon, open dialogs or reload
 * the week. One shared ValueAnimator counts new day values up, and the status bar takes a darkened
 * day color while this tab is shown.
 */
package com.dradatro.android.me.modules.today;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.models.Streak;
import com.dradatro.android.me.modules.today.day_overview.DayOverviewContract;
import com.dradatro.android.me.modules.today.plan.PlanProgressInfoContract;
import com.dradatro.android.me.modules.today.week_overview.WeekOverviewContract;
import com.dradatro.android.me.modules.today.week_overview.dagger.WeekOverviewComponent;
import com.dradatro.android.me.services.sync.ForegroundSyncService;
import com.dradatro.android.me.ui.TodaySyncStateView;

import java.util.List;

import app.core.AdProvider.AdListener;
import app.core.Bounds;
import app.core.CalendarDate;
import app.core.ColorBlendUtils;
import app.core.ConfettiAnimation;
import app.core.ConfettiAnimation.ConfettiAnimationListener;
import app.core.ConfettiPieceFactory;
import app.core.ConfettiEmissionConfig;
import app.core.ConfettiWeekOverviewPresenter;
import app.core.DataItem;
import app.core.DayBackgroundView;
import app.core.DayOverviewPresenter;
import app.core.FormatUtils;
import javax.inject.Inject;
import app.core.LocationDataSource;
import app.core.LocationDataSource.Filter2;
import app.core.Logger;
import app.core.MeUtils;
import app.core.NavigationActivity;
import app.core.Navigator;
import app.core.OrbitPreferences;
import app.core.PlanProgressInfoPresenter;
import app.core.Presenter;
import app.core.PresenterLoader;
import app.core.PopupSelector;
import app.core.PopupSelector.PopupType;
import app.core.RoundedTextView;
import app.core.ServiceHolder;
import app.core.SessionColumns;
import app.core.StreakGraphView;
import app.core.SyncEngine;
import app.core.TrackedFragment;
import app.core.TrackingProvider;
import app.core.UserSession;
import app.core.WeekOverviewPresenter;
import app.core.AnimationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the three presenter view contracts and the loader callbacks, so one instance receives
 * results from all three presenters and is also the loader's callback target.
 */
@Instrumented
public class TodayFragment extends TrackedFragment implements DayOverviewContract.View, WeekOverviewContract.View, PlanProgressInfoContract.View, PresenterLoader.Callbacks<Presenter> {

    /**
     * Set by presenter.inject in onLoaded and null before that, which is why every use outside
     * onLoaded is null-checked.
     */
    @Inject
    public DayOverviewPresenter dayOverviewPresenter;

    @Inject
    public WeekOverviewPresenter weekOverviewPresenter;

    @Inject
    public PlanProgressInfoPresenter planProgressInfoPresenter;

    /**
     * Bound views are valid only from ButterKnife.bind in onCreateView until unbind in
     * onDestroyView.
     */
    @BindView(R.id.fragment_today_day_overview_toolbar)
    Toolbar toolbar;

    @BindView(R.id.fragment_today_day_overview_background)
    DayBackgroundView tvDayOverviewBackground;

    @BindView(R.id.fragment_today_day_overview_distance_label)
    TextView tvDayOverviewDistanceLabel;

    @BindView(R.id.fragment_today_day_overview_steps)
    TextView tvDayOverviewSteps;

    @BindView(R.id.fragment_today_day_overview_distance)
    TextView tvDayOverviewDistance;

    @BindView(R.id.fragment_today_day_overview_calories)
    TextView tvDayOverviewCalories;

    @BindView(R.id.fragment_today_day_overview_active_minutes)
    TextView tvDayOverviewActiveMinutes;

    @BindView(R.id.fragment_today_day_overview_steps_until_goal)
    TextView tvDayOverviewStepsUntilGoal;

    @BindView(R.id.fragment_today_week_overview)
    StreakGraphView weekOverview;

    @BindView(R.id.fragment_today_plan_progress_info)
    RoundedTextView planProgressInfo;

    @BindView(R.id.fragment_today_sync_state)
    TodaySyncStateView syncStateView;

    private Unbinder unbinder;
    /**
     * The last day color scaled by 0.8 in showOverview, reapplied when the fragment is shown
     * again; it stays 0 until the first overview arrives.
     */
    private int statusBarColor;
    /**
     * The inflated root that onCreateView returns; the field shadows the container parameter of
     * that method.
     */
    private ViewGroup container;
    private PresenterLoader fragmentHelper;
    /**
     * A single animator from 0 to 1 reused for every overview update; showOverview swaps its
     * update listener each time.
     */
    private final ValueAnimator backgroundAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    /**
     * Limits the interstitial ad to at most one per fragment instance, however often the week
     * overview reloads.
     */
    private boolean adShown = false;
    /**
     * Set by the confetti listener so that showDayDetails ignores new requests while confetti is
     * still playing.
     */
    private boolean transitionRunning = false;

    public TodayFragment() {
    }

    public static TodayFragment newInstance() {
        return new TodayFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resetting here lets a newly created fragment show the ad again.
        adShown = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, because the fragment manager adds the returned view itself.
        this.container = (ViewGroup) inflater.inflate(R.layout.fragment_today, container, false);
        unbinder = ButterKnife.bind(this, this.container);
        // When a today-only sync is already running, only the icon is shown instead of starting a
        // second sync.
        if (SyncEngine.getInstance().isTodayOnlySyncing()) {
            syncStateView.showIcon();
        } else {
            ForegroundSyncService.startTodayOnly(getActivity());
        }
        // The loader calls back createPresenter and onLoaded on this fragment, and only then are
        // the presenter fields usable.
        fragmentHelper = new PresenterLoader<>(this, this);
        fragmentHelper.start();
        // Fills the distance label with the right unit before any data has loaded.
        showEmptyState2();
        return this.container;
    }

    @Override
    public void showEmptyState2() {
        // Presenters can call this after the activity is finishing or the fragment is detached,
        // when getString and the views must not be touched.
        if (!isFragmentActive()) {
            return;
        }
        // Picks the short unit name from the user's metric setting, for example km when metric,
        // otherwise miles.
        @StringRes final int distanceUnitStringRes = UserSession.getInstance().isMetric() ? R.string.km_short : R.string.miles_short;
        final String distanceUnit = getString(distanceUnitStringRes);
        tvDayOverviewDistanceLabel.setText(getString(R.string.walked_km_or_mi, distanceUnit));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView means events that touch bound views
        // only arrive while those views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // The subscription and the animator are stopped before unbinding, so no event or animation
        // frame writes to a view that is being released.
        EventBus.getDefault().unregister(this);
        backgroundAnimator.cancel();

        if (unbinder != null) {
            unbinder.unbind();
        }
        // Presenters are only detached here; destroy happens later in onPresenterReset, so they
        // can survive a view rebuild.
        if (dayOverviewPresenter != null) {
            dayOverviewPresenter.onViewDetached();
        }
        if (weekOverviewPresenter != null) {
            weekOverviewPresenter.onViewDetached();
        }
        if (planProgressInfoPresenter != null) {
            planProgressInfoPresenter.onViewDetached();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Gives the status bar back its default primary_dark color when this fragment leaves the
        // activity.
        setStatusBarColor2(ContextCompat.getColor(getContext(), R.color.primary_dark));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden restores the default bar color; shown reapplies the saved day color and refreshes
        // the plan title, once the presenters have been injected.
        if (hidden) {
            setStatusBarColor2(ContextCompat.getColor(getActivity(), R.color.primary_dark));
        } else {
            if (weekOverviewPresenter != null) {
                setStatusBarColor2(statusBarColor);
            }
            if (planProgressInfoPresenter != null) {
                planProgressInfoPresenter.refreshPlanTitle();
            }
        }
    }

    @Override
    public Presenter createPresenter() {
        // Builds this fragment's Dagger component with the week overview module bound to this view
        // and returns its presenter, which onLoaded then uses for injection.
        return ((MeApplication) MeApplication.getInstance()).getFragmentComponentBuilder(TodayFragment.class).withModule(new WeekOverviewComponent.WeekOverviewModule(this)).getPresenter();
    }

    @Override
    public void onLoaded(Presenter presenter) {
        // Injection must come first, since the three presenter fields are null until it runs.
        presenter.inject(this);
        dayOverviewPresenter.onViewAttached(this);
        weekOverviewPresenter.attachView(this);
        planProgressInfoPresenter.onViewAttached(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (weekOverviewPresenter != null) {
            // The week presenter is told to load while resumed and to stop in onPause; both are
            // skipped before injection.
            weekOverviewPresenter.setLoading(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (weekOverviewPresenter != null) {
            weekOverviewPresenter.setLoading(false);
        }
    }

    @Override
    public void onPresenterReset() {
        // Ends the presenters' life for good, unlike onDestroyView, which only detaches them; the
        // checks cover a reset that happens before onLoaded.
        if (dayOverviewPresenter != null) {
            dayOverviewPresenter.destroy();
        }
        if (weekOverviewPresenter != null) {
            weekOverviewPresenter.destroy();
        }
        if (planProgressInfoPresenter != null) {
            planProgressInfoPresenter.destroy();
        }
    }

    @Override
    public void showOverview(SessionColumns.DailySession oldDaySession,
                             SessionColumns.DailySession newDaySession, float progressInPercent, @ColorInt int color,
                             String dateLabel) {
        // Cancelling and removing listeners before adding the new one stops the last animation's
        // listener, which holds the older sessions, from writing competing values into the same
        // text views.
        backgroundAnimator.cancel();
        backgroundAnimator.removeAllUpdateListeners();
        backgroundAnimator.setInterpolator(new FastOutSlowInInterpolator());
        backgroundAnimator.addUpdateListener(animation -> updateOverviewValues(oldDaySession, newDaySession, animation));
        backgroundAnimator.start();
        // The progress percentage is truncated to an int, so 67.9 is drawn as 67.
        tvDayOverviewBackground.setColorAndProgress(color, (int) progressInPercent, Math.max(0, 0));
        // Darkens the day color by a factor of 0.8 for the status bar.
        statusBarColor = ColorBlendUtils.scaleColor(color, 0.8f);
        // The bar is tinted only while the activity tab is current, so data arriving while another
        // tab is open leaves that tab's bar color alone.
        if (getActivity() instanceof NavigationActivity && "activity_tab".equalsIgnoreCase(((NavigationActivity) getActivity()).getCurrentTab())) {
            setStatusBarColor2(statusBarColor);
        }
        syncStateView.setTitle(dateLabel);

        // Tapping the plan progress line goes to stopPlanProgress.
        planProgressInfo.setOnClickListener(this::stopPlanProgress);
    }

    public void updateOverviewValues(SessionColumns.DailySession oldDaySession, SessionColumns.DailySession newDaySession, ValueAnimator animation) {
        // Runs on every animation frame, so the guard stops updates after the activity goes away.
        if (!isFragmentActive()) {
            return;
        }
        // The animator runs from 0.0 to 1.0, so this is the share of the way from old to new
        // values.
        float animationFraction = (float) animation.getAnimatedValue();

        // steps
        int oldStepsValue = oldDaySession == null ? 0 : Math.max(0, oldDaySession.steps);
        // Negative values count as 0, a null old session starts from 0, and a null new session
        // keeps the old value so nothing moves; for example old 1000, new 3000 at fraction 0.25
        // gives 1000 + 2000 × 0.25 = 1500.
        int newStepsValue = newDaySession == null ? oldStepsValue : Math.max(0, newDaySession.steps);
        int currentStepValue = (int) (oldStepsValue + (newStepsValue - oldStepsValue) * animationFraction);
        tvDayOverviewSteps.setText(FormatUtils.formatNumber(currentStepValue));

        // distance
        int oldDistanceValue = oldDaySession == null ? 0 : Math.max(0, oldDaySession.distance);
        // Same interpolation for distance; the raw int is passed to formatDistance, which does the
        // unit formatting.
        int newDistanceValue = newDaySession == null ? oldDistanceValue : Math.max(0, newDaySession.distance);
        int currentDistanceValue = (int) (oldDistanceValue + (newDistanceValue - oldDistanceValue) * animationFraction);
        tvDayOverviewDistance.setText(FormatUtils.formatDistance(currentDistanceValue));

        // calories
        int oldCaloriesValue = oldDaySession == null ? 0 : Math.max(0, oldDaySession.calories);
        // Same interpolation for calories, shown as a plain formatted number.
        int newCaloriesValue = newDaySession == null ? oldCaloriesValue : Math.max(0, newDaySession.calories);
        int currentCaloriesValue = (int) (oldCaloriesValue + (newCaloriesValue - oldCaloriesValue) * animationFraction);
        tvDayOverviewCalories.setText(FormatUtils.formatNumber(currentCaloriesValue));

        // active minutes
        int oldActiveValue = oldDaySession == null ? 0 : Math.max(0, oldDaySession.activeTime);
        // Same interpolation for active time, shown in the active minutes field.
        int newActiveValue = newDaySession == null ? oldActiveValue : Math.max(0, newDaySession.activeTime);
        int currentActiveValue = (int) (oldActiveValue + (newActiveValue - oldActiveValue) * animationFraction);
        tvDayOverviewActiveMinutes.setText(FormatUtils.formatNumber(currentActiveValue));
    }

    public void stopPlanProgress(View v) {
        // Before the presenters are injected a tap does nothing.
        if (planProgressInfoPresenter != null) {
            planProgressInfoPresenter.showEmptyState();
        }
    }

    @Override
    public void showStreak(SessionColumns.DailySession todayDailySession, Streak streak) {
        // The graph animates today's session and the optional streak; the developer menu passes a
        // null streak for the goal-only cases.
        weekOverview.animateChanges(todayDailySession, streak);
    }

    @Override
    public void showWeekOverview(List<SessionColumns.DailySession> sessionList, SessionColumns.DailySession todayDailySession, List<Streak> streaks) {
        // Day taps on the graph go back to the week presenter through updateWeekProgress.
        weekOverview.setOnDayClickedListener(this::updateWeekProgress);
        weekOverview.setValues(sessionList, todayDailySession, streaks);
        // The developer menu captures these lists for its own triggers.
        setupToolbarMenu(sessionList, streaks);
        // A popup type is chosen on each week load; an ad is shown only the first time per
        // instance, and an in-app message only records a screen view.
        PopupType popupType = PopupSelector.selectPopup();
        if (!adShown && popupType == PopupType.AD) {
            adShown = true;
            // show interstitial ad
            showInterstitialAd();
        } else if (popupType == PopupType.INAPP_MESSAGE) {
            TrackingProvider.getTrackingReporter2().trackScreen(getActivity(), "activity_tab_iam");
        }
    }

    public void updateWeekProgress(SessionColumns.DailySession selectedSession, float progressInPercent) {
        // Before injection a selected day is ignored.
        if (weekOverviewPresenter != null) {
            weekOverviewPresenter.setDayProgress(selectedSession, progressInPercent);
        }
    }

    @Override
    public void showDayDetails(ConfettiPieceFactory confettiConfig, ConfettiEmissionConfig blowConfigs) {
        // The activity's content root hosts the confetti so it can draw over the whole screen.
        final ViewGroup rootView = (ViewGroup) getActivity().findViewById(android.R.id.content);
        // Skips the call while earlier confetti is still running or when the root or either config
        // is missing.
        if (transitionRunning || rootView == null || confettiConfig == null || blowConfigs == null) {
            return;
        }

        Bounds bounds = new Bounds(0, 0, rootView.getWidth(), 0);
        ConfettiAnimation animation = new ConfettiAnimation(getActivity(), confettiConfig, bounds, rootView);
        // Each emission setting is copied from the config together with its random deviation.
        animation.setVelocityX(blowConfigs.velocityX, blowConfigs.velocityXDeviation).setVelocityY(blowConfigs.velocityY, blowConfigs.velocityYDeviation).setEmissionDuration(blowConfigs.emissionDuration).setEmissionRate(blowConfigs.emissionRate).setAccelerationX(blowConfigs.accelerationX, blowConfigs.accelerationXDeviation).setRotationalVelocity(blowConfigs.rotationalVelocity, blowConfigs.rotationalVelocityDeviation);
        animation.setAnimationListener(new ConfettiAnimationListener() {
            @Override
            public void onAnimationEventStart(AnimationEvent animationEvent) {
            }

            @Override
            public void onAnimationStart(ConfettiAnimation confettiAnimation) {
                // Blocks new confetti from starting until onAnimationEnd clears the flag.
                transitionRunning = true;
            }

            @Override
            public void onAnimationEnd(ConfettiAnimation confettiAnimation) {
                transitionRunning = false;
            }

            @Override
            public void onAnimationEventEnd(AnimationEvent animationEvent) {
            }
        });
        animation.animate();
    }

    @Override
    public void showEmptyState() {
        // Opens the plan tab when the host activity is a Navigator; with any other host nothing
        // happens.
        FragmentActivity activity = getActivity();
        if (activity instanceof Navigator) {
            Navigator navigator = (Navigator) activity;
            navigator.openScreen("plan_tab", null);
        }
    }

    @Override
    public void showMessage(String message) {
        // Presenter text, for example how many steps remain, goes into the steps-until-goal line.
        tvDayOverviewStepsUntilGoal.setText(message);
    }

    /**
     * MAIN thread mode is needed because every branch may touch views or build dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeSyncStatus.CurrentOperation currentOperation) {
        switch (currentOperation) {
            case ORBIT_PAIRED_IN_SETTINGS:
                // Offers to send the user to the system Bluetooth settings to unpair the device
                // there.
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.connect_already_paired_in_settings_section))
                        .setMessage(getString(R.string.connect_already_paired_in_settings_description))
                        .setPositiveButton(getString(R.string.unpair_device), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // redirect user to settings
                                Intent settingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                startActivity(settingsIntent);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
                break;
            case API_DEPRECATED:
                // Shows the update dialog only when MeUtils says it is due; the shown time is then
                // saved for later checks.
                if (!MeUtils.isUpdateDue(getActivity())) {
                    return;
                }

                // Sleep mode is turned off before the update prompt appears.
                OrbitPreferences.getInstance(getActivity()).setSleepModeActive(false);
                ServiceHolder.getService().lastTimePleaseUpdateDialogShown.set(System.currentTimeMillis());

                // The positive button opens the app's store page through a market intent; the
                // negative button just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.update_your_app_text))
                        .setPositiveButton(getString(R.string.update_your_app_positive_cta), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent showMarket = new Intent(Intent.ACTION_VIEW);
                                showMarket.setData(Uri.parse("market://details?id=com.dradatro.android.me.lite&utm_source=me.lite&utm_medium=android&utm_campaign=info.api_deprecated&utm_content=main.update_in_app_store"));
                                getActivity().startActivity(showMarket);
                            }
                        })
                        .setNegativeButton(getString(R.string.update_your_app_negative_cta), null)
                        .show();
                break;
            // Statuses for connecting or syncing show the icon; the statuses below for a finished
            // or successful sync hide it.
            case CONNECTING:
            case TODAY_ONLY_SYNC_STARTED:
            case SYNCING_WEARABLE_DATA:
                syncStateView.showIcon();
                break;
            case BACKGROUND_SYNC_OK:
            case FOREGROUND_CONNECTED_OK:
            case TODAY_ONLY_SYNC_FINISHED:
            case SYNCING_DRADATRO:
                syncStateView.hideIcon();
                break;
            // These errors only turn off sleep mode and leave the sync icon as it was.
            case AIRPLANE_MODE:
            case BLUETOOTH_OFF:
            case NOT_ALLOWED:
            case DISCOVERY_DEVICE_ALREADY_IN_USE:
                OrbitPreferences.getInstance(getActivity()).setSleepModeActive(false);
                break;
            case FOREGROUND_OK_DISCONNECTED:
            // A failed or dropped foreground connection hides the icon and also turns off sleep
            // mode.
            case FOREGROUND_CONNECTING_FAILED:
                syncStateView.hideIcon();
                OrbitPreferences.getInstance(getActivity()).setSleepModeActive(false);
                break;
            case STEPS_GOAL_UPDATED:
                // A changed steps goal reloads the week so the graph uses the new goal; any status
                // not listed has no effect.
                if (weekOverviewPresenter != null) {
                    weekOverviewPresenter.loadWeek();
                }
                break;
        }
    }

    private void showInterstitialAd() {
        // interstitial ad provider
        LocationDataSource interstitialAdProvider = new LocationDataSource(getContext(), new Filter2("/YOUR_NETWORK_CODE/Applications/Android/Android_Steps/Android_Steps_SplashScreen_MainScreen"));
        // Loads one interstitial ad; it is shown only if the activity still exists and is not
        // finishing when it loads, and errors are only logged.
        interstitialAdProvider.loadAd(getActivity(), new AdListener() {
            @Override
            public void onAdLoaded(DataItem dataItem) {
                final Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    // Posted through runOnUiThread so show runs on the UI thread whatever thread
                    // the listener is called on.
                    activity.runOnUiThread(dataItem::show);
                }
            }

            @Override
            public void onAdClosed() {
                Logger.d("TodayFragment", "ad closed");
            }

            @Override
            public void onError(int i, String message, Exception e) {
                Logger.e("TodayFragment", "onError: interstitialAdProviderError: " + i + ": " + message);
            }
        });
    }

    private void setStatusBarColor2(@ColorInt int color) {
        // Window.setStatusBarColor exists from Lollipop on, and the activity must still be active
        // to be used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isFragmentActive()) {
            getActivity().getWindow().setStatusBarColor(color);
        }
    }

    private boolean isFragmentActive() {
        // True only while the fragment has a non-finishing activity and is not detached; the other
        // methods use it to guard view and resource access.
        return getActivity() != null && !getActivity().isFinishing() && !isDetached();
    }

    // Adds the menu that triggers the today animations by hand
    private void setupToolbarMenu(List<SessionColumns.DailySession> sessionList, List<Streak> streaks) {
        // Only with developer settings on; checking for one of the menu's items avoids adding the
        // menu again on each week reload.
        if (MeUtils.getDeveloperSettings(getActivity())) {
            if (toolbar.getMenu().findItem(R.id.menu_item_today_reach_todays_goal) == null) {
                toolbar.inflateMenu(R.menu.today_animation_dev_triggers);
                toolbar.setOnMenuItemClickListener(item -> onToolbarMenuItemClick(sessionList, streaks, item));
            }
        }
    }

    public boolean onToolbarMenuItemClick(List<SessionColumns.DailySession> sessionList, List<Streak> streaks, MenuItem item) {
        // Takes the last list entry as today, so the list is expected to be non-empty with today
        // last.
        final SessionColumns.DailySession todayDailySession = sessionList.get(sessionList.size() - 1);
        switch (item.getItemId()) {
            case R.id.menu_item_today_reach_todays_goal: {
                final SessionColumns.DailySession newDailySession = copyDayData(todayDailySession);
                // Adding threshold − steps + 234 sets steps to the threshold plus 234; with a goal
                // of 10000 that makes 10234.
                newDailySession.steps += newDailySession.stepsGoalThreshold - newDailySession.steps + 234;
                showStreak(newDailySession, null);
                break;
            }
            case R.id.menu_item_today_reach_half_goal: {
                final SessionColumns.DailySession newDailySession = copyDayData(todayDailySession);
                // Integer half of the goal, then steps become that plus 234; a goal of 10000 gives
                // 5234.
                int stepsToHalfGoal = newDailySession.stepsGoalThreshold / 2;
                newDailySession.steps += stepsToHalfGoal - newDailySession.steps + 234;
                showStreak(newDailySession, null);
                break;
            }
            case R.id.menu_item_extend_streak: {
                if (!streaks.isEmpty()) {
                    // Stretches the newest streak so it ends today and fills today past the goal
                    // to match.
                    Streak currentStreak = streaks.get(streaks.size() - 1);
                    CalendarDate today = new CalendarDate(todayDailySession.calendarDay, todayDailySession.calendarMonth, todayDailySession.calendarYear);
                    Streak streak = new Streak(currentStreak.startDate, today);
                    final SessionColumns.DailySession newDailySession = copyDayData(todayDailySession);
                    newDailySession.steps += newDailySession.stepsGoalThreshold - newDailySession.steps + 234;
                    showStreak(newDailySession, streak);
                } else {
                    Toast.makeText(getContext(), "No streak to extend!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.menu_item_add_streak: {
                CalendarDate today = new CalendarDate(todayDailySession.calendarDay, todayDailySession.calendarMonth, todayDailySession.calendarYear);
                CalendarDate yesterday = today.copy().minusDays(1);
                Streak streak = new Streak(today.minusDays(1), yesterday);
                final SessionColumns.DailySession newDailySession = copyDayData(todayDailySession);
                newDailySession.steps += newDailySession.stepsGoalThreshold - newDailySession.steps + 234;
                showStreak(newDailySession, streak);
                break;
            }
            case R.id.menu_item_trigger_sync:
                // Starts the same today-only sync that onCreateView starts.
                ForegroundSyncService.startTodayOnly(getActivity());
                break;

            case R.id.menu_item_show_confetti: {
                // Gets a confetti piece factory and emission config from
                // ConfettiWeekOverviewPresenter and plays them through showDayDetails.
                final WeekOverviewContract.WeekOverviewModel confettiModel = new ConfettiWeekOverviewPresenter(getActivity());
                showDayDetails(confettiModel.getWeekSummary(), confettiModel.getDayDetails());
            }
        }

        // Every item, handled or not, is reported as consumed.
        return true;
    }

    @NonNull
    private SessionColumns.DailySession copyDayData(SessionColumns.DailySession todayDailySession) {
        // A copy lets the developer triggers change steps without touching the session the graph
        // holds; fields not copied keep the defaults of a new DailySession.
        SessionColumns.DailySession s = new SessionColumns.DailySession();
        s.rowId = todayDailySession.rowId;
        s.steps = todayDailySession.steps;
        s.distance = todayDailySession.distance;
        s.calories = todayDailySession.calories;
        s.activeTime = todayDailySession.activeTime;
        s.calendarYear = todayDailySession.calendarYear;
        s.calendarMonth = todayDailySession.calendarMonth;
        s.calendarDay = todayDailySession.calendarDay;
        s.stepsGoalThreshold = todayDailySession.stepsGoalThreshold;
        return s;
    }

    @Override
    public void showProgressInfo(@Nullable String progressInfo) {
        // The text may be null, as the annotation allows.
        planProgressInfo.setText(progressInfo);
    }
}
