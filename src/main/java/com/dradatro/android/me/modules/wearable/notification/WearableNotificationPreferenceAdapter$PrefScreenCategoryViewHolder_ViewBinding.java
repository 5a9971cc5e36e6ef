/*
 * Binds the category header holder's single label to its TextView and nulls it again on unbind; a
 * second unbind throws because the target has already been cleared.
 */
package com.dradatro.android.me.modules.wearable.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class WearableNotificationPreferenceAdapter$PrefScreenCategoryViewHolder_ViewBinding implements Unbinder {
    private WearableNotificationPreferenceAdapter.PrefScreenCategoryViewHolder target;

    @UiThread
    public WearableNotificationPreferenceAdapter$PrefScreenCategoryViewHolder_ViewBinding(WearableNotificationPreferenceAdapter.PrefScreenCategoryViewHolder prefScreenCategoryViewHolder, View view) {
        this.target = prefScreenCategoryViewHolder;
        // Throws if the layout lacks this id or the view there is not a TextView, so a header row
        // with a changed layout fails when the holder is created, not when it is bound.
        prefScreenCategoryViewHolder.categoryLabel = Utils.findRequiredViewAsType(view, R.id.orbit_notifications_preference_screen_label, "field 'categoryLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WearableNotificationPreferenceAdapter.PrefScreenCategoryViewHolder prefScreenCategoryViewHolder = this.target;
        if (prefScreenCategoryViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        prefScreenCategoryViewHolder.categoryLabel = null;
    }
}
