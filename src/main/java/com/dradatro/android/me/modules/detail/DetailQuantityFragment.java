/*
 * Shows one pager page of a quantity detail screen: a headline total, a time-frame graph and, for
 * sleep on a day page, a child fragment with the sleep detail or an empty state. Loading runs from
 * reloadSummary through a SummaryLoaderBase to onSummaryLoaded, which either fills the graph and
 * totals in applySummary or, for a day of sleep, reads the DailySession in loadSleepData. Reloads
 * are also triggered by daily-session content changes (observed between onStart and onStop), by
 * sync status events from EventBus and by the step goal dialog result. Bar clicks drill down to a
 * finer time frame through the parent DetailRootFragment, whose dataLoaded and refreshed flags
 * decide whether the graph animates in.
 */
package com.dradatro.android.me.modules.detail;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.dradatro.android.btle.wearable.data.GoalsData;
import com.dradatro.android.btle.wearable.data.UserData;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.timeframes.ui.TimeFrameGraph;
import com.dradatro.android.me.ui.DetailTopValuesView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;

import app.core.Airplane;
import app.core.BackgroundHandlers;
import app.core.BaseFragment;
import app.core.MeUtils;
import app.core.SessionColumns.DailySession;
import app.core.TimelinePoint;
import app.core.DateRange;
import app.core.DetailActivity;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DisplayOptions;
import app.core.GoalsCallback;
import app.core.OrbitPreferences;
import app.core.MetricDefaults;
import app.core.ServiceHolder;
import app.core.SleepImprovementItems;
import app.core.StepGoalDialogFragment;
import app.core.SleepSessionTables.SleepSession;
import app.core.SummaryEntry;
import app.core.SummaryLoaderBase;
import app.core.SummaryResult;
import app.core.TimeFrame;
import app.core.TimelineAdapter;
import app.core.TrackingReporterProvider;
import app.core.UserDataCallback;
import app.core.UserSession;
import app.core.WatchModels;
import app.core.WearableDataMapper;
import app.core.WearableConnectionFacade;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The parent fragment must be a DetailRootFragment, because getRootFragment casts to it and
 * several callbacks go through it.
 */
public class DetailQuantityFragment extends BaseFragment implements TimeFrameGraph.ScrubListener, DetailSleepFragment.ParentSleepListener, TimeFrameGraph.BarClickListener, SummaryLoaderBase.LoadListener {
    private TimeFrame timeFrame;
    private DateRange dateRange;
    private int quantityType;
    /**
     * Sum of the primary values over all loaded segments; onScrubEnd puts it back into the
     * headline after scrubbing.
     */
    private int totalValue;
    private long selectedTimeMillis;
    /**
     * Set at most once per onViewCreated and cleared as soon as the graph animates in, so one load
     * animates at most once.
     */
    private boolean animateOnLoad = false;
    private boolean isLastPage;
    /**
     * True while the sleep child shows the empty state; refreshIfNeeded then retries loadSleepData
     * on sync events.
     */
    private boolean showingEmptyState;
    private ContentObserver contentObserver;
    /**
     * Time of the last clicked bar, -1 until one is clicked; refresh animates the graph out at
     * this time.
     */
    private long scrubMillis = -1;

    private SummaryLoaderBase summaryLoader;
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    private TimelineAdapter timelineAdapter;

    /**
     * Defaults until a day summary supplies the day's goals; buildGoalsData sends all three goals
     * whenever one of them changes.
     */
    private int stepsGoal = MetricDefaults.getMetricGoal(0);
    private int activeMinutesGoal = MetricDefaults.getMetricGoal(3);
    private int caloriesGoal = MetricDefaults.getMetricGoal(2);

    @BindView(R.id.fragment_detail_quantity_root)
    View rootView;
    @BindView(R.id.fragment_detail_quantity_graph)
    TimeFrameGraph timeFrameGraph;
    @BindView(R.id.fragment_detail_quantity_child)
    FrameLayout childFragmentContainer;
    @BindView(R.id.fragment_detail_quantity_top_values)
    DetailTopValuesView detailTopValues;

