/*
 * Shows the graph for one quantity type on one daily session, as a page inside a
 * DetailPagerFragment. When a DetailFragment ancestor exists, it starts a loader keyed by type and
 * session and binds each result to the bar graph and legend. While started, it watches that
 * session's content URI so any change forces a reload. The graph animation, and a one-time hint
 * for a still-open session, run only when this page is the one on screen.
 */
package com.dradatro.android.me.fragments;

import android.database.ContentObserver;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import butterknife.InjectView;

import com.dradatro.android.common.util.Preferences;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.me.contentProvider.trace.TraceFacade;
import com.dradatro.android.me.contentProvider.trace.data.session.DailySession;
import com.dradatro.android.me.util.AppSettings;
import com.dradatro.android.me.util.GraphSummary;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.BarGraphWithIndicator;
import com.dradatro.android.me.ui.TimeLegendView;

public class DetailGraphFragment extends BaseDetailFragment implements LoaderManager.LoaderCallbacks, DataRefreshable {
    int graphType;

    @InjectView(R.id.fragment_detail_graph_bar_graph)
    protected BarGraphWithIndicator barGraph;

    @InjectView(R.id.fragment_detail_graph_legend)
    protected TimeLegendView legendView;

    private int graphKey;
    private DailySession dailySession;
    private Loader<GraphData> loader;
    private ContentObserver contentObserver;
    private boolean hintShown;


    public static DetailGraphFragment newInstance(int graphType, DailySession dailySession) {
        Bundle args = new Bundle();

        args.putInt("type", graphType);
        args.putSerializable("dailySession", dailySession);

        DetailGraphFragment fragment = new DetailGraphFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        graphType = args.getInt("type", 0);
        dailySession = (DailySession) args.getSerializable("dailySession");
        // Loaders come from this fragment's own loader manager, so the id only has to be unique
        // within this page. Type 2 and session id 37 give 2037.
        graphKey = (int) (graphType * 1000 + dailySession.id);

        // Without a DetailFragment ancestor no loader or observer is created, so onStart skips
        // registration and reloadData does nothing.
        if (getDetailFragment() == null) {
            Logger.e("DetailGraphFragment", "DetailFragment is null");
            return;
        }

        Bundle extraData = new Bundle();
        extraData.putSerializable("dailySession", dailySession);

        loader = getLoaderManager().initLoader(graphKey, extraData, this);

        // The observer forces loads on the loader just created, and its callbacks are delivered on
        // the shared Preferences handler.
        contentObserver = new LoaderRefreshObserver(Preferences.instance.getHandler(), loader);

        // The parent pager fragment receives the bar graph's indicator events until onDestroyView
        // clears the listener.
        barGraph.setIndicatorListener(getDetailPagerFragment());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // clean up BarGraph's IndicatorListener
        if (barGraph != null) barGraph.clearIndicatorListener();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (contentObserver == null) {
            return;
        }
        Uri uri = TraceFacade.CONTENT_URI_DAILY_SESSION
                .buildUpon()
                .appendPath(String.valueOf(dailySession.id))
                .build();
        // Registered in onStart and removed in onStop. Because notifyForDescendants is true,
        // changes to URIs below the session's URI are caught as well.
        getActivity().getContentResolver().registerContentObserver(uri, true, contentObserver);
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

        // Pages that aren't visible don't reload on resume.
        if (isVisible()) {
            reloadData();
        }
    }

    @Override
    public void reloadData() {
        // Does nothing while the fragment is not added or when no loader was created.
        if (isAdded() && loader != null) {
            loader.forceLoad();
        }
    }

    @Override
    public void updateGraph() {
        if (barGraph != null) {
            barGraph.startAnimation();

            // The hint appears at most once per fragment instance. It is shown only for a session
            // whose end is still Long.MAX_VALUE, and only if AppSettings allows it; the boolean
            // tells AppSettings whether this is the type-0 graph.
            if (!hintShown && dailySession.endTimestamp == Long.MAX_VALUE && AppSettings.getInstance().shouldShowGraphHint(graphType == 0)) {
                hintShown = true;

                Point hintLocation = legendView.getHintLocation();
                if (hintLocation != null) {
                    // The hint is posted 400 ms later, and is skipped when the legend can't supply
                    // a location.
                    new HintHandler(this, hintLocation).sendEmptyMessageDelayed(0, 400L);
                }
            }
        }
    }

    private DetailFragment getDetailFragment() {
        Fragment fragment = getParentFragment();
        // Null unless the parent fragment is a DetailPagerFragment.
        return (fragment instanceof DetailPagerFragment) ? ((DetailPagerFragment) fragment).getDetailFragment() : null;
    }

    private DetailPagerFragment getDetailPagerFragment() {
        Fragment fragment = getParentFragment();
        return (fragment instanceof DetailPagerFragment) ? (DetailPagerFragment) fragment : null;
    }

    @Override
    public Loader<GraphData> onCreateLoader(int id, Bundle args) {
        // args is the bundle passed to initLoader, holding the session under "dailySession".
        return new GraphLoader(this, getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        bindData(loader, (GraphData) data);
    }

    public void bindData(Loader<GraphData> loader, GraphData data) {
        // Empty results, or results that arrive after the views are gone, are dropped.
        if ((data == null) || (barGraph == null) || (legendView == null)) {
            return;
        }
        // The loaded session replaces the one from the arguments, so later checks such as the
        // hint's use its current end timestamp.
        dailySession = data.dailySession;
        barGraph.setData(dailySession, graphType, data.summary);
        legendView.setLegendData(dailySession.startTimestamp, dailySession.endTimestamp, dailySession
                .getDisplayDate(getActivity()), data.barValues, data.startTimes, data.endTimes);

        DetailFragment detailFragment = getDetailFragment();
        DetailPagerFragment detailPagerFragment = getDetailPagerFragment();
        // The graph animates only when the outer pager shows this graph type and the inner pager
        // has this session selected, so pages off screen don't run the animation.
        if ((detailFragment != null) && (detailPagerFragment != null) && (detailFragment
                .getQuantityType() == graphType)
                && (detailPagerFragment.getSelectedItemId() == dailySession.id.longValue())) {
            updateGraph();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Holds one load result, which bindData passes on: the session, the summary for the bar graph,
     * and the value and time arrays for the legend.
     */
    static class GraphData {
        int[] barValues;
        long[] startTimes, endTimes;
        GraphSummary summary;
        DailySession dailySession;
    }

    static class LoaderRefreshObserver extends ContentObserver {
        Loader<?> loader;

        public LoaderRefreshObserver(Handler handler, Loader<?> loader) {
            super(handler);
            this.loader = loader;
        }

        /**
         * Any change under the watched URI forces a reload, whatever the value of selfChange.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (loader != null) {
                loader.forceLoad();
            }
        }
    }

}
