/*
 * Binds the category row's label. inject finds the label view through the ButterKnife finder,
 * casts it to TextView and stores it in categoryLabel, which onBindViewHolder later fills with the
 * category string; reset clears that reference.
 */
package com.dradatro.android.me.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class WearableNotificationPreferenceAdapter$PrefScreenCategoryViewHolder$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final WearableNotificationPreferenceAdapter.PrefScreenCategoryViewHolder prefScreenCategoryViewHolder, final Object o) {
        final View viewById = finder.findById(o, R.id.orbit_notifications_preference_screen_label);
        // Without the view inject throws, so a category holder is never left with a null label
        // after injection.
        if (viewById == null) {
            throw new IllegalStateException("Required view with id '2131887144' for field 'categoryLabel' was not found. If this view is optional add '@Optional' annotation.");
        }
        prefScreenCategoryViewHolder.categoryLabel = (TextView)viewById;
    }

    public static void reset(final WearableNotificationPreferenceAdapter.PrefScreenCategoryViewHolder prefScreenCategoryViewHolder) {
        prefScreenCategoryViewHolder.categoryLabel = null;
    }
}
