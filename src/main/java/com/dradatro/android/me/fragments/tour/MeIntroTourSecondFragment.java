/*
 * Second intro tour page, showing a TimeFrameGraph fed by an IntroTourGraphAdapter. The graph
 * starts at zero progress and animates each time the page becomes visible. The scrub callbacks and
 * the parallax rotation hook are empty.
 */
package com.dradatro.android.me.fragments.tour;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.timeframes.ui.TimeFrameGraph;

import o.BaseFragment;
import o.IntroTourGraphAdapter;
import o.ParallaxFragment;

public class MeIntroTourSecondFragment extends BaseFragment implements ParallaxFragment, TimeFrameGraph.OnScrubListener {

    @InjectView(R.id.fragment_me_intro_tour_second_bargraph)
    protected TimeFrameGraph barGraph;

    private IntroTourGraphAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter is built each time the view is created, and progress is set to 0 so the
        // graph is drawn empty until it is animated.
        adapter = new IntroTourGraphAdapter(getActivity());
        barGraph.setAdapter(adapter);
        barGraph.setOnScrubListener(this);
        barGraph.setGraphProgress(0f);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a real change of visibility with a bound graph has an effect. Showing the page runs
        // animateGraph(false), and hiding it resets progress to 0 so the next visit animates
        // again.
        if (isVisibleToUser != getUserVisibleHint() && barGraph != null) {
            if (isVisibleToUser) {
                barGraph.animateGraph(false);
            } else {
                barGraph.setGraphProgress(0f);
            }
        }

        // super is called last so that getUserVisibleHint above still returns the previous value
        // for the comparison.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public final void onScrubStart() {

    }

    @Override
    public final void onScrubEnd() {

    }

    @Override
    public final void onScrubTimeChanged(long timestamp, int step) {

    }

    @Override
    public final void setIconRotation(float rotation) {

    }
}