    /**
     * Everything onCreate needs travels in the arguments bundle, so the values are restored when
     * the system recreates the fragment.
     */
    public static DetailQuantityFragment newInstance(int quantityType, TimeFrame timeFrame, DateRange dateRange, int pagerPosition, int pagerCount) {
        Bundle arguments = new Bundle();
        arguments.putInt("quantityType", quantityType);
        arguments.putSerializable("timeFrame", timeFrame);
        arguments.putSerializable("timeFrameInfo", dateRange);
        arguments.putInt("pagerPosition", pagerPosition);
        arguments.putInt("pagerCount", pagerCount);

        DetailQuantityFragment fragment = new DetailQuantityFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads back the keys written by newInstance; the date range is stored under
        // "timeFrameInfo".
        quantityType = getArguments().getInt("quantityType");
        timeFrame = (TimeFrame)getArguments().getSerializable("timeFrame");
        dateRange = (DateRange)getArguments().getSerializable("timeFrameInfo");

        // The last pager position is count minus one, e.g. position 4 of 5 pages gives true and
        // position 3 gives false.
        isLastPage = getArguments().getInt("pagerPosition") == getArguments().getInt("pagerCount")-1;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        detailTopValues.setTotal(quantityType, timeFrame);

        // The goal view (hidden for the other metrics) opens the step goal dialog for this page's
        // day; its result comes back to onActivityResult with request code 0.
        if (quantityType == 0) {
            view.findViewById(R.id.fragment_detail_quantity_change_goal).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fragment_detail_quantity_change_goal).setOnClickListener(this::showStepGoalDialog);
        }

        // The flags below live on the parent, so they are shared by all pages under it.
        DetailRootFragment rootFragment = getRootFragment();

        // Only a visible page consumes a flag: the first visible page to build its view animates
        // the first load, and after a refresh the next visible page clears refreshed and animates
        // once.
        if (getUserVisibleHint()) {
            if (!rootFragment.dataLoaded) {
                rootFragment.dataLoaded = true;
                animateOnLoad = true;
            }
            else if (rootFragment.refreshed) {
                rootFragment.refreshed = false;
                animateOnLoad = true;
            }
        }

        // A sleep day page shows its data in the child container instead of the graph.
        if (quantityType == 5 && timeFrame == TimeFrame.Day) {
            timeFrameGraph.setVisibility(View.GONE);
        }
        else {
            timeFrameGraph.setVisibility(View.VISIBLE);
        }

        // The view must hold focus to receive key events, so that back presses reach
        // handleBackKey.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this::handleBackKey);


        // The view can be rebuilt for the same fragment, and EventBus throws when the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Replays the last known connection status so a page built mid-sync reacts as if it had
        // received the event.
        if (WearableConnectionFacade.isConnected()) {
            onEventMainThread(MeSyncStatus.getLastConnectionStatus());
        }

        // The first load starts here; the observer below only exists for later changes.
        reloadSummary();

