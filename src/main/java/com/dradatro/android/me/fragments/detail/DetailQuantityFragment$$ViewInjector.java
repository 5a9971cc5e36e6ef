/*
 * Binds each view field of a DetailQuantityFragment to the view with the matching layout id, and
 * later clears those fields again. inject looks up eighteen ids one after another through a
 * ButterKnife.Finder and casts each view to its field's type. It throws IllegalStateException at
 * the first id it cannot find, so fields bound before that point stay set and later fields keep
 * their old values. reset sets the same eighteen fields to null, which drops the fragment's
 * references to a view hierarchy that is no longer shown.
 */
package com.dradatro.android.me.fragments.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.timeframes.ui.TimeFrameGraph;

/**
 * Holds only static methods and no state, so inject and reset can be called on any target at any
 * time, in any order.
 */
public class DetailQuantityFragment$$ViewInjector
{
    /**
     * Every field is required. A null from finder.findById ends the method with an exception, and
     * the message names the field that failed. What source may be depends on the Finder passed in.
     */
    public static void inject(ButterKnife.Finder finder, final DetailQuantityFragment target, Object source)
    {
        // One local is reused for every lookup. Each value is written to its field before the next
        // lookup replaces it.
        View view;
        view = finder.findById(source, R.id.fragment_detail_quantity_root);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886594' for field 'rootView' was not found. If this view is optional add '@Optional' annotation.");
        }
        // rootView, valueContainer and changeGoalContainer stay plain View fields with no cast.
        // The fragment only needs visibility, click or size calls on them.
        target.rootView = view;
        view = finder.findById(source, R.id.fragment_detail_quantity_graph);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886595' for field 'timeFrameGraph' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the layout puts a different widget class under
        // this id. A wrong id therefore fails at bind time rather than at first use.
        target.timeFrameGraph = (TimeFrameGraph) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_quantity_icon);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886596' for field 'quantityIcon' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.quantityIcon = (ImageView) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_value_container);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886597' for field 'valueContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.valueContainer = view;
        view = finder.findById(source, R.id.fragment_detail_quantity_value);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886599' for field 'valueView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.valueView = (TextView) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_slash);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886600' for field 'slashView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.slashView = (TextView) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_change_goal);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886601' for field 'changeGoalContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.changeGoalContainer = view;
        view = finder.findById(source, R.id.fragment_detail_quantity_goal);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886602' for field 'goalView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.goalView = (TextView) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_set_a_goal);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886603' for field 'setAGoalView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.setAGoalView = (TextView) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_goal_icon_arrow);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886604' for field 'goalIconArrow' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.goalIconArrow = (ImageView) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_goal_icon_gold);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886605' for field 'goalIconGold' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.goalIconGold = (ImageView) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_subline);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886606' for field 'sublineView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.sublineView = (TextView) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_child_small);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886610' for field 'childFragmentContainerSmall' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Both child containers must be FrameLayouts. The fragment uses the big one as the host
        // for its child sleep fragments.
        target.childFragmentContainerSmall = (FrameLayout) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_child_big);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886611' for field 'childFragmentContainerBig' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.childFragmentContainerBig = (FrameLayout) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_faq);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886598' for field 'infoFaqView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.infoFaqView = (ImageView) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_syncing_container);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886607' for field 'syncingContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The syncing row is cast to LinearLayout. The fragment fades this container as a whole
        // while it rotates the icon inside it.
        target.syncingContainer = (LinearLayout) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_syncing_icon);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886608' for field 'syncingIcon' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.syncingIcon = (ImageView) view;
        view = finder.findById(source, R.id.fragment_detail_quantity_syncing_text);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '2131886609' for field 'syncingText' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.syncingText = (TextView) view;
    }

    /**
     * Clears exactly the fields that inject sets. Any later use of them in the fragment, such as a
     * delayed Runnable, finds null; several fragment methods check rootView, valueView or
     * sublineView for null for this reason.
     */
    public static void reset(DetailQuantityFragment target)
    {
        target.rootView = null;
        target.timeFrameGraph = null;
        target.quantityIcon = null;
        target.valueContainer = null;
        target.valueView = null;
        target.slashView = null;
        target.changeGoalContainer = null;
        target.goalView = null;
        target.setAGoalView = null;
        target.goalIconArrow = null;
        target.goalIconGold = null;
        target.sublineView = null;
        target.childFragmentContainerSmall = null;
        target.childFragmentContainerBig = null;
        target.infoFaqView = null;
        target.syncingContainer = null;
        target.syncingIcon = null;
        target.syncingText = null;
    }
}
