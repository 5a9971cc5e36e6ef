/*
 * Binds the views in DetailPagerFragment's layout to that fragment's fields, and clears them
 * again. inject looks up each of eleven ids through the given ButterKnife Finder on the source and
 * casts the result to the field's type. It stops with IllegalStateException at the first id that
 * is missing. reset nulls the same eleven fields, so the fragment holds no view references after
 * the caller is done with the layout.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.EmptyStateViewPager;
import com.dradatro.android.me.ui.GoalLineView;
import com.dradatro.android.me.ui.MeGoalValueView;

public class DetailPagerFragment$$ViewInjector
{
    /**
     * Lookups run in field order and stop at the first missing id, so later fields keep their old
     * values when an exception is thrown. The source is passed to finder.findById as it is, so
     * whatever object the finder accepts can hold the views.
     */
    public static void inject(ButterKnife.Finder finder, final DetailPagerFragment target, Object source)
    {
        // One local is reused for every lookup; each block reassigns it before checking it.
        View view;
        view = finder.findById(source, R.id.fragment_detail_pager_pager);
        // The message names both the numeric id and the target field, so a layout that lacks the
        // view can be traced to the field it was meant for.
        if(view == null)
            throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_pager_pager + "' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
        // The cast is unchecked at compile time; a view of another class under this id fails here
        // with ClassCastException instead of later in the fragment.
        target.pager = (EmptyStateViewPager)view;

        view = finder.findById(source, R.id.fragment_detail_pager_type_icon);
        if(view == null)
            throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_pager_type_icon + "' for field 'typeIcon' was not found. If this view is optional add '@Optional' annotation.");
        target.typeIcon = (ImageView)view;

        view = finder.findById(source, R.id.fragment_detail_pager_type_name);
        if(view == null)
            throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_pager_type_name + "' for field 'typeNameTextView' was not found. If this view is optional add '@Optional' annotation.");
        target.typeNameTextView = (TextView)view;

        view = finder.findById(source, R.id.fragment_detail_pager_goal_line);
        if(view == null)
            throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_pager_goal_line + "' for field 'goalLineView' was not found. If this view is optional add '@Optional' annotation.");
        target.goalLineView = (GoalLineView)view;

        view = finder.findById(source, R.id.fragment_detail_pager_goal_value);
        if(view == null)
            throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_pager_goal_value + "' for field 'goalValueView' was not found. If this view is optional add '@Optional' annotation.");
        target.goalValueView = (MeGoalValueView)view;

        view = finder.findById(source, R.id.fragment_detail_pager_yesterday);
        if(view == null)
            throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_pager_yesterday + "' for field 'yesterdayTextView' was not found. If this view is optional add '@Optional' annotation.");
        target.yesterdayTextView = (TextView)view;

        view = finder.findById(source, R.id.fragment_detail_pager_syncing);
        if(view == null)
            throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_pager_syncing + "' for field 'syncingViewGroup' was not found. If this view is optional add '@Optional' annotation.");
        target.syncingViewGroup = (ViewGroup)view;

        view = finder.findById(source, R.id.fragment_detail_pager_syncing_icon);
        if(view == null)
            throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_pager_syncing_icon + "' for field 'syncingIconImageView' was not found. If this view is optional add '@Optional' annotation.");
        target.syncingIconImageView = (ImageView)view;

        view = finder.findById(source, R.id.fragment_detail_pager_until);
        if(view == null)
            throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_pager_until + "' for field 'untilTextView' was not found. If this view is optional add '@Optional' annotation.");
        target.untilTextView = (TextView)view;

        view = finder.findById(source, R.id.fragment_detail_pager_type);
        if(view == null)
            throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_pager_type + "' for field 'detailPagerTypeContainer' was not found. If this view is optional add '@Optional' annotation.");
        target.detailPagerTypeContainer = (RelativeLayout)view;

        view = finder.findById(source, R.id.fragment_detail_pager_info_faq);
        if(view == null)
            throw new IllegalStateException("Required view with id '" + R.id.fragment_detail_pager_info_faq + "' for field 'infoFaqView' was not found. If this view is optional add '@Optional' annotation.");
        target.infoFaqView = (ImageView)view;
    }

    /**
     * Nulls exactly the fields that inject sets, so the two methods must be changed together when
     * a view binding is added or removed.
     */
    public static void reset(DetailPagerFragment target)
    {
        target.pager = null;
        target.typeIcon = null;
        target.typeNameTextView = null;
        target.goalLineView = null;
        target.goalValueView = null;
        target.yesterdayTextView = null;
        target.syncingViewGroup = null;
        target.syncingIconImageView = null;
        target.untilTextView = null;
        target.detailPagerTypeContainer = null;
        target.infoFaqView = null;
    }
}
