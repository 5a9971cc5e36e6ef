package com.dradatro.android.me.states.data;

import android.content.Context;

import app.core.BlockingOperation;
import app.core.NotificationController;

/**
 * Each initialize runs a new NotificationController with the force flag given at construction.
 */
public class NotificationCheckerState extends BlockingOperation {
    final boolean force;

    public NotificationCheckerState(boolean force) {
        this.force = force;
    }

    @Override
    public void initialize(Context context) throws Exception {
        new NotificationController(context, force).showAll();
    }
}
