/*
 * Closes a TestAppCompatDialogsActivity on click by calling finish on the activity kept from the
 * constructor, whichever view was clicked.
 */
package com.dradatro.android.me.activities;

import android.view.View;

final class TestAppCompatDialogsFinishClickListener implements View.OnClickListener {
    final /* synthetic */ TestAppCompatDialogsActivity activity;

    TestAppCompatDialogsFinishClickListener(TestAppCompatDialogsActivity testAppCompatDialogsActivity) {
        this.activity = testAppCompatDialogsActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
