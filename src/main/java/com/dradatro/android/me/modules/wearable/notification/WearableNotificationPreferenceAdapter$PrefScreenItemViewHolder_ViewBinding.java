/*
 * Fills the app row holder's title, icon, summary and check box fields from the row layout so the
 * adapter can set them for each bound app, and nulls all four on unbind. The holder's own
 * constructor adds its click and check listeners only after this binding runs, because it reads
 * the bound check box. Unbind may run only once.
 */
package com.dradatro.android.me.modules.wearable.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class WearableNotificationPreferenceAdapter$PrefScreenItemViewHolder_ViewBinding implements Unbinder {
    private WearableNotificationPreferenceAdapter.PrefScreenItemViewHolder target;

    @UiThread
    public WearableNotificationPreferenceAdapter$PrefScreenItemViewHolder_ViewBinding(WearableNotificationPreferenceAdapter.PrefScreenItemViewHolder prefScreenItemViewHolder, View view) {
        this.target = prefScreenItemViewHolder;
        // Each lookup is typed and required: a missing id or a view of another class throws, and
        // the message names the field.
        prefScreenItemViewHolder.name = Utils.findRequiredViewAsType(view, R.id.list_item_wearable_notification_checkbox_preference_title, "field 'name'", TextView.class);
        prefScreenItemViewHolder.icon = Utils.findRequiredViewAsType(view, R.id.list_item_wearable_notification_checkbox_preference_icon, "field 'icon'", ImageView.class);
        prefScreenItemViewHolder.summary = Utils.findRequiredViewAsType(view, R.id.list_item_wearable_notification_checkbox_preference_summary, "field 'summary'", TextView.class);
        prefScreenItemViewHolder.checkBox = Utils.findRequiredViewAsType(view, R.id.list_item_wearable_notification_checkbox_preference_check_box, "field 'checkBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local first lets the null check and the clearing act on the same
        // holder after target is set to null.
        WearableNotificationPreferenceAdapter.PrefScreenItemViewHolder prefScreenItemViewHolder = this.target;
        if (prefScreenItemViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        prefScreenItemViewHolder.name = null;
        prefScreenItemViewHolder.icon = null;
        prefScreenItemViewHolder.summary = null;
        prefScreenItemViewHolder.checkBox = null;
    }
}
