/*
 * Forwards each click to TimezonesActivity.access$4000 with the activity held since construction;
 * the clicked view is not passed on.
 */
package com.dradatro.android.me.activities;

import android.view.View;

final class TimezonesClickForwarder implements View.OnClickListener {
    final /* synthetic */ TimezonesActivity activity;

    TimezonesClickForwarder(TimezonesActivity timezonesActivity) {
        this.activity = timezonesActivity;
    }

    @Override
    public final void onClick(View v) {
        TimezonesActivity.access$4000(this.activity);
    }
}
