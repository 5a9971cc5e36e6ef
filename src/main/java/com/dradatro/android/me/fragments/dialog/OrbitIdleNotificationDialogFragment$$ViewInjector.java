/*
 * Binds the idle-notification dialog fragment's three required views to its package-private
 * fields, and clears them again. inject looks up each id in the given source through the finder,
 * casts the result to TextView or SeekBar and assigns it. The first id it cannot find throws
 * IllegalStateException, so any fields bound before that point stay set. reset nulls all three
 * fields so the fragment stops holding the views.
 */
package com.dradatro.android.me.fragments.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class OrbitIdleNotificationDialogFragment$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.dialog.OrbitIdleNotificationDialogFragment target, Object source)
	{
		View view;
		// The single view variable is reused for every lookup, and the null check must come before
		// the cast and assignment.
		view = finder.findById(source, R.id.fragment_dialog_orbit_idle_notification_period);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131493205' for field 'period' was not found. If this view is " + "optional add '@Optional' annotation.");
		}
		target.period = (TextView) view;

		view = finder.findById(source, R.id.fragment_dialog_orbit_idle_notification_summary);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131493207' for field 'summary' was not found. If this view is " + "optional add '@Optional' annotation.");
		}
		target.summary = (TextView) view;

		view = finder.findById(source, R.id.fragment_dialog_orbit_idle_notification_seekbar_inactive_time);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '2131493206' for field 'seekBarInactiveTime' was not found. If this view is " + "optional add '@Optional' annotation.");
		}
		target.seekBarInactiveTime = (SeekBar) view;

	}

	/**
	 * Only the fields that inject assigns are cleared here.
	 */
	public static void reset(com.dradatro.android.me.fragments.dialog.OrbitIdleNotificationDialogFragment target)
	{
		target.period = null;
		target.summary = null;
		target.seekBarInactiveTime = null;

	}
}
