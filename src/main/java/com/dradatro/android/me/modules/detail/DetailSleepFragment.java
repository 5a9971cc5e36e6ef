/*
 * Shows one day's sleep detail. onCreate resolves the daily session from the row id in the
 * arguments. onViewCreated starts SleepDataLoader for the day, and its data is applied by
 * showSleepData, which fills the session graph, the sunrise/sunset view and the time legend and
 * picks a session. updateSleepView then shows the selected session: manual sessions get a text
 * subline, and other sessions start SleepTraceLoader, whose segments updateSleepTrace turns into
 * stage percentages in the parent's top-values view. Two static LRU caches are shared by every
 * instance, and a content observer, registered from onStart to onStop, clears them and reloads
 * when the day's rows change.
 */
package com.dradatro.android.me.modules.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.EventTraceElement;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.DetailTopValuesView;
import com.dradatro.android.me.ui.FullSleepTraceView;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.core.AsyncDataLoader;
import app.core.BackgroundHandlers;
import app.core.BaseFragment;
import app.core.CalendarDate;
import app.core.DetailSleepLoadListener;
import app.core.Logger;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.RunSessionSchema;
import o.SampleDatabase;
import app.core.SessionColumns;
import app.core.SleepCallbackAdapter;
import app.core.SleepColorHelper;
import app.core.SleepGraphView;
import app.core.SleepImprovementItems;
import app.core.SleepSegment;
import app.core.SleepSessionTables;
import app.core.SleepStage;
import app.core.SunriseSunsetView;
import app.core.TimeLegendView;
import app.core.TimeZoneCache;

