/*
 * Shows one daily session's sleep detail: a full sleep trace, an ambient light trace, selectable
 * sleep intervals, a time legend and sunrise/sunset markers. The session arrives serialized in the
 * arguments. onViewCreated derives two loader ids from the session id, starts the session loader
 * on the activity's LoaderManager and builds a content observer, which reloads that loader while
 * registered between onStart and onStop. When session data arrives, onLoadFinished fills the views
 * and picks an interval, which restarts the second loader to fetch that interval's trace. Interval
 * selections either go back into that loader or go up to a parent IntervalSelectionListener.
 */
package com.dradatro.android.me.fragments;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.dradatro.android.common.util.Preferences;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.me.contentProvider.trace.TraceFacade;
import com.dradatro.android.me.contentProvider.trace.data.ambientlight.AmbientLightSample;
import com.dradatro.android.me.contentProvider.trace.data.dailysession.DailySession;
import com.dradatro.android.me.contentProvider.trace.data.sleep.SleepInterval;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.AmbientLightTraceView;
import com.dradatro.android.me.ui.FullSleepTraceView;
import com.dradatro.android.me.ui.SleepIntervalsView;
import com.dradatro.android.me.ui.SunriseSunsetView;
import com.dradatro.android.me.ui.TimeLegendView;
import com.dradatro.android.me.utils.SunriseSunsetHelper;

import java.util.List;

public class DetailSleepGraphFragment extends BaseDetailFragment implements LoaderManager.LoaderCallbacks<Object>, DataRefreshable, SleepIntervalsView.OnSleepIntervalSelectedListener {

    /**
     * base offset from which the two loader ids are derived
     */
    private int idBase;

    /**
     * Both ids are set in onViewCreated, and onCreateLoader and onLoadFinished dispatch on them,
     * so the two must stay distinct.
     */
    private int sleepLoaderId;
    private int ambientLoaderId;

    /**
     * Replaced by the session carried in each session-loader result, so later reads use the
     * reloaded values.
     */
    private DailySession dailySession;
    /**
     * Session loader returned by initLoader. It stays null when no DetailFragment is found, which
     * turns refreshData into a no-op and leaves no observer.
     */
    private Loader<Object> loader;
    private ContentObserver contentObserver;

    /**
     * Set only when the parent fragment implements IntervalSelectionListener. Otherwise it stays
     * null and outside selections are dropped.
     */
    private IntervalSelectionListener intervalListener;

    @InjectView(R.id.fragment_detail_sleep_graph_sleep_trace_view)
    protected FullSleepTraceView sleepTraceView;
    @InjectView(R.id.fragment_detail_sleep_graph_ambient_light)
    protected AmbientLightTraceView ambientLightTraceView;
    @InjectView(R.id.fragment_detail_sleep_graph_sleep_intervals_view)
    protected SleepIntervalsView sleepIntervalsView;
    @InjectView(R.id.fragment_detail_sleep_graph_time_legend)
    protected TimeLegendView legendView;
    @InjectView(R.id.fragment_detail_sleep_graph_description_container)
    LinearLayout descriptionContainer;
    @InjectView(R.id.fragment_detail_sleep_graph_sunrise_sunset_view)
    protected SunriseSunsetView sunriseSunsetView;

    /**
     * Interval whose trace is loaded. It persists across session reloads, so a later reload does
     * not reset it to the first interval.
     */
    private SleepInterval selectedInterval;

