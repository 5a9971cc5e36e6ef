/*
 * Shows one day's sleep: its sessions, a legend of sleep samples, sunrise and sunset, and either a
 * stage trace or the manual fall-asleep and wake times for the selected session. onViewCreated
 * starts a SleepSessionLoader whose callback picks a session and fills the day views.
 * updateSessionViews then starts a SleepTraceLoader when that session is tracked. Both loaders
 * read and fill static LRU caches shared by all instances, keyed by calendar day and by session
 * id. A ContentObserver created in onViewCreated is registered in onStart and removed in onStop.
 * When the day's data changes, it empties both caches and reloads.
 */
package com.dradatro.android.me.fragments.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.EventTraceElement;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.FullSleepTraceView;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import o.DailySessionContract;
import o.DeepLinkHelper;
import o.SleepColorUtil;
import o.ServiceLocator;
import o.SampleRepository;
import o.TimeZoneProvider;
import o.SleepSessionContract;
import o.SampleQueryResult;
import o.SleepSampleContract;
import o.StatsCalculator;
import o.AppLogger;
import o.BaseFragment;
import o.SleepSessionsView;
import o.SunriseSunsetView;
import o.SleepLegendView;
import o.CalendarDate;
import o.DailyProgressUtil;
import o.SleepLoader;
import o.SleepStage;
import o.SleepTraceSegment;
import o.UserSession;

public class DetailSleepFragment extends BaseFragment implements SleepSessionsView.SessionSelectedListener {
    /**
     * Both caches are static and shared across instances, and each holds at most 14 entries,
     * dropping the least recently used. clearCaches empties both at once.
     */
    private static final LruCache<String, List<SleepTraceSegment>> sleepTraceCache = new LruCache<>(14);
    private static final LruCache<String, SleepSessionData> sleepSessionCache = new LruCache<>(14);
    @InjectView(R.id.fragment_detail_sleep_manual_sleep_session_container) protected ViewGroup manualSessionContainer;
    @InjectView(R.id.fragment_detail_sleep_fall_asleep_time) protected TextView timeFallAsleep;
    @InjectView(R.id.fragment_detail_sleep_awake_time) protected TextView timeAwake;
    @InjectView(R.id.fragment_detail_sleep_sleep_trace_view) protected FullSleepTraceView sleepTraceView;
    @InjectView(R.id.fragment_detail_sleep_sleep_intervals_view) protected SleepSessionsView sleepSessionsView;
    @InjectView(R.id.fragment_detail_sleep_time_legend) protected SleepLegendView legendView;

    @InjectView(R.id.fragment_detail_sleep_more_session_details) protected TextView moreSessionDetails;

    @InjectView(R.id.fragment_detail_sleep_sunrise_sunset_view) protected SunriseSunsetView sunriseSunsetView;

    /**
     * Set only when the parent fragment implements SleepSessionListener, so it may stay null.
     */
    private SleepSessionListener sessionListener;
    private DailySessionContract.DailySessionData dailySession;
    /**
     * Survives reloads: the session callback fills it only while it is null, so a session chosen
     * by the user is kept after the observer reloads the day.
     */
    private SleepSessionContract.SleepSession selectedSession;

    /**
     * Stays null when onViewCreated returns early. onStart and onStop rely on that to skip
     * registration.
     */
    private ContentObserver pipelineObserver;

    public DetailSleepFragment() {
    }