public class DetailSleepFragment extends BaseFragment implements SleepGraphView.OnSleepSessionSelectedListener {
    /**
     * Only the row id goes into the arguments, with -1 for a null session; onCreate reads the row
     * again by that id, so the fragment can be recreated from its Bundle alone.
     */
    public static DetailSleepFragment newInstance(SessionColumns.DailySession dailySession) {
        Bundle args = new Bundle();
        args.putLong("dailySession", dailySession != null ? dailySession.rowId.longValue() : -1);
        DetailSleepFragment fragment = new DetailSleepFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * LruCache with default sizing counts entries, so each cache holds up to 14 results: traces
     * keyed by sample id, day data keyed by the day's CalendarDate string. Being static, both
     * outlive a single fragment.
     */
    private static final LruCache<String, List<SleepSegment>> sleepTraceCache = new LruCache<>(14);
    private static final LruCache<String, SleepDetailData> sleepDataCache = new LruCache<>(14);

    @BindView(R.id.fragment_detail_sleep_sleep_trace_view)
    protected FullSleepTraceView sleepTraceView;

    @BindView(R.id.fragment_detail_sleep_sleep_intervals_view)
    protected SleepGraphView sleepSessionsView;

    @BindView(R.id.fragment_detail_sleep_time_legend)
    protected TimeLegendView legendView;

    @BindView(R.id.fragment_detail_sleep_more_session_details)
    protected TextView moreSessionDetails;

    @BindView(R.id.fragment_detail_sleep_sunrise_sunset_view)
    protected SunriseSunsetView sunriseSunsetView;

    @BindView(R.id.fragment_detail_sleep_efficiency)
    TextView sleepEfficiency;

    /**
     * Set in onAttach only when the parent fragment implements the interface; otherwise it stays
     * null and deselections go nowhere.
     */
    private ParentSleepListener parentListener;

    /**
     * Stays null unless onViewCreated passed both guards; onStart and onStop use null to skip
     * registering and unregistering.
     */
    private ContentObserver sessionObserver;
    private SessionColumns.DailySession dailySession;
    /**
     * The session whose trace, tags and efficiency are shown. showSleepData sets it only while it
     * is null, so a later graph selection survives reloads.
     */
    private SleepSessionTables.SleepSession selectedSession;

    public static void clearCaches() {
        sleepDataCache.evictAll();
        sleepTraceCache.evictAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument gives -1, the same value newInstance stores for a null session; later
        // methods check dailySession for null.
        long dailySessionId = getArguments().getLong("dailySession", -1);
        dailySession = MeContentProvMgr.getInstance(getActivity()).getDailySessionById(dailySessionId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a DetailQuantityFragment parent or a resolved day, no loader, listener or
        // observer is set up, and the view stays empty.
        DetailQuantityFragment parentQuantity = getParentQuantityFragment();
        if (parentQuantity == null) {
            return;
        }

        if (dailySession == null) {
            return;
        }

        sleepSessionsView.setOnSleepSessionSelectedListener(this);

        // The observer reuses this callback, so reloads deliver their results the same way as the
        // first load.
        final AsyncDataLoader.DataLoaderCallback callback = new SleepCallbackAdapter(this);
        new SleepDataLoader(dailySession, callback).execute();

        // Runs on the shared content-observer handler. Both caches are cleared before reloading so
        // the old day data and traces are not returned again under the same keys.
        sessionObserver = new ContentObserver(BackgroundHandlers.getInstance().getContentObserverHandler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                clearCaches();
                new SleepDataLoader(dailySession, callback).execute();
            }
        };
    }

    private void showSleepData(SleepDetailData data) {
        if (dailySession == null || data == null) {
            return;
        }

        // The first session is auto-selected only if it ends inside this day. updateSleepView runs
        // even when a selection already exists, which refreshes it after a reload.
        if (data.sleepSessions != null && data.sleepSessions.size() > 0 && dailySession.containsTimestamp(data.sleepSessions.get(0).endTimestamp)) {
            if (dailySession.containsTimestamp(data.sleepSessions.get(0).endTimestamp) && selectedSession == null) {
                selectedSession = data.sleepSessions.get(0);
            }
            updateSleepView();
        }

        if (sleepSessionsView != null) {
            sleepSessionsView.setParameters(data.sleepSessions, dailySession);
        }
        if (sunriseSunsetView != null) {
            TimeZoneCache timeZoneCache = TimeZoneCache.getInstance(getActivity());
            // The sunrise/sunset view is hidden when the day spans a time zone change or when
            // either value is 0.
            if (timeZoneCache.hasTimeZoneBetween(dailySession.startTimestamp, dailySession.endTimestamp) || dailySession.sunrise == 0 || dailySession.sunset == 0) {
                sunriseSunsetView.setVisibility(View.GONE);
            } else {
                sunriseSunsetView.setParameters(dailySession);
            }
        }
        if (legendView != null) {
            // The legend gets the day's bounds, its length and three parallel arrays; despite
            // their names, durations holds record start times and values holds end times (see
            // fetchData).
            long duration = dailySession.getDayLengthMillis(getActivity());
            legendView.setParameters(dailySession.startTimestamp, dailySession.endTimestamp, duration, data.colors, data.durations, data.values);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A non-null observer also means dailySession is non-null, so building the row URI is safe
        // here.
        if (sessionObserver == null) {
            return;
        }
        Uri dailySessionUri = SampleFacade.CONTENT_URI_DAILY_SESSION.buildUpon().appendPath(String.valueOf(dailySession.rowId)).build();
        // notifyForDescendants is true, so changes to URIs below this row also trigger a reload.
        getActivity().getContentResolver().registerContentObserver(dailySessionUri, true, sessionObserver);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Mirrors onStart; the observer is kept and registered again on the next start.
        if (sessionObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(sessionObserver);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Fragment parent = getParentFragment();
        if (parent instanceof ParentSleepListener) {
            parentListener = (ParentSleepListener) parent;
        }
    }

    @Override
    public void onSleepSessionSelected(SleepSessionTables.SleepSession sleepSession, boolean longClick, boolean selected) {
        // Selecting shows the session here; deselecting only notifies the parent listener.
        // longClick is not used.
        if (selected) {
            selectedSession = sleepSession;
            updateSleepView();
        }
        if (!selected && parentListener != null) {
            parentListener.onSleepSessionChanged(sleepSession);
        }
    }

    @OnClick(R.id.fragment_detail_sleep_more_session_details)
    public void openSleepBetterApp() {
        try {
            // Needs a selected session with a non-empty sample id. The URI combines the package, a
            // host from a string resource and the path "/" + sampleId. A null URI is skipped, and
            // ActivityNotFoundException is logged when no app handles the intent.
            if (selectedSession != null && !TextUtils.isEmpty(selectedSession.sampleId)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String sessionId = "/" + selectedSession.sampleId;
                Uri uri = MeUtils.buildUri(
                        "com.dradatro.android.sleepbetter.lite",
                        getString(R.string.DEEP_LINKING_SLEEP_BETTER_INTENT_HOST_OPEN_SESSION_DETAIL),
                        sessionId
                );

                if (uri != null) {
                    intent.setData(uri);
                    getActivity().startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException e) {
            Logger.error("DetailSleepFragment", "openSleepBetterApp", e);
        }
    }

    public void updateSleepTags(List<SleepSessionAttributes.Tag> tags) {
        int color = ContextCompat.getColor(getContext(), R.color.light_secondary_tint);
        // Every Tag value is visited, not only the given ones, so each mapped icon is explicitly
        // shown or hidden; tags must be non-null. Tag values without a case keep -1 and are
        // skipped.
        for (SleepSessionAttributes.Tag tag :
                SleepSessionAttributes.Tag.values()) {
            int resId = -1;
            switch (tag) {
                case ATE_LATE:
                    resId = R.id.view_compact_sleep_tag_ate_late;
                    break;
                case WORKED_OUT:
                    resId = R.id.view_compact_sleep_tag_worked_out;
                    break;
                case ALCOHOL:
                    resId = R.id.view_compact_sleep_tag_alcohol;
                    break;
                case CAFFEINE:
                    resId = R.id.view_compact_sleep_tag_caffeine;
                    break;
                case STRESSFUL_DAY:
                    resId = R.id.view_compact_sleep_tag_stressfull_day;
                    break;
                case NOT_MY_BED:
                    resId = R.id.view_compact_sleep_tag_not_my_bed;
                    break;
            }
            if (resId != -1) {
                // Requires the fragment's view to exist and to contain each tag icon id.
                ImageView imageView = (ImageView) getView().findViewById(resId);
                imageView.setColorFilter(color);
                imageView.setVisibility(
                        tags.contains(tag) ? View.VISIBLE : View.GONE
                );
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_detail_sleep;
    }

    private DetailQuantityFragment getParentQuantityFragment() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof DetailQuantityFragment) {
            return (DetailQuantityFragment) parentFragment;
        }
        return null;
    }

    private void updateSleepView() {
        DetailTopValuesView detailTopValuesView;

        // Nothing happens until a session is selected, whether by showSleepData or by the graph.
        if (selectedSession == null) {
            return;
        }

        if (moreSessionDetails != null) {
            if (MeUtils.isSleepBetterInstalled()) {
                moreSessionDetails.setVisibility(View.VISIBLE);
            } else {
                moreSessionDetails.setVisibility(View.GONE);
            }
        }

        detailTopValuesView = getTopValuesView();
        if (sleepTraceView != null && detailTopValuesView != null) {
            // Manual sessions have no trace. INVISIBLE keeps the trace view's layout space, the
            // subline shows improvement text, and efficiency shows the "none" string. Other
            // sessions load their trace asynchronously, and the efficiency is filled in only when
            // the trace arrives.
            if (selectedSession.isManual == true) {
                sleepTraceView.setVisibility(View.INVISIBLE);
                detailTopValuesView.showSubline();
                detailTopValuesView.setSubline(SleepImprovementItems.buildSleepImprovement(getContext(), selectedSession));
                sleepEfficiency.setText(getString(R.string.detail_sleep_fragment_efficiency_none, getString(R.string.sleep_efficiency)));
            } else {
                detailTopValuesView.hideSubline();
                sleepTraceView.setVisibility(View.VISIBLE);
                new SleepTraceLoader(selectedSession, new DetailSleepLoadListener(this)).execute();
            }

            // Tags are refreshed in both branches, but only when the trace view and the top-values
            // view both exist.
            updateSleepTags(selectedSession.tags);
        }
    }

    private void updateSleepTrace(List segments) {
        if (sleepTraceView != null) {
            // A null list (no context during loading) leaves the trace and efficiency untouched,
            // but still reaches updateSleepPhases as an empty list, which hides the phases.
            if (selectedSession != null && segments != null) {
                sleepTraceView.setSleepSession(selectedSession, segments);
                sleepEfficiency.setText(getString(R.string.detail_sleep_fragment_efficiency, getString(R.string.sleep_efficiency), selectedSession.sleepEfficiency));
            }
            List<SleepSegment> sleepSegments = (segments != null) ? segments : Collections.emptyList();
            updateSleepPhases(sleepSegments);
        }
    }

    private DetailTopValuesView getTopValuesView() {
        // Unlike getParentQuantityFragment, this casts the parent directly; a null parent yields
        // null.
        DetailQuantityFragment parent = (DetailQuantityFragment) getParentFragment();
        if (parent == null) {
            return null;
        }

        return parent.detailTopValues;
    }

    private void updateSleepPhases(List<SleepSegment> traceSegments) {
        DetailTopValuesView detailTopValuesView = getTopValuesView();
        if (detailTopValuesView == null) {
            return;
        }

        // The last segment's endTime is taken as the total, so the percentages are shares of the
        // span up to that end. An empty list gives 0, which hides the phases.
        long totalTime = traceSegments.isEmpty() ? 0 : traceSegments.get(traceSegments.size() - 1).endTime;
        long[] stageTimes = new long[SleepStage.values().length];
        if (totalTime > 0) {
            for (SleepSegment traceSegment : traceSegments) {
                stageTimes[traceSegment.stage.ordinal()] += traceSegment.getDuration();
            }

            long awakeTime = stageTimes[SleepStage.RTSleepStageAwake.ordinal()];
            long lightSleepTime = stageTimes[SleepStage.RTSleepStageLightSleep.ordinal()];
            // Deep sleep includes motionless time.
            long deepSleepTime = stageTimes[SleepStage.RTSleepStageDeepSleep.ordinal()] + stageTimes[SleepStage.RTSleepStageMotionLess.ordinal()];

            // Worked example: total 300, awake 31 → 10.33 → 10, light 121 → 40.33 → 40, deep 148 →
            // 49.33 → 49, a sum of 99. The remainder of 1 moves awake to 11. A negative remainder
            // is left as is, so the sum can exceed 100.
            int awakePercentage = Math.round(awakeTime * 100f / totalTime);
            int lightSleepPercentage = Math.round(lightSleepTime * 100f / totalTime);
            int deepSleepPercentage = Math.round(deepSleepTime * 100f / totalTime);

            // rounding leftovers are attributed to the awake phase
            int percentageRemainder = 100 - awakePercentage - lightSleepPercentage - deepSleepPercentage;
            if (percentageRemainder > 0) {
                awakePercentage += percentageRemainder;
            }

            // Stage times are in seconds and become milliseconds here; each phase has a fixed ARGB
            // colour.
            detailTopValuesView.setSleepPhaseAwake(awakePercentage, awakeTime * DateUtils.SECOND_IN_MILLIS, 0xFFFF4F4F, R.string.sleep_phase_awake);
            detailTopValuesView.setSleepPhaseLight(lightSleepPercentage, lightSleepTime * DateUtils.SECOND_IN_MILLIS, 0xFFFFB400, R.string.sleep_phase_light);
            detailTopValuesView.setSleepPhaseDeep(deepSleepPercentage, deepSleepTime * DateUtils.SECOND_IN_MILLIS, 0xFF7DC758, R.string.sleep_phase_deep);
        } else {
            detailTopValuesView.hideSleepPhases();
        }
    }

    /**
     * Static entry points that reach the private showSleepData and updateSleepTrace of a given
     * fragment.
     */
    public static void applySleepData(DetailSleepFragment fragment, SleepDetailData data) {
        fragment.showSleepData(data);
    }

    public static void applySleepTrace(DetailSleepFragment fragment, List traceSegments) {
        fragment.updateSleepTrace(traceSegments);
    }

    /**
     * Inner class, so it reads the fragment's current context while loading; results are cached
     * per calendar day.
     */
    class SleepDataLoader extends AsyncDataLoader {
        private final String cacheKey;
        private final SessionColumns.DailySession dailySession;

        private SleepDataLoader(SessionColumns.DailySession dailySession, AsyncDataLoader.DataLoaderCallback<SleepDetailData> callback) {
            super(callback);

            this.dailySession = dailySession;
            this.cacheKey = new CalendarDate(dailySession).toString();
        }

        @Override
        public Object load() {
            return fetchData();
        }

        @Override
        public void deliver(Object result) {
            // Stores the loaded result in the day cache; null results are skipped by cacheData.
            cacheData((SleepDetailData) result);
        }

        @Override
        public Object getCached() {
            return loadCachedData();
        }

        protected SleepDetailData loadCachedData() {
            return sleepDataCache.get(cacheKey);
        }

        protected SleepDetailData fetchData() {
            // A detached fragment has no context; null is returned and nothing is cached.
            if (DetailSleepFragment.this.getContext() == null) {
                return null;
            }

            List<SleepSessionTables.SleepSession> sleepSessions = MeContentProvMgr.getInstance(DetailSleepFragment.this.getContext()).getSleepSessions(Collections.singletonList(dailySession));
            // Sessions that don't overlap the day are dropped in place through the iterator, which
            // requires the returned list to be mutable.
            for (Iterator<SleepSessionTables.SleepSession> iterator = sleepSessions.iterator(); iterator.hasNext(); ) {
                SleepSessionTables.SleepSession sleepSession = iterator.next();
                if (!dailySession.overlaps(sleepSession.startTimestamp, sleepSession.endTimestamp)) {
                    iterator.remove();
                }
            }

            final long userId = MeUtils.getUserId();
            List<RunSessionSchema.RunSessionRecord> runSessionRecords = MeContentProvMgr.getInstance(DetailSleepFragment.this.getContext()).getSessions(userId, dailySession.startTimestamp, dailySession.endTimestamp);
            // One entry per run session record in the day: colour from the sport type, start time
            // and end time, in parallel arrays of equal length.
            int[] colors = new int[runSessionRecords.size()];
            long[] durations = new long[runSessionRecords.size()];
            long[] values = new long[runSessionRecords.size()];
            for (int i = 0; i < runSessionRecords.size(); i++) {
                colors[i] = SleepColorHelper.getColor(DetailSleepFragment.this.getContext(), runSessionRecords.get(i).sportType);
                durations[i] = runSessionRecords.get(i).startTime;
                values[i] = runSessionRecords.get(i).endTime;
            }

            SleepDetailData data = new SleepDetailData();
            data.sleepSessions = sleepSessions;
            data.colors = colors;
            data.durations = durations;
            data.values = values;
            data.daily = dailySession;
            return data;
        }

        protected void cacheData(SleepDetailData data) {
            if (cacheKey == null || data == null) {
                return;
            }

            sleepDataCache.put(cacheKey, data);
        }
    }

    /**
     * Loads one session's stage segments from its event trace. Sessions without a sample id
     * neither read nor fill the cache.
     */
    class SleepTraceLoader extends AsyncDataLoader {
        final SleepSessionTables.SleepSession session;

        private SleepTraceLoader(SleepSessionTables.SleepSession sleepSession, AsyncDataLoader.DataLoaderCallback<List<SleepSegment>> callback) {
            super(callback);

            this.session = sleepSession;
        }

        @Override
        public Object load() {
            return fetchTrace();
        }

        @Override
        public void deliver(Object result) {
            cacheTrace((List) result);
        }

        @Override
        public Object getCached() {
            return loadCachedTrace();
        }

        protected List<SleepSegment> loadCachedTrace() {
            return session.sampleId == null ? null : sleepTraceCache.get(session.sampleId);
        }

        protected List<SleepSegment> fetchTrace() {
            if (DetailSleepFragment.this.getContext() == null) {
                return null;
            }

            String sampleId = session.sampleId;
            SampleDatabase origInstance = SampleDatabase.getInstance(DetailSleepFragment.this.getContext());
            List<EventTraceElement> sleepEvents = origInstance.getEventTrace(sampleId);
            // Event trace elements for the sample are converted into SleepSegment stages for this
            // session.
            return MeUtils.buildSleepStages(session, sleepEvents);
        }

        protected void cacheTrace(List<SleepSegment> traceSegments) {
            if (session == null || session.sampleId == null || traceSegments == null) {
                return;
            }

            sleepTraceCache.put(session.sampleId, traceSegments);
        }
    }

    /**
     * Told about deselected sessions from the graph.
     */
    interface ParentSleepListener {
        void onSleepSessionChanged(SleepSessionTables.SleepSession sleepSession);
    }

    /**
     * Result of SleepDataLoader: the day's overlapping sleep sessions plus parallel activity
     * arrays, where durations holds start times and values holds end times.
     */
    public static class SleepDetailData {
        List<SleepSessionTables.SleepSession> sleepSessions;
        int[] colors;
        long[] durations;
        long[] values;
        SessionColumns.DailySession daily;

        SleepDetailData() {
        }
    }
}
