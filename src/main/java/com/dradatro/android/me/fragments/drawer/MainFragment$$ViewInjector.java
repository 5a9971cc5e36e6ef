/*
 * Binds MainFragment's view fields to views looked up by id through the ButterKnife finder, and
 * reset clears them again. Each lookup that returns null throws IllegalStateException straight
 * away, so the fields after it are never assigned. A view whose class differs from its field's
 * type fails with ClassCastException at the cast.
 */
package com.dradatro.android.me.fragments.drawer;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.MeSwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import app.AvatarView;
import app.StarsView;
import app.StreakView;
import app.SyncStateView;

public class MainFragment$$ViewInjector {
    /**
     * obj is the source that the finder searches for each id. The lookups run in a fixed order:
     * sync state, avatar, streak, dummy avatar image, stars, swipe layout, pager. A missing view
     * therefore leaves the fields of every later lookup at their earlier values.
     */
    public static void inject(ButterKnife.Finder finder, MainFragment mainFragment, Object obj) {
        View findById = finder.findById(obj, R.id.fragment_main_sync_state);
        if (findById == null) {
            throw new IllegalStateException("Required view with id '2131886756' for field 'syncStateView' and field 'syncStateContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        // One view fills two fields: syncStateView keeps it as a plain View, and
        // syncStateContainer keeps it cast to SyncStateView, so both always point at the same
        // object.
        mainFragment.syncStateView = findById;
        mainFragment.syncStateContainer = (SyncStateView) findById;
        View findById2 = finder.findById(obj, R.id.fragment_main_avatar);
        if (findById2 == null) {
            throw new IllegalStateException("Required view with id '2131886753' for field 'avatar' was not found. If this view is optional add '@Optional' annotation.");
        }
        mainFragment.avatar = (AvatarView) findById2;
        findById2 = finder.findById(obj, R.id.fragment_main_streak_view);
        if (findById2 == null) {
            throw new IllegalStateException("Required view with id '2131886754' for field 'streakView' was not found. If this view is optional add '@Optional' annotation.");
        }
        mainFragment.streakView = (StreakView) findById2;
        findById2 = finder.findById(obj, R.id.fragment_main_avatar_image_dummy);
        if (findById2 == null) {
            throw new IllegalStateException("Required view with id '2131886755' for field 'avatarImageDummy' was not found. If this view is optional add '@Optional' annotation.");
        }
        mainFragment.avatarImageDummy = (ImageView) findById2;
        findById2 = finder.findById(obj, R.id.fragment_main_stars);
        if (findById2 == null) {
            throw new IllegalStateException("Required view with id '2131886750' for field 'starsView' was not found. If this view is optional add '@Optional' annotation.");
        }
        mainFragment.starsView = (StarsView) findById2;
        findById2 = finder.findById(obj, R.id.fragment_main_swipe_refresh_layout);
        if (findById2 == null) {
            throw new IllegalStateException("Required view with id '2131886751' for field 'swipeRefreshLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        mainFragment.swipeRefreshLayout = (MeSwipeRefreshLayout) findById2;
        findById2 = finder.findById(obj, R.id.fragment_main_pager);
        if (findById2 == null) {
            throw new IllegalStateException("Required view with id '2131886752' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
        }
        mainFragment.pager = (ViewPager) findById2;
    }

    /**
     * Sets all eight injected fields to null, including both aliases of the sync-state view, so
     * the fragment keeps no references to its views.
     */
    public static void reset(MainFragment mainFragment) {
        mainFragment.syncStateView = null;
        mainFragment.syncStateContainer = null;
        mainFragment.avatar = null;
        mainFragment.streakView = null;
        mainFragment.avatarImageDummy = null;
        mainFragment.starsView = null;
        mainFragment.swipeRefreshLayout = null;
        mainFragment.pager = null;
    }
}
