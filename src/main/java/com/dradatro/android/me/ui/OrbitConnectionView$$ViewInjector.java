/*
 * Binds the six child views of an OrbitConnectionView's inflated layout to its fields, and clears
 * them again. inject looks up each id in source through the finder and casts the match to the
 * field's type. It stops with an IllegalStateException, naming the id and field, at the first id
 * it cannot find. reset sets the same six fields back to null.
 */
package com.dradatro.android.me.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

@SuppressWarnings({"unchecked", "PointlessBooleanExpression"})
public class OrbitConnectionView$$ViewInjector
{
	// Lookups run in field order, so when a later id is missing, the fields assigned before the
	// throw keep their views. A view that has the id but another type fails the cast with
	// ClassCastException, for example a plain View under the state icon id.
	public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.ui.OrbitConnectionView target, Object source)
	{
		View view;
		view = finder.findById(source, R.id.orbit_connect_state_icon);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.orbit_connect_state_icon + "' for field 'stateIcon' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.stateIcon = (android.widget.ImageView) view;
		view = finder.findById(source, R.id.orbit_connect_line_left);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.orbit_connect_line_left + "' for field 'lineLeft' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.lineLeft = (android.view.View) view;
		view = finder.findById(source, R.id.orbit_connect_mobile);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.orbit_connect_mobile + "' for field 'mobileImage' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.mobileImage = (android.view.View) view;
		view = finder.findById(source, R.id.orbit_connect_line_right);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.orbit_connect_line_right + "' for field 'lineRight' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.lineRight = (android.view.View) view;
		view = finder.findById(source, R.id.orbit_connect_done);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.orbit_connect_done + "' for field 'doneContainer' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.doneContainer = (android.view.View) view;
		view = finder.findById(source, R.id.orbit_connect_progress);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.orbit_connect_progress + "' for field 'connectProgress' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.connectProgress = (com.dradatro.android.me.ui.OrbitConnectingIndicator) view;
	}

	// Drops every reference inject set, so the target's fields stay null until inject runs again,
	// and code reading them in between must expect null.
	public static void reset(com.dradatro.android.me.ui.OrbitConnectionView target)
	{
		target.stateIcon = null;
		target.lineLeft = null;
		target.mobileImage = null;
		target.lineRight = null;
		target.doneContainer = null;
		target.connectProgress = null;
	}
}