    /**
     * The day travels in the arguments bundle as a Serializable under the key that onCreate reads
     * back.
     */
    public static DetailSleepFragment newInstance(DailySessionContract.DailySessionData dailySession) {
        Bundle args = new Bundle();
        args.putSerializable("dailySession", dailySession);
        DetailSleepFragment fragment = new DetailSleepFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment parent = getParentFragment();
        if (parent instanceof SleepSessionListener) {
            sessionListener = (SleepSessionListener) parent;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for an instance not built through newInstance, so this line would
        // throw a NullPointerException.
        dailySession = (DailySessionContract.DailySessionData) getArguments().getSerializable("dailySession");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Fragment parent = getParentFragment();
        DetailQuantityFragment parentDetailFragment = parent instanceof DetailQuantityFragment ? (DetailQuantityFragment) parent : null;
        // Without a DetailQuantityFragment parent or a day, nothing is loaded, and no listener,
        // loader or observer is set up.
        if (parentDetailFragment == null || dailySession == null) {
            return;
        }

        sleepSessionsView.setOnSleepSessionSelectedListener(this);

        // This one callback is reused by the observer below, so a reload follows the same path as
        // the first load.
        final SleepLoader.Callback<SleepSessionData> cb = new SleepLoader.Callback<SleepSessionData>() {
            @Override
            public void onResult(SleepSessionData data) {
                boolean success = dailySession != null && data != null;
                if (success) {
                    if (data.sessions != null && data.sessions.size() > 0) {
                        // The first session is accepted only when its end lies inside the day,
                        // bounds included. For a day from 0 to 86,400,000, a first session ending
                        // at 30,000,000 passes. One ending at 90,000,000 fails and leaves the
                        // session views untouched.
                        boolean selectionValid = dailySession.startTime <= data.sessions.get(0).endTime && data.sessions.get(0).endTime <= dailySession.endTime;
                        if (selectionValid) {
                            if (selectedSession == null) {
                                selectedSession = data.sessions.get(0);
                            }
                            updateSessionViews();
                        }
                    }

                    // The view fields are checked again because the result can arrive after reset
                    // has nulled them.
                    if (sleepSessionsView != null) {
                        sleepSessionsView.setParameters(data.sessions, dailySession);
                    }

                    if (sunriseSunsetView != null) {
                        // hide the sunrise/sunset view when a time zone change falls inside the day
                        TimeZoneProvider timeZoneProvider = TimeZoneProvider.getInstance(getActivity());
                        boolean timeZoneChanged = false;
                        for (int i = 0; i < timeZoneProvider.timeZoneChanges.size(); i++) {
                            long changeTime = timeZoneProvider.timeZoneChanges.get(i).timestamp;
                            // The comparisons are strict, so a change exactly at the day's start
                            // or end does not hide the view.
                            if (changeTime > dailySession.startTime && changeTime < dailySession.endTime) {
                                timeZoneChanged = true;
                                break;
                            }
                        }
                        if (timeZoneChanged) {
                            sunriseSunsetView.setVisibility(View.GONE);
                        } else {
                            // A sunrise or sunset of zero counts as missing and hides the view.
                            boolean showSunView = !(dailySession.sunrise == 0 || dailySession.sunset == 0);
                            if (showSunView) {
                                sunriseSunsetView.setParameters(dailySession);
                            } else {
                                sunriseSunsetView.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (legendView != null) {
                        // The legend takes its bars from the sleep samples, passed as parallel
                        // color, start and end arrays.
                        legendView.setParameters(dailySession.startTime, dailySession.endTime, dailySession.buildLabels(getActivity()), data.sessionColors, data.sessionStarts, data.sessionEnds);
                    }
                }
            }
        };
        new SleepSessionLoader(dailySession, cb).loadData();

        ServiceLocator serviceLocator = ServiceLocator.getInstance();

        // The Handler found under this key decides which thread onChange runs on.
        Handler pipelineContentObserver = serviceLocator.get("pipelineContentObserver");
        pipelineObserver = new ContentObserver(pipelineContentObserver) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Both caches are emptied for every day and session, so the reload cannot return a
                // stale entry.
                clearCaches();
                new SleepSessionLoader(dailySession, cb).loadData();
            }
        };
    }

    public static void clearCaches() {
        sleepSessionCache.evictAll();
        sleepTraceCache.evictAll();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pipelineObserver == null) {
            return;
        }
        // dailySession is non-null here, because the observer exists only after onViewCreated
        // passed its null check. The true flag also delivers changes to URIs below this one.
        Uri notificationUri = SampleFacade.CONTENT_URI_DAILY_SESSION.buildUpon().appendPath(String.valueOf(dailySession.id)).build();
        getActivity().getContentResolver().registerContentObserver(notificationUri, true, pipelineObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pipelineObserver != null) {
            // Pairs with the registration in onStart, so no change notifications arrive while the
            // fragment is stopped.
            getActivity().getContentResolver().unregisterContentObserver(pipelineObserver);
        }
    }

    @Override
    public final void onSessionSelected(SleepSessionContract.SleepSession session, boolean selectedByUser) {
        // A selection made by the user replaces the current session and refreshes the detail
        // views.
        if (selectedByUser) {
            selectedSession = session;
            updateSessionViews();
        }
        // A selection not made by the user is reported to the parent as a deselection, if a
        // listener exists.
        if (!selectedByUser && sessionListener != null) {
            sessionListener.onSessionDeselected();
        }
    }

    @OnClick(R.id.fragment_detail_sleep_more_session_details)
    public void openSleepBetterApp() {
        try {
            // A session with a non-empty id is required because the id becomes the link path. For
            // example, id abc gives the endpoint /abc.
            if (selectedSession != null && !TextUtils.isEmpty(selectedSession.sessionId)) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                final String host = getString(R.string.DEEP_LINKING_SLEEP_BETTER_INTENT_HOST_OPEN_SESSION_DETAIL);
                final String endPoint = "/" + selectedSession.sessionId;
                final Uri link = DeepLinkHelper.buildUri("com.dradatro.android.sleepbetter.lite", host, endPoint);
                // When the helper returns no link, nothing is launched.
                if (link != null) {
                    intent.setData(link);
                    getActivity().startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException e) {
            // When no activity can handle the link, the error is only logged.
            AppLogger.logError("DetailSleepFragment", "openSleepBetterApp", e);
        }
    }

    private void updateSessionViews() {
        if (selectedSession == null) {
            return;
        }
        if (moreSessionDetails != null) {
            // Whether the details link is shown follows the static flag in DailyProgressUtil,
            // checked on every update.
            if (DailyProgressUtil.showSessionDetails) {
                moreSessionDetails.setVisibility(View.VISIBLE);
            } else {
                moreSessionDetails.setVisibility(View.GONE);
            }
        }
        // After reset these fields are null, so the method stops before touching them.
        if (manualSessionContainer == null || sleepTraceView == null || timeFallAsleep == null || timeAwake == null) {
            return;
        }
        if (selectedSession.isManual) {
            manualSessionContainer.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the trace's space in the layout while it is hidden.
            sleepTraceView.setVisibility(View.INVISIBLE);

            // The offsets move the session's start and end. FORMAT_UTC formats the resulting
            // instants in UTC, not in the device zone.
            String fallAsleep = DateUtils.formatDateTime(getActivity(), selectedSession.startTime + selectedSession.fallAsleepOffset, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC);
            timeFallAsleep.setText(fallAsleep);
            String awake = DateUtils.formatDateTime(getActivity(), selectedSession.endTime + selectedSession.awakeOffset, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC);
            timeAwake.setText(awake);
        } else {
            manualSessionContainer.setVisibility(View.GONE);
            sleepTraceView.setVisibility(View.VISIBLE);
            final SleepLoader.Callback<List<SleepTraceSegment>> cb = new SleepLoader.Callback<List<SleepTraceSegment>>() {
                @Override
                public void onResult(List<SleepTraceSegment> traces) {
                    // Ignores results that arrive after reset, after the selection is cleared, or
                    // without any traces.
                    if (sleepTraceView != null && selectedSession != null && traces != null) {
                        sleepTraceView.setSleepSession(selectedSession, traces);
                    }
                }
            };
            new SleepTraceLoader(selectedSession, cb).loadData();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_detail_sleep;
    }

    public interface SleepSessionListener {
        void onSessionDeselected();
    }

    /**
     * Result of one day's load: the sessions that overlap the day, plus one index per sleep sample
     * across the color, start and end arrays.
     */
    static final class SleepSessionData {
        DailySessionContract.DailySessionData daySession;
        List<SleepSessionContract.SleepSession> sessions;
        int[] sessionColors;
        long[] sessionStarts;
        long[] sessionEnds;
    }
    /**
     * Loads one day's sessions and samples. The cache key is the day's CalendarDate string, so
     * loaders for the same day share one entry.
     */
    final class SleepSessionLoader extends SleepLoader {
        private final DailySessionContract.DailySessionData daySession;
        private final String cacheKey;

        public SleepSessionLoader(DailySessionContract.DailySessionData dailySession, Callback<SleepSessionData> callback) {
            super(callback);
            daySession = dailySession;
            cacheKey = new CalendarDate(daySession).toString();
        }

        @Override
        protected final SleepSessionData getCached() {
            return sleepSessionCache.get(cacheKey);
        }

        @Override
        protected final void deliverResult(Object result) {
            SleepSessionData data = (SleepSessionData) result;
            // Only non-null results are cached, so a failed load is retried next time.
            if (cacheKey != null && data != null) {
                sleepSessionCache.put(cacheKey, data);
            }
        }

        @Override
        protected final SleepSessionData loadInBackground() {
            // Without a context the result is null, and the callback then does nothing.
            if (DetailSleepFragment.this.getContext() == null) {
                return null;
            }

            // Sessions are fetched for this single day, and the list is then trimmed in place.
            List<SleepSessionContract.SleepSession> sessions = StatsCalculator.getInstance(DetailSleepFragment.this.getContext()).fetchSleepSessions(Collections.singletonList(daySession));
            // keep only the sessions that overlap this day
            Iterator<SleepSessionContract.SleepSession> iterator = sessions.iterator();
            while (iterator.hasNext()) {
                SleepSessionContract.SleepSession session = iterator.next();
                // Sessions that do not overlap the day are removed through the iterator, which
                // avoids a ConcurrentModificationException during the loop.
                if (!daySession.overlaps(session.startTime, session.endTime)) {
                    iterator.remove();
                }
            }

            long userId = UserSession.getInstance().userId.get().longValue();
            List<SleepSampleContract.SleepSample> sampleList = StatsCalculator.getInstance(DetailSleepFragment.this.getContext()).fetchSleepSamples(userId, daySession.startTime, daySession.endTime);
            int[] colors = new int[sampleList.size()];
            long[] starts = new long[sampleList.size()];
            long[] ends = new long[sampleList.size()];
            // Index i of the three arrays always describes the same sample.
            for (int idx = 0; idx < sampleList.size(); idx++) {
                colors[idx] = SleepColorUtil.getColorForType(sampleList.get(idx).type, DetailSleepFragment.this.getContext());
                starts[idx] = sampleList.get(idx).startTime;
                ends[idx] = sampleList.get(idx).endTime;
            }

            SleepSessionData ret = new SleepSessionData();
            ret.sessions = sessions;
            ret.sessionColors = colors;
            ret.sessionStarts = starts;
            ret.sessionEnds = ends;
            ret.daySession = daySession;
            return ret;
        }
    }

    /**
     * Turns a tracked session's stored event trace into stage segments, cached by session id.
     */
    final class SleepTraceLoader extends SleepLoader {
        final SleepSessionContract.SleepSession session;

        public SleepTraceLoader(SleepSessionContract.SleepSession session, Callback<List<SleepTraceSegment>> callback) {
            super(callback);
            this.session = session;
        }

        @Override
        protected final List<SleepTraceSegment> getCached() {
            // A session without an id never hits the cache, and deliverResult never stores one.
            return session.sessionId == null ? null : sleepTraceCache.get(session.sessionId);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final void deliverResult(Object result) {
            List<SleepTraceSegment> data = (List<SleepTraceSegment>) result;
            if (session != null && session.sessionId != null && data != null) {
                sleepTraceCache.put(session.sessionId, data);
            }

        }

        @Override
        protected final List<SleepTraceSegment> loadInBackground() {
            if (DetailSleepFragment.this.getContext() == null) {
                return null;
            }
            String sessionid = session.sessionId;
            SampleRepository sampleRepository = SampleRepository.get(DetailSleepFragment.this.getContext());
            SampleQueryResult.Entry entry = sampleRepository.querySample(sessionid, SampleType.EVENT_TRACE);
            // A missing sample gives an empty list and so an empty result. The raw bytes are
            // decoded with the platform's default charset.
            List<EventTraceElement> elements = entry == null
                    ? Collections.<EventTraceElement>emptyList()
                    : EventTraceElement.parseTrace(new String(entry.data));

            SleepSessionContract.SleepSession traceSession = session;
            List<SleepTraceSegment> data = new LinkedList<>();

            if (elements == null || elements.isEmpty()) {
                return data;
            }
            // Only sleep events become segments. Each new segment closes the previous one at its
            // own start offset.
            for (EventTraceElement element: elements) {
                if (element instanceof SleepEventTraceElement) {
                    SleepTraceSegment segment = new SleepTraceSegment();
                    // Offsets are timestamp differences integer-divided by 1000. Take a start of
                    // 1,000,000, events at 1,000,000 and 1,600,000, and an end of 4,600,000: the
                    // segments run from 0 to 600 and from 600 to 3600.
                    segment.startOffset = ((element.getTimestamp() - traceSession.startTime) / 1000);

                    SleepEventTraceElement.SleepTransition transition = ((SleepEventTraceElement) element).getTransition();
                    SleepStage stage;
                    switch (transition) {
                        case awake:
                            stage = SleepStage.RTSleepStageAwake;
                            break;
                        case lightSleep:
                            stage = SleepStage.RTSleepStageLightSleep;
                            break;
                        case deepSleep:
                            stage = SleepStage.RTSleepStageDeepSleep;
                            break;
                        // Any other transition leaves the segment with a null stage.
                        default: stage = null; break;
                    }
                    segment.stage = stage;
                    SleepTraceSegment previous = data.isEmpty() ? null : data.get(data.size()-1);
                    if (previous != null) {
                        previous.endOffset = segment.startOffset;
                    }
                    data.add(segment);
                }
            }
            SleepTraceSegment last = data.isEmpty() ? null : data.get(data.size()-1);
            if (last != null) {
                // The last segment is closed at the session's end, so every segment has an end
                // offset.
                last.endOffset = ((traceSession.endTime - traceSession.startTime) / 1000);
            }

            return data;
        }
    }
}