    /**
     * Stores the session under the "dailySession" key that onViewCreated reads back unchecked, so
     * the fragment must be created with these arguments.
     */
    public static DetailSleepGraphFragment newInstance(DailySession dailySession) {
        Bundle args = new Bundle();
        args.putSerializable("dailySession", dailySession);
        DetailSleepGraphFragment fragment = new DetailSleepGraphFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(getParentFragment() instanceof IntervalSelectionListener){
            intervalListener = (IntervalSelectionListener) getParentFragment();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sleepIntervalsView.setOnSleepIntervalSelected(this);

        idBase = 5;

        dailySession = (DailySession) getArguments().getSerializable("dailySession");

        // With idBase 5 and session id 7, the base is 5007. OR-ing 0x100000 gives 1053583 for the
        // session loader, and OR-ing 0x200000 gives 2102159 for the trace loader. The two ids
        // share the session-derived part and differ in the high bits.
        sleepLoaderId = (int) ((idBase * 1000) + dailySession.id)|0x100000;
        ambientLoaderId = (int) ((idBase * 1000) + dailySession.id)|0x200000;

        // Without a DetailPagerFragment parent that yields a DetailFragment, no loader or observer
        // is created, so nothing is ever loaded.
        if(getDetailFragment() == null){
            Logger.e("DetailSleepGraphFragment", "DetailFragment is null");
                return;
        }

        Bundle arguments = new Bundle();
        arguments.putSerializable("dailySession", dailySession);

        // initLoader reuses an existing loader with this id on the activity's manager, so
        // recreating the view reconnects to it instead of starting a new one.
        loader = getActivity().getSupportLoaderManager().initLoader(sleepLoaderId, arguments, this);
        // The observer only reloads this session loader. The handler passed in decides where
        // onChange runs.
        contentObserver = new TraceContentObserver(Preferences.instance.getHandler(), loader);
    }

    @Override
    public void onStart() {
        super.onStart();
        Uri selectedDailySessionUri = TraceFacade.CONTENT_URI_DAILY_SESSION.buildUpon().appendPath(String.valueOf(dailySession.id)).build();
        if (contentObserver != null) {
            // notifyForDescendants is true, so changes under this session's URI path also trigger
            // a reload.
            getActivity().getContentResolver().registerContentObserver(selectedDailySessionUri, true, contentObserver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (contentObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload when the fragment is not currently visible.
        if (this.isVisible()) {
            refreshData();
        }
    }

    @Override
    public void refreshData() {
        // Does nothing once the fragment is detached, or when onViewCreated returned before
        // creating the loader.
        if(isAdded() && loader != null){
            loader.forceLoad();
        }
    }

    @Override
    public void clearData() {

    }

    public void selectInterval(SleepInterval intervalToSelect) {
        sleepIntervalsView.setSelectedSleepInterval(intervalToSelect);
    }

    private DetailFragment getDetailFragment() {
        Fragment parent = getParentFragment();
        if (parent instanceof DetailPagerFragment) {
            DetailPagerFragment pagerFragment = (DetailPagerFragment) parent;
            return pagerFragment.getDetailFragment();
        }
        return null;
    }

    @Override
    public void onSleepIntervalSelected(SleepInterval sleepInterval, boolean hover, boolean requestedFromSelf) {
        // Selections made in this fragment's own interval view reload the trace for the new
        // interval. Selections flagged as coming from elsewhere are only passed to the parent
        // listener and never reload the trace.
        if (requestedFromSelf){
            selectedInterval = sleepInterval;
            restartSleepLoader();
        }
        // inform containing fragments about this event
        if (!requestedFromSelf && intervalListener != null){
            intervalListener.onIntervalSelected(sleepInterval);
        }
    }

    /**
     * Restarts rather than initialises the loader under ambientLoaderId, so the new
     * sleepIntervalId argument replaces the old one, and forceLoad starts it at once. While no
     * interval is selected, nothing happens.
     */
    private void restartSleepLoader() {
        if (selectedInterval != null) {
            Bundle arguments = new Bundle();
            arguments.putLong("sleepIntervalId", selectedInterval.id);
            getActivity().getSupportLoaderManager().restartLoader(ambientLoaderId, arguments, this).forceLoad();
        }
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // ambientLoaderId maps to SleepTraceLoader, and any other id yields null.
        if(id == sleepLoaderId){
            return new SleepDataLoader(this, getActivity(), args);
        }
        else if(id == ambientLoaderId){
            return new SleepTraceLoader(this, getActivity(), args);
        }
        return null;
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Object> loader, Object data) {
        // Ignores null results, results that arrive after the bound views were cleared, and
        // results that arrive while the activity is finishing.
        if(data == null || sleepIntervalsView == null || ambientLightTraceView == null || sleepTraceView == null || getActivity().isFinishing() == true){
            return;
        }
        if (loader.getId() == sleepLoaderId) {
            LoaderData loaderData = (LoaderData) data;
            dailySession = loaderData.session;
            // A trace is fetched only when there is at least one interval and the session has a
            // sleep trace for the first interval's type. Otherwise the trace view is hidden and
            // the description container is shown instead.
            if (loaderData.intervals != null && loaderData.intervals.size() > 0 && dailySession.hasSleepTrace(loaderData.intervals.get(0).type)) {
                // Keeps an interval that is already selected, and falls back to intervals.get(0)
                // only when none is selected yet.
                if(dailySession.hasSleepTrace(loaderData.intervals.get(0).type) && selectedInterval == null){
                    selectedInterval = loaderData.intervals.get(0);
                }
                restartSleepLoader();
            } else {
                sleepTraceView.setVisibility(View.GONE);
                descriptionContainer.setVisibility(View.VISIBLE);
            }
            sleepIntervalsView.setSleepIntervals(loaderData.intervals, dailySession);
            // The sunrise/sunset view is hidden when the helper reports data unavailable for the
            // session's span, or when either time is 0.
            if(SunriseSunsetHelper.getInstance(getActivity()).isUnavailable(dailySession.startTime, dailySession.endTime) || dailySession.sunrise == 0 || dailySession.sunset == 0){
                sunriseSunsetView.setVisibility(View.GONE);
            }else {
                sunriseSunsetView.setParameters(dailySession);
            }
            // Samples are passed only when non-empty. Otherwise the ambient view is left
            // untouched.
            if(loaderData.ambientLightSamples != null && loaderData.ambientLightSamples.size() > 0)
                ambientLightTraceView.setAmbientLightSamples(loaderData.ambientLightSamples, dailySession);

            legendView.setLegendData(dailySession.startTime, dailySession.endTime, dailySession.getTimeZoneOffset(getActivity()), loaderData.stageValues, loaderData.startTimes, loaderData.endTimes);
        }
        else if(loader.getId() == ambientLoaderId){
            // The trace result is an untyped List. It is drawn with the latest loaded session and
            // the interval selected at that moment.
            sleepTraceView.setTraceData(dailySession, selectedInterval, (List) data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    /**
     * Result of the session loader, unpacked in onLoadFinished. stageValues, startTimes and
     * endTimes go straight to the legend view.
     */
    static class LoaderData {
        List<SleepInterval> intervals;
        List<AmbientLightSample> ambientLightSamples;
        int[] stageValues;
        long[] startTimes;
        long[] endTimes;
        DailySession session;
    }

    /**
     * Forces a reload of its loader on every change notification, whatever the selfChange flag or
     * URI.
     */
    static class TraceContentObserver extends ContentObserver {
        Loader<?> loader;

        public TraceContentObserver(Handler handler, Loader<?> loader) {
            super(handler);
            this.loader = loader;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if(loader != null)
                loader.forceLoad();
        }
    };

    /**
     * Implemented by a parent fragment to receive interval selections that did not originate in
     * this fragment's interval view.
     */
    public interface IntervalSelectionListener {
        void onIntervalSelected(SleepInterval interval);
    }
}
