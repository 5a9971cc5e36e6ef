/*
 * Shows one quantity for one page of a time-frame pager. The quantity is an integer type, tracked
 * as steps for 0, distance for 1, calories for 2, active minutes for 3 and sleep for 5. The
 * fragment sits inside a DetailTimeFrameFragment, which itself sits inside a DetailRootFragment.
 * onCreate reads the type, frame and pager position from the arguments. onViewCreated sets up
 * views, the FAQ hint and the reveal state, then calls loadData. loadData either binds the
 * parent's latestData to the graph, total, goal and subline, or, for sleep on a Day page, hosts a
 * child sleep fragment. Graph callbacks rebind the header while the user scrubs, or drill the root
 * down to a shorter time frame. Goal dialogs answer through onActivityResult, which can push goals
 * to the wearable and always reloads the parent's data. Help tooltips share state through the
 * static HelpState.instance. Sync events arrive over EventBus between onViewCreated and
 * onDestroyView and drive a spinning indicator.
 */
package com.dradatro.android.me.fragments.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dradatro.android.btle.wearable.data.GoalsData;
import com.dradatro.android.btle.wearable.data.UserData;
import com.dradatro.android.me.activities.MeFaqTourActivity;
import com.dradatro.android.me.config.MeConfiguration;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.timeframes.ui.TimeFrameGraph;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;

import shared.HelpStepOverlay;
import shared.HelpTooltip;
import shared.ColorRamp;
import shared.DailySessionContract;
import shared.TimeZoneProvider;
import shared.PremiumIntents;
import shared.StatsCalculator;
import shared.TimeFrameHost;
import shared.UserDataProvider;
import shared.PrefsHolder;
import shared.ConfigSync;
import shared.SyncState;
import shared.AppSettingsStore;
import shared.BaseFragment;
import shared.CaloriesGoalDialog;
import shared.ActiveMinutesGoalDialog;
import shared.SleepGoalDialog;
import shared.StepsGoalDialog;
import shared.DistanceGoalDialog;
import shared.TimeFrameItem;
import shared.AppSettings;
import shared.TimeFrameAdapter;
import shared.TimeFrame;
import shared.CalendarDate;
import shared.TimeFrameInfo;
import shared.DailyBar;
import shared.TimeFrameFactory;
import shared.TimeFrameData;
import shared.DailyProgressUtil;
import shared.FeatureFlags;
import shared.FeatureFlagsExtra;
import shared.ValueFormatter;
import shared.WearableGoals;
import shared.Interpolators;
import shared.HelpState;
import shared.UserManager;
import shared.UserSession;
import shared.DeviceCapabilities;
import shared.ConnectionType;
import shared.AppContext;
import shared.GoalsSyncMessage;
import shared.UserDataMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to its own graph for scrubs and bar clicks. It also acts as the session listener for a
 * child sleep fragment: when a session is deselected, the root pager moves one page forward.
 */
public class DetailQuantityFragment extends BaseFragment implements TimeFrameGraph.OnScrubListener, DetailSleepFragment.SleepSessionListener, TimeFrameGraph.OnBarClickListener
{
    /**
     * The ViewInjector's inject fills these package-private fields, and its reset sets them back
     * to null.
     */
    @InjectView(R.id.fragment_detail_quantity_root)
    View rootView;
    @InjectView(R.id.fragment_detail_quantity_graph)
    TimeFrameGraph timeFrameGraph;
    @InjectView(R.id.fragment_detail_quantity_quantity_icon)
    ImageView quantityIcon;
    @InjectView(R.id.fragment_detail_quantity_value_container)
    View valueContainer;
    @InjectView(R.id.fragment_detail_quantity_value)
    TextView valueView;
    @InjectView(R.id.fragment_detail_quantity_slash)
    TextView slashView;
    @InjectView(R.id.fragment_detail_quantity_change_goal)
    View changeGoalContainer;
    @InjectView(R.id.fragment_detail_quantity_goal)
    TextView goalView;
    @InjectView(R.id.fragment_detail_quantity_set_a_goal)
    TextView setAGoalView;
    @InjectView(R.id.fragment_detail_quantity_goal_icon_arrow)
    ImageView goalIconArrow;
    @InjectView(R.id.fragment_detail_quantity_goal_icon_gold)
    ImageView goalIconGold;
    @InjectView(R.id.fragment_detail_quantity_subline)
    TextView sublineView;
    @InjectView(R.id.fragment_detail_quantity_child_small)
    FrameLayout childFragmentContainerSmall;
    @InjectView(R.id.fragment_detail_quantity_child_big)
    FrameLayout childFragmentContainerBig;
    @InjectView(R.id.fragment_detail_quantity_faq)
    ImageView infoFaqView;
    @InjectView(R.id.fragment_detail_quantity_syncing_container)
    LinearLayout syncingContainer;
    @InjectView(R.id.fragment_detail_quantity_syncing_icon)
    ImageView syncingIcon;
    @InjectView(R.id.fragment_detail_quantity_syncing_text)
    TextView syncingText;
    private boolean viewCreated = false;
    /**
     * Set once in onViewCreated. revealViews and animateGraphBars read it to decide whether the
     * FAQ icon takes part in their fades.
     */
    private boolean showFaq = false;
    private int quantityType;
    private TimeFrame timeFrame;
    private TimeFrameInfo timeFrameInfo;
    /**
     * Each instance has its own formatters because SimpleDateFormat keeps mutable state.
     * onBarSelected changes timeFormat's time zone every time a Day bar is selected.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private ColorRamp colorRamp;
    /**
     * hasGoal and goalValue come from the first Day bar or from the daily sleep entry. goalValue
     * also decides how bindValue colours the number.
     */
    private boolean hasGoal;
    private int goalValue;
    /**
     * The sum over all bars of the last bound data. onGraphScrubEnd shows it again after a scrub.
     */
    private int totalValue;
    /**
     * The day's timestamp. Every goal dialog receives it so the new goal applies to the day shown.
     */
    private long dayTimestamp;
    private int pagerPosition;
    private boolean pendingReveal = false;
    /**
     * -1 means no bar is selected. animateGraphBars uses a selected timestamp to shrink that bar
     * last and to wait longer before dismissing the graph.
     */
    private long selectedBarTimestamp = -1;
    private boolean helpSuppressed = false;
    /**
     * Tells onBackPressed which help flag to mark as dismissed. -1 marks none. The scrub tooltip
     * in onResume sets 0.
     */
    private int backTarget = -1;
    /**
     * These three goals start from ValueFormatter defaults and are overwritten from the first Day
     * bar. onActivityResult sends all three together, so goals the user did not change keep their
     * current values.
     */
    private int stepsGoal = ValueFormatter.defaultGoal(0);
    private int activeMinuteGoal = ValueFormatter.defaultGoal(3);
    private int caloriesGoal = ValueFormatter.defaultGoal(2);
    private TimeFrameAdapter adapter;
    /**
     * Text and visibility captured at scrub start. onBarSelected overwrites the subline while
     * scrubbing, and onGraphScrubEnd puts these values back.
     */
    private CharSequence savedSubline;
    private int savedSublineVisibility;
    private ObjectAnimator syncingAnimator;
    /**
     * True while the sleep empty-state child is shown. hideSyncStatus then rebuilds the sleep
     * summary so data that just arrived can replace it.
     */
    private boolean showingEmptyState;
    private int pagerCount;
    /**
     * Only the last page can edit goals and show yesterday's value. On this page averageValue
     * stops before the current item.
     */
    private boolean isLastPage;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_detail_quantity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // These argument keys must be present. If the fragment was created without arguments,
        // getArguments() returns null and these reads throw.
        quantityType = getArguments().getInt("quantityType");
        timeFrame = (TimeFrame)getArguments().getSerializable("timeFrame");
        timeFrameInfo = (TimeFrameInfo)getArguments().getSerializable("timeFrameInfo");
        pagerPosition = getArguments().getInt("pagerPosition");
        pagerCount = getArguments().getInt("pagerCount");
        // Example: with pagerCount 5, position 4 gives true and positions 0 to 3 give false.
        isLastPage = pagerPosition == pagerCount - 1;

