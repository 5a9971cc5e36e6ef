/*
 * Fills the four view fields of a notification row holder. inject looks up the title, icon,
 * summary and check box through the ButterKnife finder, casts each one and stores it, and reset
 * sets all four back to null. The lookups run in a fixed order, and each throws
 * IllegalStateException when its view is absent, so an incomplete layout fails at the first
 * missing view and leaves the later fields unset. The holder's constructor attaches listeners to
 * checkBox right after injection, and onBindViewHolder writes into all four fields.
 */
package com.dradatro.android.me.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class WearableNotificationPreferenceAdapter$PrefScreenItemViewHolder$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final WearableNotificationPreferenceAdapter.PrefScreenItemViewHolder prefScreenItemViewHolder, final Object o) {
        final View viewById = finder.findById(o, R.id.list_item_wearable_notification_checkbox_preference_title);
        if (viewById == null) {
            throw new IllegalStateException("Required view with id '2131887163' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
        }
        prefScreenItemViewHolder.name = (TextView)viewById;
        final View viewById2 = finder.findById(o, R.id.list_item_wearable_notification_checkbox_preference_icon);
        if (viewById2 == null) {
            throw new IllegalStateException("Required view with id '2131887162' for field 'icon' was not found. If this view is optional add '@Optional' annotation.");
        }
        prefScreenItemViewHolder.icon = (ImageView)viewById2;
        final View viewById3 = finder.findById(o, R.id.list_item_wearable_notification_checkbox_preference_summary);
        if (viewById3 == null) {
            throw new IllegalStateException("Required view with id '2131887164' for field 'summary' was not found. If this view is optional add '@Optional' annotation.");
        }
        prefScreenItemViewHolder.summary = (TextView)viewById3;
        final View viewById4 = finder.findById(o, R.id.list_item_wearable_notification_checkbox_preference_check_box);
        if (viewById4 == null) {
            throw new IllegalStateException("Required view with id '2131887165' for field 'checkBox' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast to CheckBox is needed because the holder calls toggle and setChecked on it; a
        // view of another type here throws ClassCastException.
        prefScreenItemViewHolder.checkBox = (CheckBox)viewById4;
    }

    /**
     * After reset, any use of these fields by the adapter throws NullPointerException until inject
     * runs again.
     */
    public static void reset(final WearableNotificationPreferenceAdapter.PrefScreenItemViewHolder prefScreenItemViewHolder) {
        prefScreenItemViewHolder.name = null;
        prefScreenItemViewHolder.icon = null;
        prefScreenItemViewHolder.summary = null;
        prefScreenItemViewHolder.checkBox = null;
    }
}
