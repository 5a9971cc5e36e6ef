/*
 * Runs one NotificationChecker check with the given context and with the notifyEnabled flag that
 * was fixed at construction.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.me.notification.NotificationChecker;

public class NotificationCheckerState extends BaseOrbitState {

    final boolean notifyEnabled;

    public NotificationCheckerState(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    @Override
    public void execute(Context context) throws Exception {
        new NotificationChecker(context, notifyEnabled).check();
    }
}