        // The page starts as not visible to the user. Until the pager marks it visible,
        // setUserVisibleHint tracks no screen and onViewCreated does not claim the root's reveal
        // flags.
        setUserVisibleHint(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // The colour ramp needs the activity, so it is created here rather than in onCreate.
        colorRamp = new ColorRamp(getActivity());
        quantityIcon.setImageResource(ValueFormatter.iconFor(quantityType));

        // Rotates the sync icon from 0 to 359 degrees every 750 ms, repeating forever at constant
        // speed. showSyncStatus and hideSyncStatus start and cancel it, and onDestroyView cancels
        // it.
        syncingAnimator = ObjectAnimator.ofFloat(syncingIcon, View.ROTATION, 0f, 359f);
        syncingAnimator.setDuration(750);
        syncingAnimator.setInterpolator(new LinearInterpolator());
        syncingAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Assumes the fixed nesting of root, time-frame fragment and this fragment. Any other
        // parent chain throws ClassCastException here.
        DetailRootFragment parent = (DetailRootFragment)((DetailTimeFrameFragment)getParentFragment()).getParentFragment();
        // Only the visible page consumes the root's one-shot initialized or pendingRefresh flag.
        // That page hides its header and fades it in once data is bound. Pages that are not
        // visible show their header at once.
        if (getUserVisibleHint())
        {
            if (!parent.initialized)
            {
                parent.initialized = true;
                pendingReveal = true;
                hideViews();
            }
            else if (parent.pendingRefresh)
            {
                parent.pendingRefresh = false;
                pendingReveal = true;
                hideViews();
            }
        }

        // A Day sleep page uses the big child container instead of the graph. Every other
        // combination shows the graph, and both child containers start hidden.
        if (quantityType == 5 && timeFrame == TimeFrame.Day)
        {
            // summary
            childFragmentContainerSmall.setVisibility(View.GONE);
            childFragmentContainerBig.setVisibility(View.VISIBLE);
            timeFrameGraph.setVisibility(View.GONE);
        }
        else
        {
            childFragmentContainerSmall.setVisibility(View.GONE);
            childFragmentContainerBig.setVisibility(View.GONE);
            timeFrameGraph.setVisibility(View.VISIBLE);
        }

        boolean paired = DeviceCapabilities.getInstance(getActivity()).getDevice(ConnectionType.DeviceType.WEARABLE) != null;
        // AppSettings.instance is created lazily. The same null check appears wherever the
        // settings are read.
        if (AppSettings.instance == null)
        {
            AppSettings.instance = new AppSettingsStore();
        }
        int faqShownCount = AppSettings.instance.faqShownCount.get();

        // The FAQ is offered for types 1, 2 and 3. It is offered for sleep only with a paired
        // wearable or the unlimitedDailyGoals feature, and never for steps.
        boolean faqAvailable = quantityType == 3
                || quantityType == 1
                || quantityType == 2
                || (quantityType == 5 && paired)
                || (quantityType == 5 && UserManager.get().features.contains("unlimitedDailyGoals"));
        // Non-sleep pages always count as having data. Sleep pages look up the daily session for
        // this page's date, and only a value above 0 counts as data.
        boolean hasData = true;
        if (quantityType == 5)
        {
            DailySessionContract.DailySessionData latestEntry = DailySessionContract.DailySessionData.get(getContext(), UserSession.get().userData.getId(), timeFrameInfo.date.year, timeFrameInfo.date.month, timeFrameInfo.date.day);
            hasData = latestEntry != null && latestEntry.value > 0;
        }

        // Example: an available FAQ with data and a shown count of 4 displays the hint. A count of
        // 5 or more hides it for good.
        showFaq = faqAvailable && hasData && faqShownCount < 5;

        if (showFaq)
        {
            // During a pending reveal, revealViews shows the FAQ icon later with a fade-in and a
            // bounce.
            if (!pendingReveal)
            {
                infoFaqView.setVisibility(View.VISIBLE);
            }

            quantityIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), MeFaqTourActivity.class);
                    intent.putExtra(MeFaqTourActivity.EXTRA_QUANTITY_TYPE, quantityType);
                    startActivity(intent);
                }
            });
        }

        // The root view must hold focus in touch mode, or the key listener below never receives
        // the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    // Only the back key is handled. It is consumed only when onBackPressed reports
                    // it handled; otherwise false lets the default handling run.
                    boolean consumed = onBackPressed();
                    if (consumed)
                    {
                        return true;
                    }
                }
                return false;
            }
        });

        loadData();

        // The fragment registers after loadData. If a sync is already running, the last known
        // status is replayed so the indicator appears without waiting for the next event.
        EventBus.getDefault().register(this);
        if (SyncState.get().isSyncing)
        {
            onEventMainThread(MeSyncStatus.getLastConnectionStatus());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs 1500 ms later on the goal view's handler. By then the page may be hidden or its
        // views reset, hence the guard on entry.
        goalView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (helpSuppressed || !getUserVisibleHint() || rootView == null)
                {
                    return;
                }
                // Goal help applies to steps only, and only when the goal view is enabled.
                // launchCount grows on every run, but the overlay appears only when the count
                // reaches exactly 1 and no tooltip is active.
                if (quantityType == 0 && goalView.isEnabled())
                {
                    if (HelpState.instance == null)
                    {
                        HelpState.instance = new HelpState();
                    }
                    HelpState helpState = HelpState.instance;
                    helpState.launchCount.set(helpState.launchCount.get() + 1);

                    Activity activity = getActivity();
                    if (helpState.activeTooltip == null && helpState.launchCount.get() == 1)
                    {
                        HelpStepOverlay.Builder builder = new HelpStepOverlay.Builder(activity);
                        builder.titleRes = R.string.help_step_details_goal_title;
                        builder.descriptionRes = R.string.help_step_details_goal_description;
                        HelpStepOverlay overlay = new HelpStepOverlay(builder.context);
                        overlay.setup(builder.titleRes, builder.descriptionRes, builder.iconRes);
                        overlay.show(activity.getWindow(), goalView);
                    }
                }

                // The scrub tooltip needs every one of these: no active tooltip, scrub help not
                // yet dismissed, range and goal help dismissed, at least two sessions, and more
                // than one launch. This check runs after the increment above.
                boolean tooltipShown = false;
                if (quantityType == 0)
                {
                    if (HelpState.instance == null)
                    {
                        HelpState.instance = new HelpState();
                    }
                    HelpState helpState = HelpState.instance;
                    if (helpState.activeTooltip == null
                            && !helpState.scrubHelpDismissed.get()
                            && helpState.rangeHelpDismissed.get()
                            && helpState.goalHelpDismissed.get()
                            && helpState.sessionCount.get() >= 2
                            && helpState.launchCount.get() > 1)
                    {
                        FragmentActivity activity = getActivity();
                        // The long-press gesture is anchored at the centre of the root view, in
                        // that view's own coordinates.
                        Point center = new Point(rootView.getWidth() / 2, rootView.getHeight() / 2);
                        String title = activity.getString(R.string.help_scrub_title);
                        String description = activity.getString(R.string.help_scrub_description);
                        HelpTooltip tooltip = HelpTooltip.create(activity, HelpTooltip.Gesture.LongPress, center, rootView, title, description);
                        if (tooltip != null)
                        {
                            if (helpState.activeTooltip != null)
                            {
                                helpState.activeTooltip.hide();
                            }
                            // The new tooltip becomes the shared active one. onGraphScrubStart and
                            // onBackPressed can then hide it.
                            helpState.activeTooltip = tooltip;
                            tooltip.show();
                            tooltipShown = true;
                        }
                    }
                }
                if (tooltipShown)
                {
                    // Pressing back while this tooltip is up marks scrub help as dismissed.
                    backTarget = 0;
                }
            }
        }, 1500);
    }

    @Override
    public void onDestroyView()
    {
        // The endless rotation is cancelled before the view goes away. EventBus is unregistered
        // after super, which matches the registration made in onViewCreated.
        if (syncingAnimator != null)
        {
            syncingAnimator.cancel();
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean getUserVisibleHint()
    {
        // A page counts as visible only when its parent is visible too. This keeps pages of a
        // hidden time frame from reporting themselves as shown.
        if (getParentFragment() != null)
        {
            return getParentFragment().getUserVisibleHint() && super.getUserVisibleHint();
        }
        else
        {
            return super.getUserVisibleHint();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint())
        {
            String screenName = null;
            // Example: type 2 on a Week page tracks "details_calories_week", and sleep on a Day
            // page tracks "details_sleep_day". Any type not listed here tracks nothing.
            switch (quantityType)
            {
                case 0:
                    screenName = "details_steps";
                    break;
                case 1:
                    screenName = "details_distance";
                    break;
                case 2:
                    screenName = "details_calories";
                    break;
                case 3:
                    screenName = "details_activeminutes";
                    break;
                case 5:
                    screenName = "details_sleep";
                    break;
            }
            if (screenName != null)
            {
                String timeFrameSuffix = "";
                if (timeFrame != null)
                {
                    switch (timeFrame)
                    {
                        case Day:
                            timeFrameSuffix = "_day";
                            break;
                        case Week:
                            timeFrameSuffix = "_week";
                            break;
                        case Month:
                            timeFrameSuffix = "_month";
                            break;
                        case Year:
                            timeFrameSuffix = "_year";
                            break;
                    }
                }
                if (timeFrameSuffix.length() > 0)
                {
                    screenName += timeFrameSuffix;
                }
                AppContext.get().appConfig.getTrackingReporter().trackScreen(getActivity(), screenName);
            }
        }
    }

    /**
     * Reads the data the parent time-frame fragment already holds. If the parent has no data yet,
     * nothing is bound.
     */
    public void loadData()
    {
        if (((DetailTimeFrameFragment)getParentFragment()).latestData == null)
        {
            return;
        }
        if (quantityType == 5 && timeFrame == TimeFrame.Day)
        {
            showSleepSummary();
        }
        else
        {
            bindTimeFrameData(((DetailTimeFrameFragment)getParentFragment()).latestData);
        }
    }

    /**
     * Re-reads this date's daily session each time. With data, it fills the header and hosts a
     * DetailSleepFragment. Without data, it hides the value and icon and hosts an empty-state
     * fragment whose kind DailyProgressUtil picks from the date.
     */
    private void showSleepSummary()
    {
        DailySessionContract.DailySessionData latestEntry = DailySessionContract.DailySessionData.get(getContext(), UserSession.get().userData.getId(), timeFrameInfo.date.year, timeFrameInfo.date.month, timeFrameInfo.date.day);
        boolean hasData = latestEntry != null && latestEntry.value > 0;
        BaseFragment child = null;
        if (hasData)
        {
            valueContainer.setVisibility(View.VISIBLE);
            quantityIcon.setVisibility(View.VISIBLE);
            showingEmptyState = false;
            bindDailySummary(latestEntry);
            child = DetailSleepFragment.newInstance(latestEntry);
        }
        else
        {
            valueContainer.setVisibility(View.GONE);
            quantityIcon.setVisibility(View.GONE);
            long date = timeFrameInfo.date.toTimestamp();
            DetailSleepEmptyStatesFragment.EmptyStateType emptyStateType = DailyProgressUtil.getEmptyStateType(getActivity(), date);
            showingEmptyState = true;
            child = DetailSleepEmptyStatesFragment.newInstance(emptyStateType, latestEntry);
        }
        // replace drops any earlier child, so repeated calls, such as those from hideSyncStatus,
        // do not stack fragments. Allowing state loss lets the call run even after the activity
        // has saved its state.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_detail_quantity_child_big, child).commitAllowingStateLoss();
    }

    /**
     * Does nothing when the data is null or the views are already reset. Otherwise it sets goal
     * and total, builds a fresh adapter for the graph, and then finishes any pending reveal.
     */
    private void bindTimeFrameData(TimeFrameData timeFrameData)
    {
        if (timeFrameData != null && rootView != null)
        {
            // hasGoal is cleared on every bind. Only a Day page with at least one bar sets it,
            // from the goal of the first bar's summary.
            hasGoal = false;
            if (timeFrame == TimeFrame.Day && timeFrameData.bars.size() > 0)
            {
                dayTimestamp = timeFrameData.bars.get(0).timestamp;
                goalValue = timeFrameData.bars.get(0).summary.getGoal(quantityType);
                hasGoal = goalValue > 0;

                // The other goals are taken from the same day so that onActivityResult can send a
                // complete goal set.
                stepsGoal = timeFrameData.bars.get(0).summary.getGoal(0);
                activeMinuteGoal = timeFrameData.bars.get(0).summary.getGoal(3);
                caloriesGoal = timeFrameData.bars.get(0).summary.getGoal(2);
            }

            totalValue = sumValues(timeFrameData.bars);
            bindValue(totalValue);
            updateGoalViews();

            timeFrameGraph.setVisibility(View.VISIBLE);
            childFragmentContainerSmall.setVisibility(View.GONE);

            // A new adapter is built on every bind. averageValue, onBarSelected and onBarClicked
            // read the adapter stored in this field.
            adapter = new TimeFrameAdapter(getActivity(), timeFrame, quantityType, timeFrameInfo, timeFrameData);
            timeFrameGraph.setAdapter(adapter);
            timeFrameGraph.setOnScrubListener(this);
            timeFrameGraph.setOnBarClickListener(this);

            bindSubline();

            // The reveal runs at most once, on the first bind after onViewCreated hid the header.
            if (pendingReveal)
            {
                pendingReveal = false;
                revealViews();
            }
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays the same role as bindTimeFrameData for the sleep summary, using the single daily entry
     * instead of bars. The graph and adapter are left alone here.
     */
    private void bindDailySummary(DailySessionContract.DailySessionData latestEntry)
    {
        if (rootView == null)
        {
            return;
        }
        hasGoal = false;
        if (timeFrame == TimeFrame.Day)
        {
            dayTimestamp = latestEntry.timestamp;
            goalValue = latestEntry.goalValue;
            hasGoal = goalValue > 0;
        }
        bindValue(latestEntry.value);
        updateGoalViews();
        bindSubline();

        if (pendingReveal)
        {
            pendingReveal = false;
            revealViews();
        }
    }

    /**
     * Each view's alpha is set to 0 before the view is made visible, so nothing flashes at full
     * opacity before the fade to 1 starts. The graph only becomes interactive once the header is
     * on its way in.
     */
    private void revealViews()
    {
        View[] views = new View[]{ quantityIcon, valueContainer, sublineView };
        for (View view : views)
        {
            view.setAlpha(0);
        }

        for (View view : views)
        {
            view.setVisibility(View.VISIBLE);
        }

        animateViews(1f, quantityIcon, valueContainer, sublineView);

        if (showFaq)
        {
            infoFaqView.setAlpha(0);
            infoFaqView.setVisibility(View.VISIBLE);
            animateViews(1f, infoFaqView);
            animateFaqHint();
        }

        timeFrameGraph.setInteractive(true);
    }

    /**
     * Fades the header out and shrinks every bar from scale 1 to 0 over 300 ms. The highlighted
     * bar starts 150 ms late and so ends at 450 ms, which is why the graph is dismissed after 450
     * ms when a bar is selected and after 300 ms otherwise. Without an adapter only the fades run.
     */
    public void animateGraphBars()
    {
        animateViews(0f, quantityIcon, valueContainer, sublineView);

        if (showFaq)
        {
            animateViews(0f, infoFaqView);
        }

        TimeFrameGraph graph = timeFrameGraph;
        long highlightedTimestamp = selectedBarTimestamp;
        if (graph.adapter != null)
        {
            graph.highlightedTimestamp = highlightedTimestamp;
            graph.setBarScale(1f);
            List<ObjectAnimator> animators = new ArrayList<>();
            for (int i = 0; i < graph.barViews.size(); i++)
            {
                if (graph.barViews.get(i) != null)
                {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(graph.barViews.get(i), "scale", 1f, 0f);
                    animator.setDuration(300);
                    // the selected bar shrinks last
                    if (graph.adapter.getItem(i).timestamp == highlightedTimestamp)
                    {
                        animator.setStartDelay(150);
                    }
                    animators.add(animator);
                }
            }
            graph.barAnimator = new AnimatorSet();
            graph.barAnimator.setInterpolator(Interpolators.defaultInterpolator());
            graph.barAnimator.playTogether(animators.toArray(new ObjectAnimator[animators.size()]));
            graph.barAnimator.start();
            // A graph with a range indicator also collapses both range ends to 0 with animation.
            if (graph.adapter.hasRange())
            {
                graph.rangeIndicator.setStart(0L, true);
                graph.rangeIndicator.setEnd(0L, true);
            }
            if (highlightedTimestamp != -1)
            {
                graph.dismissAfter(450);
                return;
            }
            graph.dismissAfter(300);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so the header keeps its space and the layout does not jump
     * when revealViews fades it back in.
     */
    private void hideViews()
    {
        for (View view : new View[]{ quantityIcon, valueContainer, sublineView })
        {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each view starts its alpha change 100 ms after the call and runs for 400 ms. Passing 1f
     * fades in and 0f fades out.
     */
    private static void animateViews(float to, View... views)
    {
        for (View view : views)
        {
            view.animate()
                    .alpha(to)
                    .setDuration(400)
                    .setStartDelay(100)
                    .setInterpolator(Interpolators.defaultInterpolator())
                    .start();
        }
    }

    private void animateFaqHint()
    {
        // Converts 8 dp into pixels for the current display density.
        float translationY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        ObjectAnimator animator = ObjectAnimator.ofFloat(infoFaqView, View.TRANSLATION_Y, 0, translationY, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(450);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // A repeat count of 2 gives three bounces in total, each going down and back over 450 ms,
        // starting 1.5 s after the reveal.
        animator.setRepeatCount(2);
        animator.setStartDelay(1500);
        animator.start();
    }

    /**
     * Rebuilds the goal area from hasGoal and canChangeGoal. All goal views are hidden first,
     * then: with a goal, the slash and goal show; without a goal but editable, the slash and "set
     * a goal" show; otherwise the value stands alone.
     */
    private void updateGoalViews()
    {
        // Gold means the premium upsell. It applies when the unlimitedDailyGoals feature is
        // missing and the type is neither steps (0) nor active minutes (3).
        boolean isGold = !UserManager.get().features.contains("unlimitedDailyGoals")
                && quantityType != 0 && quantityType != 3;

        // Goals can be edited only on the last Day page for an editable type. The goalPromptForced
        // setting overrides all three conditions.
        boolean canChangeGoal = timeFrame == TimeFrame.Day && ValueFormatter.isGoalEditable(quantityType) && isLastPage;
        if (AppSettings.instance == null)
        {
            AppSettings.instance = new AppSettingsStore();
        }
        if (AppSettings.instance.goalPromptForced.get())
        {
            canChangeGoal = true;
        }

        slashView.setVisibility(View.GONE);
        goalView.setVisibility(View.GONE);
        setAGoalView.setVisibility(View.GONE);
        goalIconArrow.setVisibility(View.GONE);
        goalIconGold.setVisibility(View.GONE);

        if (hasGoal)
        {
            slashView.setVisibility(View.VISIBLE);
            goalView.setVisibility(View.VISIBLE);
            goalView.setText(ValueFormatter.format(getActivity(), goalValue, quantityType));
        }
        else if (canChangeGoal)
        {
            slashView.setVisibility(View.VISIBLE);
            setAGoalView.setVisibility(View.VISIBLE);
        }

        if (canChangeGoal)
        {
            if (!isGold)
            {
                goalIconArrow.setVisibility(View.VISIBLE);
            }
            else
            {
                goalIconGold.setVisibility(View.VISIBLE);
            }

            // Non-gold clicks open the goal dialog for the type. The dialog is targeted at this
            // fragment with request code 0, so its result reaches onActivityResult. Gold clicks
            // open the premium screen instead.
            changeGoalContainer.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    if (!isGold)
                    {
                        DialogFragment goalDialog = null;
                        switch (quantityType)
                        {
                            case 0:
                                goalDialog = StepsGoalDialog.newInstance(dayTimestamp);
                                break;
                            case 1:
                                goalDialog = DistanceGoalDialog.newInstance(dayTimestamp);
                                break;
                            case 2:
                                goalDialog = CaloriesGoalDialog.newInstance(dayTimestamp);
                                break;
                            case 5:
                                goalDialog = SleepGoalDialog.newInstance(dayTimestamp);
                                break;
                            case 3:
                                goalDialog = ActiveMinutesGoalDialog.newInstance(dayTimestamp);
                                break;
                        }
                        if (goalDialog != null)
                        {
                            goalDialog.setTargetFragment(DetailQuantityFragment.this, 0);
                            goalDialog.show(getFragmentManager(), "goal-dialog");
                        }
                    }
                    else
                    {
                        Activity activity = getActivity();
                        String gtmContent = "premium_me_goalsgoalsgoals";
                        activity.startActivity(PremiumIntents.createIntent(activity, ((MeConfiguration)AppContext.get().appConfig).getTrackingReporter().trackingInfo, "detail_set_goal", gtmContent));
                    }
                }
            });
        }
    }

    /**
     * Colours the number and the icon by progress when a goal exists. Example: a value of 7500
     * with a goal of 10000 asks the ramp for the colour at 0.75. Without a goal, both use the
     * primary text colour.
     */
    private void bindValue(int value)
    {
        if (valueView == null)
        {
            return;
        }

        valueView.setText(ValueFormatter.format(getActivity(), value, quantityType));
        int valueColor;
        if (goalValue > 0)
        {
            valueColor = colorRamp.colorFor((float)value / (float)goalValue);
        }
        else
        {
            valueColor = ContextCompat.getColor(getActivity(), R.color.text_color_primary);
        }
        valueView.setTextColor(valueColor);
        quantityIcon.setColorFilter(valueColor);
    }

    /**
     * The subline depends on the frame. The last Day page shows yesterday's value, Week and Month
     * show the average per day over the adapter's items, and Year asks StatsCalculator for its
     * daily average. A Day page that is not the last one gets no text here.
     */
    private void bindSubline()
    {
        if (sublineView == null)
        {
            return;
        }

        if (timeFrame == TimeFrame.Day && isLastPage)
        {
            int yesterdayValue = YesterdayValue();
            // A missing record for yesterday returns -1 and leaves the existing subline text
            // unchanged.
            if (yesterdayValue >= 0)
            {
                sublineView.setText(getString(R.string.yesterday_value, ValueFormatter.format(getActivity(), yesterdayValue, quantityType)));
            }
        }
        else if (timeFrame == TimeFrame.Week || timeFrame == TimeFrame.Month)
        {
            int avgValue = averageValue();
            String formatted = ValueFormatter.format(getActivity(), avgValue, quantityType);
            sublineView.setText(getString(R.string.avg_per_day, formatted));
        }
        else if (timeFrame == TimeFrame.Year)
        {
            int avgValue = StatsCalculator.getInstance(getActivity()).getDailyAverage(UserSession.get().userData.getId(), timeFrameInfo, quantityType);
            String formatted = ValueFormatter.format(getActivity(), avgValue, quantityType);
            sublineView.setText(getString(R.string.avg_per_day, formatted));
        }
    }

    /**
     * Calendar takes care of month and year rollover. Day 1 of a month becomes the last day of the
     * month before, and the first day of January also moves back one year. CalendarDate months are
     * 1-based, hence the +1 when reading back from Calendar.
     */
    private int YesterdayValue()
    {
        CalendarDate endDate = timeFrameInfo.endDate;
        CalendarDate yesterday = new CalendarDate(endDate.day, endDate.month, endDate.year);
        Calendar cal = yesterday.toCalendar();
        cal.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.day = cal.get(Calendar.DAY_OF_MONTH);
        yesterday.month = cal.get(Calendar.MONTH) + 1;
        yesterday.year = cal.get(Calendar.YEAR);

        DailySessionContract.DailySessionData data = DailySessionContract.DailySessionData.get(getActivity(), UserSession.get().userData.getId(), yesterday.year, yesterday.month, yesterday.day);
        if (data != null)
        {
            return data.getValue(quantityType);
        }
        else
        {
            return -1;
        }
    }

    /**
     * Adds this type's value from every bar. On a Day page this sums the bars of that day; on
     * longer frames it sums all of their days.
     */
    private int sumValues(List<DailyBar> bars)
    {
        int value = 0;
        for (DailyBar bar : bars)
        {
            value += bar.summary.getValue(quantityType);
        }
        return value;
    }

    private int averageValue()
    {
        if (adapter == null)
        {
            return 0;
        }
        int sum = 0;
        int count = 0;
        int lastIndex = 0;
        // The count runs up to and including the first current item. The last page drops that
        // item, so its average stops before the current one; on other pages every item counts.
        for (TimeFrameItem item : adapter.items)
        {
            lastIndex += 1;
            if (item.isCurrent)
            {
                break;
            }
        }
        // If no item is marked current, the first loop counts every item. The last page then drops
        // only the final item.
        if (isLastPage)
        {
            lastIndex -= 1;
        }
        else
        {
            lastIndex = adapter.items.size();
        }
        for (int i = 0; i < lastIndex; i++)
        {
            // Items with no value are excluded from both the sum and the count, so empty days do
            // not pull the average down.
            if (adapter.items.get(i).value > 0)
            {
                sum += adapter.items.get(i).value;
                count += 1;
            }
        }

        // Example: on the last page with values 3, 0, 5, 4 (current), 2, the first loop stops at 4
        // items and drops the current one. That leaves 3 and 5, so the average is 8 / 2 = 4. On
        // any other page, 3 + 5 + 4 + 2 = 14 over 4 items gives 3 by integer division.
        return (count > 0 ? sum / count : 0);
    }

    @Override
    public final void onGraphScrubStart()
    {
        // The subline is captured before onBarSelected replaces it, so the end of the scrub can
        // restore it.
        savedSubline = sublineView.getText();
        savedSublineVisibility = sublineView.getVisibility();

        if (HelpState.instance == null)
        {
            HelpState.instance = new HelpState();
        }
        HelpState helpState = HelpState.instance;
        // Scrubbing counts as having learned the gesture. The scrub tip is marked dismissed and
        // any active tooltip is closed.
        helpState.scrubHelpDismissed.set(true);
        if (helpState.activeTooltip != null)
        {
            helpState.activeTooltip.hide();
            helpState.activeTooltip = null;
        }
    }

    @Override
    public final void onGraphScrubEnd()
    {
        // Goes back to the page total and the saved subline. The null check covers a scrub that
        // ends after the views were reset.
        bindValue(totalValue);
        if (sublineView != null)
        {
            sublineView.setText(savedSubline);
            sublineView.setVisibility(savedSublineVisibility);
        }
    }

    /**
     * Shows a single bar's value with a time label. Day pages use hours and minutes in the
     * provider's offset for that instant; Week and Month use the locale's short date format; Year
     * uses month and year.
     */
    @Override
    public final void onBarSelected(long timestamp, int value)
    {
        String timeString;
        long offset = TimeZoneProvider.get(getActivity()).getOffset(timestamp);
        // The calendar uses a zero-offset zone so the timestamp is read as-is. Only the Day format
        // applies a local offset.
        Calendar cal = new GregorianCalendar(new SimpleTimeZone(0, ""));
        cal.setTimeInMillis(timestamp);

        if (timeFrame == TimeFrame.Day)
        {
            timeFormat.setTimeZone(new SimpleTimeZone((int)offset, ""));
            timeString = timeFormat.format(cal.getTime());
        }
        else if (timeFrame == TimeFrame.Week || timeFrame == TimeFrame.Month)
        {
            timeString = DateFormat.getDateFormat(getActivity()).format(cal.getTime());
        }
        else
        {
            timeString = monthFormat.format(cal.getTime());
        }

        bindValue(value);

        // An empty adapter hides the subline rather than showing an "until" label for a bar that
        // has no data.
        if (adapter.isEmpty())
        {
            sublineView.setVisibility(View.GONE);
        }
        else
        {
            sublineView.setVisibility(View.VISIBLE);
            sublineView.setText(getString(R.string.value_until, timeString));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 0 is the one the goal dialogs are targeted with. Every result for it ends
        // with a reload of the parent's data.
        if (requestCode == 0)
        {
            switch (resultCode)
            {
                case 0:
                    // A wearable update is built only for result code 0, with result data present
                    // and ConfigSync enabled. It starts from the current day's goals and applies
                    // the dialog's new goal on top.
                    if (data != null && ConfigSync.isEnabled())
                    {
                        int dataType = data.getIntExtra("type", -1);
                        int dataGoal = data.getIntExtra("goal", -1);

                        GoalsData goalsData = new GoalsData();
                        goalsData.stepsGoal = stepsGoal;
                        goalsData.activeMinuteGoal = activeMinuteGoal;
                        goalsData.caloriesGoal = caloriesGoal;

                        int momentActiveGoal = PrefsHolder.get(getActivity()).preferences.getInt("momentPrimaryGoal", -1);
                        int dataActiveGoal = -1;
                        // A missing stored primary goal is treated as 1, the primary value that
                        // the steps case below produces.
                        if (momentActiveGoal == -1)
                        {
                            momentActiveGoal = 1;
                        }

                        // A non-positive goal, or a type not listed in the switch, leaves
                        // dataActiveGoal at -1. That never equals momentActiveGoal, so nothing is
                        // sent.
                        if (dataGoal > 0)
                        {

                            // Maps the quantity type to the wearable's goal index: steps 0 to 1,
                            // calories 2 to 3, active minutes 3 to 2. A steps change also sends
                            // the user data.
                            switch (dataType)
                            {
                                case 0:
                                    dataActiveGoal = 1;
                                    goalsData.stepsGoal = dataGoal;

                                    UserData userData = UserDataProvider.getUserData(getActivity(), UserSession.get());
                                    UserDataMessage userDataMessage = new UserDataMessage(userData);
                                    ConfigSync.send(getActivity(), userDataMessage);
                                    break;
                                case 2:
                                    // calories
                                    dataActiveGoal = 3;
                                    goalsData.caloriesGoal = dataGoal;
                                    break;
                                case 3:
                                    // active minutes
                                    dataActiveGoal = 2;
                                    goalsData.activeMinuteGoal = dataGoal;
                                    break;
                            }
                        }

                        if (WearableGoals.supports(DeviceCapabilities.getInstance(getActivity()).getDevice(ConnectionType.DeviceType.WEARABLE), WearableGoals.GoalType.PrimaryGoal))
                        {
                            // Goals are sent only when the wearable supports a primary goal and
                            // the goal just changed is the stored primary one.
                            if (dataActiveGoal == momentActiveGoal)
                            {
                                goalsData.activeGoal = momentActiveGoal;
                                GoalsSyncMessage goalsSyncMessage = new GoalsSyncMessage(goalsData);
                                goalsSyncMessage.callbackName = "setExtendedGoalsCallback";
                                ConfigSync.sendRequest(getContext(), goalsSyncMessage, null);
                            }

                        }
                    }
                    break;
                default:
                    break;
            }

            // The parent's loader is replaced and run again, with the parent as the callback. It
            // uses the root's time frame, or Day when the grandparent is not a DetailRootFragment.
            DetailTimeFrameFragment dtf = (DetailTimeFrameFragment)getParentFragment();
            dtf.dataLoader = TimeFrameFactory.create(dtf.getParentFragment() instanceof DetailRootFragment ? ((DetailRootFragment)dtf.getParentFragment()).timeFrame : TimeFrame.Day);
            dtf.dataLoader.load(dtf.getActivity(), dtf.timeFrameInfo, dtf);
        }
    }

    @Override
    public final boolean onBackPressed()
    {
        if (HelpState.instance == null)
        {
            HelpState.instance = new HelpState();
        }
        HelpState helpState = HelpState.instance;
        // backTarget selects which help tip the back press marks as dismissed. 0 is scrub, 1 is
        // goal and 2 is range; any other value marks none.
        switch (backTarget)
        {
            case 0:
                helpState.scrubHelpDismissed.set(true);
                break;
            case 1:
                helpState.goalHelpDismissed.set(true);
                break;
            case 2:
                helpState.rangeHelpDismissed.set(true);
                break;
        }
        boolean handled;
        // An open tooltip consumes the back press by closing. Only when no tooltip is open does
        // the press go to the base fragment.
        if (helpState.activeTooltip == null)
        {
            handled = false;
        }
        else
        {
            helpState.activeTooltip.hide();
            helpState.activeTooltip = null;
            handled = true;
        }
        if (!handled)
        {
            handled = super.onBackPressed();
        }
        return handled;
    }

    @Override
    public final void onSessionDeselected()
    {
        DetailRootFragment parent = (DetailRootFragment)((DetailTimeFrameFragment)getParentFragment()).getParentFragment();
        // Advances the root pager by one page with animation.
        parent.pager.setCurrentItem(parent.pager.pageIndex + 1, true);
    }

    /**
     * Only time frames longer than Day, inside a TimeFrameHost activity, drill down: Week to Day,
     * Month to Week, and any other frame to Month. The clicked timestamp is kept either way for
     * animateGraphBars.
     */
    @Override
    public final void onBarClicked(int index, long timestamp)
    {
        selectedBarTimestamp = timestamp;
        if (getActivity() instanceof TimeFrameHost && timeFrame != TimeFrame.Day)
        {
            TimeFrameItem tfItem = adapter.items.get(index);
            // Clicking the current item leaves the time frame unchanged.
            if (tfItem.isCurrent)
            {
                // we're already seeing the right one.
                return;
            }

            TimeFrame targetTimeFrame = timeFrame == TimeFrame.Week ? TimeFrame.Day : timeFrame == TimeFrame.Month ? TimeFrame.Week : TimeFrame.Month;

            if (AppSettings.instance == null)
            {
                AppSettings.instance = new AppSettingsStore();
            }
            // The clicked bar's start time is stored in the selectedDayTimestamp setting before
            // the root switches time frame.
            AppSettings.instance.selectedDayTimestamp.set(tfItem.bar.date.getStartTime());

            DetailRootFragment parent = (DetailRootFragment)((DetailTimeFrameFragment)getParentFragment()).getParentFragment();
            parent.timeFrame = targetTimeFrame;
            // Updates the root's time frame and moves its spinner to the matching index.
            parent.timeFrameSpinner.setSelection(parent.timeFrame.index, true);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeSyncStatus.CurrentOperation operation) {
        // When either feature flag is on, sync events leave the indicator untouched.
        boolean syncIndicatorDisabled = FeatureFlagsExtra.enabled || FeatureFlags.enabled;
        if (syncIndicatorDisabled) return;
        // Connecting shows the "connecting" text, and the syncing and calculating states show
        // "syncing". Every other state, including the success states, hides the indicator.
        switch (operation) {
            case CONNECTING:
                showSyncStatus(R.string.connecting);
                break;

            case SYNCING_WEARABLE_DATA:
            case SYNCING_GOOGLE_FIT:
            case CALCULATING_DATA:
                showSyncStatus(R.string.syncing);
                break;

            case SYNCING_DRADATRO:
                showSyncStatus(R.string.syncing);
                break;

            case FOREGROUND_OK_DISCONNECTED:
            case BACKGROUND_SYNC_OK:
            case FOREGROUND_CONNECTED_OK:
                hideSyncStatus();
                break;

            default:
                hideSyncStatus();
                break;
        }
    }

    private void showSyncStatus(int resId)
    {
        // Fades the row in over 350 ms and starts the rotation only if it is not already running.
        // Repeated events only change the text.
        syncingContainer.animate().alpha(1f).setDuration(350).start();
        syncingText.setText(getString(resId));
        if (!syncingAnimator.isStarted())
        {
            syncingAnimator.start();
        }
    }

    /**
     * Fades the row out and stops the rotation. If an empty sleep state is showing, it rebuilds
     * the summary so that data from the finished sync replaces it.
     */
    private void hideSyncStatus()
    {
        syncingContainer.animate().alpha(0f).setDuration(350).start();
        if (syncingAnimator.isStarted())
        {
            syncingAnimator.cancel();
        }
        if (showingEmptyState)
        {
            showSleepSummary();
        }
    }
}
