/*
 * Makes the preference's title view act as a button: on each bind it attaches a click handler to
 * android.R.id.title, and a tap calls the preference's click listener if one is set.
 */
package com.dradatro.android.me.modules.settings;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class ButtonPreference extends Preference {

    public ButtonPreference(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ButtonPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Binds again on every onBindViewHolder call because the holder's item view can be a
        // different or recycled row.
        ButterKnife.bind(this, holder.itemView);
    }

    @OnClick(android.R.id.title)
    public void onTitleClick(final View view) {
        final OnPreferenceClickListener clickListener = this.getOnPreferenceClickListener();
        // With no listener the tap is ignored; the boolean returned by onPreferenceClick is not
        // used.
        if (clickListener != null) {
            clickListener.onPreferenceClick(this);
        }
    }
}