        //reload the summary when the sample data changes
        contentObserver = new ContentObserver(BackgroundHandlers.getInstance().getContentObserverHandler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                SummaryLoaderBase.clearCache();
                reloadSummary();
            }
        };
    }

    /**
     * Returns what onBackPressed returns for the back key and false for any other key, leaving
     * those to the view.
     */
    public boolean handleBackKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onBackPressed();
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the observer created in onViewCreated, which runs before onStart; child URIs are
        // included via the true flag.
        getActivity().getContentResolver().registerContentObserver(SampleFacade.CONTENT_URI_DAILY_SESSION, true, contentObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with the register in onViewCreated, so a rebuilt view registers again.
        EventBus.getDefault().unregister(this);

        // Stops a pending load, since its result would target views that are being released.
        if (summaryLoader != null) summaryLoader.cancel(true);
    }

    @Override
    public boolean getUserVisibleHint() {
        // A page counts as visible only when both it and its parent are, so pages of a hidden
        // parent are not tracked or animated.
        if (getParentFragment() != null) {
            return getParentFragment().getUserVisibleHint() && super.getUserVisibleHint();
        }
        else {
            return super.getUserVisibleHint();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, a screen view is reported.
        if (getUserVisibleHint()) {
            trackPage();
        }
    }

    public void reloadSummary() {
        // Cancels the previous loader so that summaryLoader always refers to the latest request.
        if (summaryLoader != null) summaryLoader.cancel(true);

        summaryLoader = SummaryLoaderBase.create(timeFrame);
        summaryLoader.load(getActivity(), dateRange, this);
    }

    @Override
    public void onSummaryLoaded(SummaryResult summary) {
        // A null result is ignored and leaves the current display unchanged.
        if (summary == null) {
            return;
        }

        // For a sleep day the summary itself is not applied; the data comes from the DailySession
        // in loadSleepData.
        if (quantityType == 5 && timeFrame == TimeFrame.Day) {
            loadSleepData();
        }
        else {
            applySummary(summary);
        }
    }

    public void applySummary(SummaryResult summary) {
        // rootView becomes null once the bindings are cleared, so a result that arrives after the
        // view is gone does nothing.
        if (summary != null && rootView != null) {

            // A day page takes the selected time and the three goals from its first segment; other
            // frames keep their earlier values.
            if (timeFrame == TimeFrame.Day && summary.segments.size() > 0) {
                selectedTimeMillis = summary.segments.get(0).timeMillis;

                stepsGoal = summary.segments.get(0).values.getSecondary(0);
                activeMinutesGoal = summary.segments.get(0).values.getSecondary(3);
                caloriesGoal = summary.segments.get(0).values.getSecondary(2);
            }

            totalValue = computeTotal(summary.segments);
            detailTopValues.setTotalValue(totalValue);

            timeFrameGraph.setVisibility(View.VISIBLE);
            // A new adapter is built per load, and the listeners are set again on each load.
            timelineAdapter = new TimelineAdapter(getActivity(), timeFrame, quantityType, summary);
            timeFrameGraph.setAdapter(timelineAdapter);
            timeFrameGraph.setOnScrubListener(this);
            timeFrameGraph.setOnBarClickListener(this);

            updateSubline();

            if (animateOnLoad) {
                animateOnLoad = false;
                animateGraphIn();
            }

            showRoot();
        }
    }

    public void refresh() {
        // Animates out at the last clicked bar's time, or -1 when no bar has been clicked.
        timeFrameGraph.animateOut(scrubMillis);
    }

    //region ScrubListener overrides
    @Override
    public void onScrubStart() {
    }

    @Override
    public void onScrubEnd() {
        if (timelineAdapter.hasData()) return;

        if (detailTopValues != null) {
            detailTopValues.refreshTotalLabel();
            detailTopValues.setTotalValue(totalValue);
        }
    }

    @Override
    public void onScrubChanged(long timeMillis, int value) {
        if (timelineAdapter.hasData()) return;
        String foundStr;

        // Day pages show a clock time in the user's 12 or 24 hour setting, week and month pages a
        // short date, and other frames a month and year.
        if (timeFrame == TimeFrame.Day) {
            SimpleDateFormat timeFormat;
            if(DateFormat.is24HourFormat(getActivity())){
                timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            }else {
                timeFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
            }

            // A zero-offset zone renders the millis without the device's own zone shift.
            timeFormat.setTimeZone(new SimpleTimeZone(0, ""));
            foundStr = timeFormat.format(new Date(timeMillis + 1000 * 60 * 60));
        }
        else if(timeFrame == TimeFrame.Week || timeFrame == TimeFrame.Month){
            foundStr = DateFormat.getDateFormat(getActivity()).format(new Date(timeMillis));
        }else {
            foundStr = monthFormat.format(new Date(timeMillis));
        }
        detailTopValues.setTotalValue(value);
        if (!timelineAdapter.hasData())
            detailTopValues.setTotalLabel(getString(R.string.value_until, foundStr));
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one showStepGoalDialog sets on the dialog; only result code 0 with
        // data changes goals, but every result reloads the summary.
        if (requestCode == 0) {
            switch (resultCode) {
                case 0:
                    if (data != null) {
                        handleGoalIntent(data);
                    }
                    break;
                default:
                    break;
            }
            reloadSummary();
        }
    }

    private void showStepGoalDialog(View goalView) {
        // The dialog edits the DailySession row for the first day of this page's range; with no
        // row for that day, nothing is shown.
        DailySession dailySession = DailySession.findByDate(getContext(), MeUtils.getUserId(), dateRange.start.year, dateRange.start.month, dateRange.start.day);
        if (dailySession == null) return;
        StepGoalDialogFragment goalDialog = StepGoalDialogFragment.newInstance(dailySession.rowId);
        // Setting this fragment as target with code 0 routes the dialog's result to
        // onActivityResult.
        goalDialog.setTargetFragment(this, 0);
        goalDialog.show(getFragmentManager(), "goal-dialog");
    }

    public DetailRootFragment getRootFragment() {
        return (DetailRootFragment)getParentFragment();
    }

    @Override
    public void onSleepSessionChanged(SleepSession sleepSession) {
        getRootFragment().loadFrameData();
    }

    //region BarClickListener overrides.
    @Override
    public void onBarClick(int position, long time) {
        // Stored before the checks below, so refresh uses this time even when no drill-down
        // happens.
        scrubMillis = time;

        // Drill-down happens only inside DetailActivity and not from day pages, the finest frame;
        // flagged entries are ignored.
        if (getActivity() instanceof DetailActivity && timeFrame != TimeFrame.Day) {
            TimelinePoint entry = timelineAdapter.getEntry(position);
            if (entry.flagged) {
                return;
            }

            // Week goes to Day, Month to Week and any other frame (Year) to Month.
            TimeFrame newTimeFrame = timeFrame == TimeFrame.Week ? TimeFrame.Day : timeFrame == TimeFrame.Month ? TimeFrame.Week : TimeFrame.Month;

            // The key date is stored in the service before the root switches frames, so the new
            // frame opens on the clicked bar's date.
            ServiceHolder.getService().timeFilterKeyDate.set(entry.entry.date.toIsoString());
            getRootFragment().onTimeFrameChanged(newTimeFrame);
        }
    }
    //endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeSyncStatus.CurrentOperation operation) {
        // While airplane mode is on, status events are ignored entirely.
        if (Airplane.isAirplaneModeOn()) {
            return;
        }

        // In-progress states change nothing. A Dradatro sync reloads the summary, and finished or
        // unknown states also retry a sleep empty state.
        switch (operation) {
            case CONNECTING:
            case SYNCING_WEARABLE_DATA:		//fall through
            case SYNCING_GOOGLE_FIT:
            case CALCULATING_DATA: {
                break;
            }
            case SYNCING_DRADATRO: {
                reloadSummary();
                break;
            }
            case FOREGROUND_OK_DISCONNECTED: 	//fall through
            case BACKGROUND_SYNC_OK: //fall through
            case FOREGROUND_CONNECTED_OK: {
                refreshIfNeeded();
                reloadSummary();
                break;
            }
            default: {
                refreshIfNeeded();
                reloadSummary();
                break;
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_detail_quantity;
    }

    /**
     * Builds a screen name from the metric and frame, e.g. type 2 on a Week page gives
     * "details_calories_week"; types without a case, such as 4, are not reported.
     */
    private void trackPage() {
        String path;
        switch (quantityType) {
            case 0:
                path = "details_steps";
                break;
            case 1:
                path = "details_distance";
                break;
            case 2:
                path = "details_calories";
                break;
            case 3:
                path = "details_activeminutes";
                break;
            case 5:
                path = "details_sleep";
                break;
            default:
                return;
        }

        String suffix = getTimeFrameSuffix();
        if (suffix.length() > 0) {
            path += suffix;
        }

        TrackingReporterProvider.getTrackingReporter().trackScreen(getActivity(), path);
    }
    private String getTimeFrameSuffix() {
        // With no time frame the path gets no suffix.
        if (timeFrame == null) {
            return "";
        }

        switch (timeFrame) {
            case Day:
                return "_day";
            case Week:
                return "_week";
            case Month:
                return "_month";
            case Year:
                return "_year";
            default:
                return "";
        }
    }

    //region Sleep stuff.
    private void loadSleepData() {
        // Returns early once the bindings are cleared.
        if (detailTopValues == null) return;
        DailySession dailySession = DailySession.findByDate(getContext(), MeUtils.getUserId(), dateRange.start.year, dateRange.start.month, dateRange.start.day);
        // A session with zero sleep time counts as no data, same as a missing session.
        boolean hasSleepData = dailySession != null && dailySession.sleepTime > 0;
        BaseFragment fragment = null;
        if (hasSleepData) {
            showingEmptyState = false;
            applyDailySession(dailySession);
            fragment = DetailSleepFragment.newInstance(dailySession);
        }
        else {
            // The empty state kind is chosen for the end of the page's first day.
            long time = dateRange.start.endOfDayMillis();
            DetailSleepEmptyStatesFragment.EmptyStateType state = MeUtils.getSleepEmptyState(getActivity(), time);
            showingEmptyState = true;
            fragment = DetailSleepEmptyStatesFragment.newInstance(state, dailySession);
            detailTopValues.setVisibility(View.GONE);
        }

        if (fragment != null) {
            // Allows the swap after the state is saved, which a plain commit would reject with an
            // exception, because this can run from async load and sync callbacks.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_detail_quantity_child, fragment).commitAllowingStateLoss();
        }
    }

    private void applyDailySession(DailySession dailySession) {
        // Returns early once the bindings are cleared.
        if (rootView == null) return;

        if (timeFrame == TimeFrame.Day) {
            selectedTimeMillis = dailySession.rowId;
        }

        detailTopValues.setTotalValue(dailySession.sleepTime);

        updateSubline();

        if (animateOnLoad) {
            animateOnLoad = false;
            animateGraphIn();
        }
    }
    //endregion

    private void updateSubline() {
        if (detailTopValues == null) return;

        // A sleep day page has no subline.
        if (timeFrame == TimeFrame.Day && quantityType == 5) {
            //don't show subline in this case
            return;
        }

        // The subline is built from the current adapter and selected time, so it follows
        // applySummary or applyDailySession.
        DisplayOptions sublineItem = SleepImprovementItems.createSublineItem(getContext(), timelineAdapter, quantityType, selectedTimeMillis, isLastPage, timeFrame);
        detailTopValues.setSubline(sublineItem);
    }

    private void animateGraphIn() {
        timeFrameGraph.animateIn(true);
    }

    private void showRoot() {
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Sums the primary value for this page's quantity type, e.g. segments with 100 and 250 give
     * 350; an empty list gives 0.
     */
    private int computeTotal(List<SummaryEntry> segments) {
        int total = 0;
        for (SummaryEntry summary : segments) {
            total += summary.values.getPrimary(quantityType);
        }
        return  total;
    }

    private void handleGoalIntent(Intent data) {
        // Goal changes reach the wearable only while it is connected; otherwise the intent is
        // ignored and only the reload in onActivityResult happens.
        if (WearableConnectionFacade.isConnected()) {
            int type = data.getIntExtra("type", -1);
            int goal = data.getIntExtra("goal", -1);

            GoalsData goalsData = buildGoalsData();

            // A stored primary goal of -1 is treated as goal set 1.
            int primaryGoal = OrbitPreferences.getInstance(getActivity()).getMomentPrimaryGoal();
            int goalSet = -1;
            if (primaryGoal == -1) {
                primaryGoal = 1;
            }

            // A positive goal updates one field and records its goal set: type 3 gives set 2, type
            // 0 gives set 1 and type 2 gives set 3; other types change nothing.
            if (goal > 0) {
                switch (type) {
                    case 3:
                        goalSet = 2;
                        goalsData.setActiveMinuteGoal(goal);
                        break;
                    case 0:
                        goalSet = 1;
                        goalsData.setStepsGoal(goal);
                        // A changed step goal also sends the user data built from the current
                        // session.
                        UserData userData = WearableDataMapper.buildUserData(getActivity(), UserSession.getInstance());
                        WearableConnectionFacade.fetch(getActivity(), new UserDataCallback(userData));
                        break;
                    case 2:
                        goalSet = 3;
                        goalsData.setCaloriesGoal(goal);
                        break;
                    default:
                        break;
                }
            }

            boolean supportsExtendedGoals = WatchModels.supports(
                    DeviceManager.getInstance(getActivity()).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE),
                    WatchModels.Feature.PrimaryGoal);

            // The goals are sent only if the first wearable supports primary goals and the changed
            // goal set equals the primary one, e.g. type 0 with no stored primary goal gives 1
            // equal to 1 and sends.
            if (supportsExtendedGoals && goalsData != null && goalSet == primaryGoal) {
                goalsData.setActiveGoal(primaryGoal);
                // The request is sent under the name setExtendedGoalsCallback.
                GoalsCallback request = new GoalsCallback(goalsData);
                WearableConnectionFacade.fetchWithCallback(getContext(), request, null);
            }
        }
    }

    private GoalsData buildGoalsData() {
        // Starts from the goals held by the fragment, so unchanged goals are sent with their
        // current values.
        GoalsData goals = new GoalsData();
        goals.setStepsGoal(stepsGoal);
        goals.setActiveMinuteGoal(activeMinutesGoal);
        goals.setCaloriesGoal(caloriesGoal);
        return goals;
    }

    private void refreshIfNeeded() {
        // Only the sleep empty state is retried, because a sync may have produced the missing
        // session.
        if (showingEmptyState) {
            loadSleepData();
        }
    }
}
