/*
 * Sleep detail page without a graph. Once the view exists, it attaches a click listener to the
 * more-info button and a global-layout listener to the sleep icon, and each listener is given this
 * fragment. getPagerFragment exposes the parent pager fragment when there is one.
 */
package com.dradatro.android.me.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.InjectView;

import com.dradatro.android.me.lite.R;

public class DetailSleepGraphNoOrbitFragment extends BaseDetailFragment implements DataRefreshable {

    @InjectView(R.id.fragment_detail_sleep_graph_no_orbit_more_info)
    Button moreInfoButton;
    @InjectView(R.id.detail_sleep_icon)
    ImageView image;

    @Override
    public void refreshData() {

    }

    @Override
    public void clearData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        moreInfoButton.setOnClickListener(new MoreInfoClickListener(this));
        // A global layout listener is called on each layout pass of the view tree until it is
        // removed.
        image.getViewTreeObserver().addOnGlobalLayoutListener(new SleepIconLayoutListener(this));
    }

    public static DetailSleepGraphNoOrbitFragment newInstance(DailySession session) {
        Bundle args = new Bundle();
        args.putSerializable("dailySession", session);
        DetailSleepGraphNoOrbitFragment fragment = new DetailSleepGraphNoOrbitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null when the parent is absent or is not a DetailPagerFragment, so callers must
     * check for null.
     */
    final DetailPagerFragment getPagerFragment() {
        Fragment parent = getParentFragment();
        if (parent instanceof DetailPagerFragment) {
            DetailPagerFragment pagerFragment = (DetailPagerFragment) parent;
            return pagerFragment;
        }
        return null;
    }
}
