/*
 * Wires the notice row's got-it button to its holder. inject looks the button up through the
 * ButterKnife finder and gives it a click listener that calls dismissNotice, which hands the click
 * on to the holder's dismiss listener.
 */
package com.dradatro.android.me.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class WearableNotificationPreferenceAdapter$PrefScreenBatteryDrainNoticeViewHolder$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final WearableNotificationPreferenceAdapter.PrefScreenBatteryDrainNoticeViewHolder prefScreenBatteryDrainNoticeViewHolder, final Object o) {
        final View viewById = finder.findById(o, R.id.list_item_wearable_notifications_notice_got_it_button);
        // A missing button throws here, so a notice layout without it fails when the holder is
        // built instead of showing a button that does nothing.
        if (viewById == null) {
            throw new IllegalStateException("Required view with id '2131887166' for method 'dismissNotice' was not found. If this view is optional add '@Optional' annotation.");
        }
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                prefScreenBatteryDrainNoticeViewHolder.dismissNotice();
            }
        });
    }

    /**
     * Empty because inject stores nothing in the holder; the click listener stays on the button
     * view itself.
     */
    public static void reset(final WearableNotificationPreferenceAdapter.PrefScreenBatteryDrainNoticeViewHolder prefScreenBatteryDrainNoticeViewHolder) {
    }
}
