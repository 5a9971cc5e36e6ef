/*
 * Hosts the leaderboard pager inside a container fragment, adjusts the action bar for it and
 * reports which leaderboard type the user switches to. onCreate puts a LeaderboardPagerFragment,
 * built from the factory's pages, into the content container. onAttach saves the action bar's
 * elevation and sets it to zero, and onDetach restores the saved value. While started, a local
 * broadcast receiver turns leaderboard-type-changed intents into tracking events.
 */
package com.dradatro.android.me.modules.leaderboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.dradatro.android.me.lite.R;

import app.core.BaseFragment;
import app.core.LeaderboardPagerFragment;
import app.core.LeaderboardPagesFactory;
import app.core.SingleFragmentActivity;
import app.core.TrackingReporterProvider;

public class LeaderboardContainerFragment extends BaseFragment
{
    /**
     * Action bar elevation saved in onAttach for onDetach to restore; it stays 0.0 if there was no
     * action bar at attach time.
     */
    private float oldElevation;
    private BroadcastReceiver leaderboardTypeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returning early keeps a null activity out of the tracking calls and avoids calling
            // equals on a missing action.
            if (getActivity() == null || intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("com.dradatro.android.leaderboard.action.leaderboard_type_changed") && intent.hasExtra("com.dradatro.android.leaderboard.extra.leaderboard_type")) {
                String leaderboardType = intent.getStringExtra("com.dradatro.android.leaderboard.extra.leaderboard_type");
                // Only "steps" and "active_minutes" produce an event; any other type is ignored.
                if (leaderboardType.equals("steps")) {
                    TrackingReporterProvider.getTrackingReporter().trackEvent(getActivity(), "leaderboard_steps");
                } else if (leaderboardType.equals("active_minutes")) {
                    TrackingReporterProvider.getTrackingReporter().trackEvent(getActivity(), "leaderboard_activemin");
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        LeaderboardPagerFragment f = LeaderboardPagerFragment.create(new LeaderboardPagesFactory(getActivity()).getPages());
        // replace rather than add leaves at most one pager in the content container.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_leaderboard_content, f).commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // The title is only set when the host is a SingleFragmentActivity, the type this code uses
        // to reach the support action bar.
        if (activity != null && activity instanceof SingleFragmentActivity) {
            ActionBar actionBar = ((SingleFragmentActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.leaderboard);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter("com.dradatro.android.leaderboard.action.leaderboard_type_changed");
            // Registering in onStart and removing in onStop means type changes are tracked only
            // while the fragment is started.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.leaderboardTypeChangedReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.leaderboardTypeChangedReceiver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ActionBar actionBar = getMeActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Puts back the elevation captured in onAttach, undoing the flat look this screen
            // applied.
            actionBar.setElevation(this.oldElevation);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ActionBar actionBar = getMeActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The elevation must be saved before it is zeroed, otherwise onDetach would restore 0
            // instead of the original shadow.
            this.oldElevation = actionBar.getElevation();
            actionBar.setElevation(0.0f);
        }
    }
}
