/*
 * Binds OrbitSearchView's outer circle, inner circle and image views from its inflated layout. It
 * throws an IllegalStateException, naming the id and field, at the first id not found; reset nulls
 * those three fields.
 */
package com.dradatro.android.me.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

@SuppressWarnings({"unchecked", "PointlessBooleanExpression"})
public class OrbitSearchView$$ViewInjector
{
	// Lookups run in field order, so a missing image id still leaves both circles assigned when
	// the exception is thrown.
	public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.ui.OrbitSearchView target, Object source)
	{
		View view;
		view = finder.findById(source, R.id.orbit_search_outer_circle);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.orbit_search_outer_circle + "' for field 'searchOuterCircle' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.searchOuterCircle = (android.view.View) view;
		view = finder.findById(source, R.id.orbit_search_inner_circle);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.orbit_search_inner_circle + "' for field 'searchInnerCircle' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.searchInnerCircle = (android.view.View) view;
		view = finder.findById(source, R.id.orbit_search_image);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.orbit_search_image + "' for field 'imageView' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.imageView = (android.view.View) view;
	}

	// After this, the target's circle and image fields are null until inject runs again.
	public static void reset(com.dradatro.android.me.ui.OrbitSearchView target)
	{
		target.searchOuterCircle = null;
		target.searchInnerCircle = null;
		target.imageView = null;
	}
}
