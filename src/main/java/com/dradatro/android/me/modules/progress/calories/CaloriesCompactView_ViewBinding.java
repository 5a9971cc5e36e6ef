/*
 * Connects CaloriesCompactView's four fields, the seven-day value, year value, seven-day title and
 * seven-day icon, to their layout views and releases them on unbind. Each lookup is required and
 * typed: TextView for the three texts and CircleImageView for the icon.
 */
package com.dradatro.android.me.modules.progress.calories;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

import app.core.CircleImageView;

public class CaloriesCompactView_ViewBinding implements Unbinder {
    private CaloriesCompactView target;

    @UiThread
    public CaloriesCompactView_ViewBinding(CaloriesCompactView target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup fail here, before the compact
        // view's constructor returns.
        target.caloriesSevenDaysValueView = Utils.findRequiredViewAsType(source, R.id.view_compact_calories_value_seven_days, "field 'caloriesSevenDaysValueView'", TextView.class);
        target.caloriesYearValueView = Utils.findRequiredViewAsType(source, R.id.view_compact_calories_value_year, "field 'caloriesYearValueView'", TextView.class);
        target.caloriesSevenDaysTitleView = Utils.findRequiredViewAsType(source, R.id.view_compact_calories_title_seven_days, "field 'caloriesSevenDaysTitleView'", TextView.class);
        target.caloriesSevenDaysIcon = Utils.findRequiredViewAsType(source, R.id.view_compact_calories_icon_seven_days, "field 'caloriesSevenDaysIcon'", CircleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CaloriesCompactView target = this.target;
        // Because target is cleared before the fields, a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null, any View setter called on the card would dereference a null
        // field.
        target.caloriesSevenDaysValueView = null;
        target.caloriesYearValueView = null;
        target.caloriesSevenDaysTitleView = null;
        target.caloriesSevenDaysIcon = null;
    }
}
