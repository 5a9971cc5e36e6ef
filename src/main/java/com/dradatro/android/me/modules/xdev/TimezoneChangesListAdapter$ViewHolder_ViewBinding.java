/*
 * Fills the four view fields of a timezone-change row holder from the row's root view, and clears
 * them again on unbind. This is the binding that ButterKnife.bind creates for that holder.
 */
package com.dradatro.android.me.modules.xdev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class TimezoneChangesListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TimezoneChangesListAdapter.ViewHolder target;

    @UiThread
    public TimezoneChangesListAdapter$ViewHolder_ViewBinding(TimezoneChangesListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the row layout lacks the id
        // or the view has another type, so a row binds either fully or not at all.
        target.offsetView = Utils.findRequiredViewAsType(source, R.id.list_item_timezone_change_offset, "field 'offsetView'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.list_item_timezone_change_date, "field 'dateView'", TextView.class);
        target.timeView = Utils.findRequiredViewAsType(source, R.id.list_item_timezone_change_time, "field 'timeView'", TextView.class);
        target.deleteView = Utils.findRequiredViewAsType(source, R.id.list_item_timezone_change_delete, "field 'deleteView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimezoneChangesListAdapter.ViewHolder target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.offsetView = null;
        target.dateView = null;
        target.timeView = null;
        target.deleteView = null;
    }
}
