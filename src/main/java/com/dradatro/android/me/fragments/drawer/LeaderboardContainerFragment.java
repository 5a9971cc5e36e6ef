/*
 * Hosts the leaderboard screen. onCreate builds eight pages from a LeaderboardPageProvider: day,
 * week, month and year for steps, then the same four for active time. It packs them with the
 * provider's user id, avatar URL and login intent into an arguments Bundle, and puts a
 * LeaderboardPagerFragment into the fragment_leaderboard_content container. While attached, it
 * sets the host action bar's elevation to zero and restores the saved value on detach. Between
 * onStart and onStop, a local broadcast receiver reports a tracking event whenever the leaderboard
 * type changes.
 */
package com.dradatro.android.me.fragments.drawer;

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

import java.util.ArrayList;

import o.ActionBarHostActivity;
import o.AppContext;
import o.BaseFragment;
import o.HostActivity;
import o.LeaderboardPageProvider;
import o.LeaderboardPagerFragment;
import o.SettingsController;

public class LeaderboardContainerFragment extends BaseFragment {

    /**
     * Holds the action bar elevation read in onAttach before it is zeroed, so onDetach can put it
     * back; if the action bar was null at attach time, it stays 0.
     */
    private float originalElevation;

	/**
	 * Listens only between onStart and onStop. Only the values "steps" and "active_minutes" send
	 * an event; any other value, or an intent without the extra, is dropped.
	 */
	private BroadcastReceiver leaderboardTypeReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
            // Returns early when detached, because the tracking call needs the activity as its
            // context, and when there is no action to compare.
            if (getActivity() == null || intent == null || intent.getAction() == null) {
                return;
            }

            if (intent.getAction().equals("com.dradatro.android.leaderboard.action.leaderboard_type_changed")) {
                if(intent.hasExtra("com.dradatro.android.leaderboard.extra.leaderboard_type")) {
                    String leaderboardType = intent.getStringExtra("com.dradatro.android.leaderboard.extra.leaderboard_type");
                    if (leaderboardType.equals("steps")) {
                        AppContext.getInstance().appConfig.getTrackingReporter().track(getActivity(), "leaderboard_steps");
                    } else if (leaderboardType.equals("active_minutes")) {
                        AppContext.getInstance().appConfig.getTrackingReporter().track(getActivity(), "leaderboard_activemin");
                    }
                }
            }
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// The order of the adds below is the list order: indices 0 to 3 are steps for day, week,
		// month and year, and 4 to 7 are active time in the same order.
		final ArrayList pages = new ArrayList();

        LeaderboardPageProvider pageProvider = new LeaderboardPageProvider(getActivity());
		pages.add(pageProvider.createDayPage("steps"));
		pages.add(pageProvider.createWeekPage("steps"));
		pages.add(pageProvider.createMonthPage("steps"));
		pages.add(pageProvider.createYearPage("steps"));

		pages.add(pageProvider.createDayPage("active_time"));
		pages.add(pageProvider.createWeekPage("active_time"));
		pages.add(pageProvider.createMonthPage("active_time"));
		pages.add(pageProvider.createYearPage("active_time"));
		
		// Read only after all pages are created, from fields of the same provider.
		final long userId = pageProvider.userId;
		final String userAvatarUrl = pageProvider.userAvatarUrl;
		final Intent loginIntent = pageProvider.loginIntent;

		// Passes -1 as the current page index, and a new SettingsController.
		final Bundle fragmentArguments = createFragmentArguments(userId, userAvatarUrl,
				pages, -1, loginIntent, new SettingsController());

		final LeaderboardPagerFragment pagerFragment = new LeaderboardPagerFragment();
        // The pager gets its own Bundle built from the arguments, not the instance created above.
        pagerFragment.setArguments(new Bundle(fragmentArguments));
		
		// replace removes any fragment already in the container, so a repeated onCreate swaps the
		// pager instead of adding a second one.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.fragment_leaderboard_content, pagerFragment).commit();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final FragmentActivity activity = getActivity();
		// Sets the title only when the host is an ActionBarHostActivity that has an action bar;
		// other hosts keep their title.
		if (activity != null && activity instanceof ActionBarHostActivity){
			final ActionBar actionbar = ((ActionBarHostActivity)activity).getSupportActionBar();
			if (actionbar != null){
				actionbar.setTitle(R.string.leaderboard);
			}
		}
	}

	@Override
	public void onStart(){
		super.onStart();
        // Registration needs the activity as context; without one, no receiver is registered and
        // onStop skips the unregister for the same reason.
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter("com.dradatro.android.leaderboard.action.leaderboard_type_changed");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(leaderboardTypeReceiver, intentFilter);
        }
	}

	@Override
	public void onStop() {
		super.onStop();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(leaderboardTypeReceiver);
        }
	}

    /**
     * userId is stored as its decimal string, so 42 becomes "42". The loginIntent key is left out
     * when it is null, while userAvatarUrl is put even when null.
     */
    private Bundle createFragmentArguments(long userId, String userAvatarUrl,
                                           ArrayList pages, int currentPageIndex,
                                           Intent loginIntent, SettingsController settingsController) {

        final Bundle fragmentArguments = new Bundle();
        fragmentArguments.putString("userId", String.valueOf(userId));
        fragmentArguments.putString("userAvatarUrl", userAvatarUrl);
        fragmentArguments.putParcelableArrayList("pages", pages);
        fragmentArguments.putInt("currentPage", currentPageIndex);

        if (loginIntent != null) {
            fragmentArguments.putParcelable("loginIntent", loginIntent);
        }

        fragmentArguments.putSerializable("settingsController", settingsController);

        return fragmentArguments;
    }

    /**
     * The host must be a HostActivity, or the cast throws. The elevation is saved before it is set
     * to 0 so that onDetach can restore it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        HostActivity hostActivity = (HostActivity)getActivity();
        ActionBar actionbar = hostActivity.getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            originalElevation = actionbar.getElevation();
            actionbar.setElevation(0);
        }
    }

    /**
     * Restores the elevation saved in onAttach; the cast has the same HostActivity requirement as
     * onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        HostActivity hostActivity = (HostActivity)getActivity();
        ActionBar actionbar = hostActivity.getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setElevation(originalElevation);
        }
    }
}
