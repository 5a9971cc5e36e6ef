/*
 * Binds the connect fragment's thirteen view fields to views looked up by resource id, and clears
 * them again. inject looks up each id through the ButterKnife Finder and casts the result to the
 * field's type. It throws as soon as one required view is missing. reset sets the same thirteen
 * fields back to null, so the fragment must not touch them after reset until inject runs again.
 */
package com.dradatro.android.me.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.WearableConnectionView;
import com.dradatro.android.me.ui.WearableSearchView;

/**
 * Holds no state; both methods write straight into the package-private fields of the target
 * fragment.
 */
public class WearableConnectFragment$$ViewInjector
{
    /**
     * Fields are filled in a fixed order, so a missing view leaves the fields before it assigned
     * and the rest unchanged. Each cast is unchecked until it runs: a view with the right id but
     * the wrong class fails with ClassCastException rather than the IllegalStateException below.
     */
    public static void inject(ButterKnife.Finder finder, final WearableConnectFragment target, Object source)
    {
        // One local is reused for every lookup; it only carries the result from findById to the
        // null check and the cast.
        View view;
        view = finder.findById(source, R.id.orbit_connect_searching);
        if (view == null)
        {
            // The message includes the numeric id value, not the resource name, so mapping it back
            // to the layout requires the generated R class.
            throw new IllegalStateException("Required view with id '" + R.id.orbit_connect_searching + "' for field 'searchView' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            // The cast only works if the layout uses WearableSearchView or a subclass at this id.
            target.searchView = (WearableSearchView) view;
        }
        view = finder.findById(source, R.id.orbit_connect_connection);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.orbit_connect_connection + "' for field 'connectionView' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            target.connectionView = (WearableConnectionView) view;
        }
        view = finder.findById(source, R.id.wearable_connect_title);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.wearable_connect_title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            target.title = (TextView) view;
        }
        view = finder.findById(source, R.id.wearable_connect_description_one);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.wearable_connect_description_one + "' for field 'detail1' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            target.detail1 = (TextView) view;
        }
        view = finder.findById(source, R.id.wearable_connect_description_two);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.wearable_connect_description_two + "' for field 'detail2' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            target.detail2 = (TextView) view;
        }
        view = finder.findById(source, R.id.wearable_connect_description_three);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.wearable_connect_description_three + "' for field 'detail3' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            target.detail3 = (TextView) view;
        }
        view = finder.findById(source, R.id.wearable_connect_footer);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.wearable_connect_footer + "' for field 'footer' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            // The footer is stored as a plain ViewGroup, so any layout container at this id is
            // accepted; the fragment only animates its translation.
            target.footer = (ViewGroup) view;
        }
        view = finder.findById(source, R.id.wearable_connect_button_bar);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.wearable_connect_button_bar + "' for field 'buttonBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            // Like the footer, the button bar is taken as a bare ViewGroup; the fragment only
            // toggles its visibility.
            target.buttonBar = (ViewGroup) view;
        }
        view = finder.findById(source, R.id.wearable_connect_start_now);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.wearable_connect_start_now + "' for field 'startNowButton' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            target.startNowButton = (Button) view;
        }
        view = finder.findById(source, R.id.wearable_connect_more_info);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.wearable_connect_more_info + "' for field 'moreInfoButton' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            target.moreInfoButton = (Button) view;
        }
        view = finder.findById(source, R.id.wearable_connect_retry);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.wearable_connect_retry + "' for field 'retryButton' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            target.retryButton = (Button) view;
        }
        view = finder.findById(source, R.id.wearable_connect_support);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.wearable_connect_support + "' for field 'supportButton' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            target.supportButton = (Button) view;
        }
        view = finder.findById(source, R.id.wearable_connect_android_bt_settings);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.wearable_connect_android_bt_settings + "' for field 'btSettingsButton' was not found. If this view is optional add '@Optional' annotation.");
        }
        else
        {
            target.btSettingsButton = (Button) view;
        }
    }

    /**
     * After reset, any code that still reaches these fields gets null. The fragment's delayed
     * search handler checks detail1 for null before touching views.
     */
    public static void reset(WearableConnectFragment target)
    {
        target.searchView = null;
        target.connectionView = null;
        target.title = null;
        target.detail1 = null;
        target.detail2 = null;
        target.detail3 = null;
        target.footer = null;
        target.buttonBar = null;
        target.startNowButton = null;
        target.moreInfoButton = null;
        target.retryButton = null;
        target.supportButton = null;
        target.btSettingsButton = null;
    }
}
