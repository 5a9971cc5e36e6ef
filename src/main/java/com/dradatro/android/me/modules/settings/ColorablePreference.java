/*
 * Lets a preference row show its title and summary in custom colors. Integer.MIN_VALUE in a color
 * field means no color was chosen, so the theme's default is kept. Each bind looks up the row's
 * text views again and reapplies any stored color, and setTitleColor also recolors a row that is
 * already on screen.
 */
package com.dradatro.android.me.modules.settings;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ColorablePreference extends Preference {

    @BindView(android.R.id.title)
    TextView titleView;

    @BindView(android.R.id.summary)
    TextView summaryView;

    /**
     * Integer.MIN_VALUE marks that no color was chosen, so the bind leaves the title in its
     * default color.
     */
    @ColorInt
    private int titleColor = Integer.MIN_VALUE;

    @ColorInt
    private int summaryColor = Integer.MIN_VALUE;

    public ColorablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorablePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Binding on every call keeps both fields pointing at the views of the row being shown
        // now, not at an earlier row.
        ButterKnife.bind(this, holder.itemView);

        if (titleColor != Integer.MIN_VALUE && titleView != null)
            titleView.setTextColor(titleColor);

        if (summaryColor != Integer.MIN_VALUE && summaryView != null)
            summaryView.setTextColor(summaryColor);
    }

    /**
     * The resource is turned into a color int at once and stored, so each later bind can reapply
     * it. The view is recolored right away only if a bind has already happened.
     */
    public void setTitleColor(@ColorRes int colorResId) {
        this.titleColor = ContextCompat.getColor(getContext(), colorResId);
        if (titleView != null)
            titleView.setTextColor(titleColor);
    }

}
