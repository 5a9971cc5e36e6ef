/*
 * Finishes the TimezonesActivity given to the constructor whenever any view this listener is
 * attached to is clicked.
 */
package com.dradatro.android.me.activities;

import android.view.View;

final class TimezonesFinishClickListener implements View.OnClickListener {
    final /* synthetic */ TimezonesActivity activity;

    TimezonesFinishClickListener(TimezonesActivity timezonesActivity) {
        this.activity = timezonesActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
