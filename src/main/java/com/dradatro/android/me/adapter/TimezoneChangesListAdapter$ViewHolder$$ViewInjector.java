/*
 * Binds the four child views of a timezone-change list row to the matching fields of
 * TimezoneChangesListAdapter.ViewHolder, and clears them again. inject looks up each view through
 * the given ButterKnife finder on the source object, fails fast when one is absent, and casts it
 * to the field's widget type. reset drops all four references so the holder no longer points at
 * the row's views.
 */
package com.dradatro.android.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class TimezoneChangesListAdapter$ViewHolder$$ViewInjector
{
    public TimezoneChangesListAdapter$ViewHolder$$ViewInjector() {
        return;
    }
    
    /**
     * Lookups run in the order offset, date, time, delete, and the first missing id throws. Fields
     * assigned before that point stay set, while the later ones keep whatever values they held
     * before.
     */
    public static void inject(final ButterKnife.Finder finder, final TimezoneChangesListAdapter.ViewHolder viewHolder, final Object o) {
        View view = finder.findById(o, R.id.list_item_timezone_change_offset);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131887158' for field 'offsetView' was not found. If this view is optional add '@Optional' annotation.");
        }
        viewHolder.offsetView = (TextView)view;
        view = finder.findById(o, R.id.list_item_timezone_change_date);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131887159' for field 'dateView' was not found. If this view is optional add '@Optional' annotation.");
        }
        viewHolder.dateView = (TextView)view;
        view = finder.findById(o, R.id.list_item_timezone_change_time);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131887160' for field 'timeView' was not found. If this view is optional add '@Optional' annotation.");
        }
        viewHolder.timeView = (TextView)view;
        view = finder.findById(o, R.id.list_item_timezone_change_delete);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131887161' for field 'deleteView' was not found. If this view is optional add '@Optional' annotation.");
        }
        viewHolder.deleteView = (ImageView)view;
    }
    
    /**
     * Nulls exactly the four fields that inject assigns, so a holder that has been reset has no
     * row views left.
     */
    public static void reset(final TimezoneChangesListAdapter.ViewHolder viewHolder) {
        viewHolder.offsetView = null;
        viewHolder.dateView = null;
        viewHolder.timeView = null;
        viewHolder.deleteView = null;
    }
}
