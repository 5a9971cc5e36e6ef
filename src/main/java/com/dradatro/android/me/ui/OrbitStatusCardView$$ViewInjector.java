/*
 * Binds OrbitStatusCardView's title, progress bar, state text, last-sync text, battery container
 * and battery icon from the layout. It throws an IllegalStateException, naming the id and field,
 * at the first one missing; reset returns all six fields to null.
 */
package com.dradatro.android.me.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

@SuppressWarnings({"unchecked", "PointlessBooleanExpression"})
public class OrbitStatusCardView$$ViewInjector
{
	// Each found view is cast to its field's type. A view of another class under one of these ids,
	// such as a non-ProgressBar under the progress id, fails with ClassCastException instead of
	// the missing-view error.
	public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.ui.OrbitStatusCardView target, Object source)
	{
		View view;
		view = finder.findById(source, R.id.view_orbit_status_card_title);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.view_orbit_status_card_title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.title = (android.widget.TextView) view;
		view = finder.findById(source, R.id.view_orbit_status_card_state_progress);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.view_orbit_status_card_state_progress + "' for field 'stateProgress' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.stateProgress = (android.widget.ProgressBar) view;
		view = finder.findById(source, R.id.view_orbit_status_card_state);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.view_orbit_status_card_state + "' for field 'state' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.state = (android.widget.TextView) view;
		view = finder.findById(source, R.id.view_orbit_status_card_last_sync);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.view_orbit_status_card_last_sync + "' for field 'lastSync' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.lastSync = (android.widget.TextView) view;
		view = finder.findById(source, R.id.view_orbit_status_card_battery);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.view_orbit_status_card_battery + "' for field 'batteryContainer' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.batteryContainer = (android.view.View) view;
		view = finder.findById(source, R.id.view_orbit_status_card_battery_icon);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.view_orbit_status_card_battery_icon + "' for field 'batteryImage' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.batteryImage = (android.widget.ImageView) view;
	}

	// The status card calls this on detach and checks these fields for null before touching its
	// views. A battery callback arriving after detach therefore returns early instead of writing
	// to cleared fields.
	public static void reset(com.dradatro.android.me.ui.OrbitStatusCardView target)
	{
		target.title = null;
		target.stateProgress = null;
		target.state = null;
		target.lastSync = null;
		target.batteryContainer = null;
		target.batteryImage = null;
	}
}
