/*
 * Binds the period label, summary label and inactive-time seek bar of
 * WearableIdleNotificationDialogFragment, and nulls them on reset. Lookups run in the order
 * period, summary, seek bar. The first id not found raises IllegalStateException, and fields bound
 * before it stay set.
 */
package com.dradatro.android.me.fragments.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class WearableIdleNotificationDialogFragment$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final WearableIdleNotificationDialogFragment target, final Object source) {
        final View view = finder.findById(source, R.id.fragment_dialog_wearable_idle_notification_period);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131886683' for field 'period' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.period = (TextView)view;
        final View view2 = finder.findById(source, R.id.fragment_dialog_wearable_idle_notification_summary);
        if (view2 == null) {
            throw new IllegalStateException("Required view with id '2131886685' for field 'summary' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.summary = (TextView)view2;
        final View view3 = finder.findById(source, R.id.fragment_dialog_wearable_idle_notification_seekbar_inactive_time);
        if (view3 == null) {
            throw new IllegalStateException("Required view with id '2131886684' for field 'seekBarInactiveTime' was not found. If this view is optional add '@Optional' annotation.");
        }
        // This view is cast to SeekBar, unlike the two TextView casts above, so this id must hold
        // a SeekBar or the cast throws ClassCastException.
        target.seekBarInactiveTime = (SeekBar)view3;
    }
    
    /**
     * Clears all three fields, including any that a failed inject never set.
     */
    public static void reset(final WearableIdleNotificationDialogFragment target) {
        target.period = null;
        target.summary = null;
        target.seekBarInactiveTime = null;
    }
}
