/*
 * Runs when a notification is clicked: for a non-null intent it records the open, lets
 * MobileEngageHandler act on the intent, dispatches callbacks and reports the open to PushManager,
 * then stops itself.
 */
package com.zenvoto.mobileengage.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.CallbackDispatcher;
import app.core.LogCategory;
import app.core.MessageOpenTracker;
import app.core.MessagingCore;
import app.core.MobileEngageHandler;
import app.core.MobileEngageLogger;
import app.core.PushManager;
import app.core.TrackMessageOpenCallback;

public class TrackMessageOpenService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        MobileEngageLogger.log(LogCategory.PUSH, "Notification was clicked");

        // A null intent skips all four steps but still reaches stopSelf.
        if (intent != null) {
            MessageOpenTracker.track(intent, MessagingCore.getInstance());

            MobileEngageHandler.handleOpenIntent(this, intent);

            CallbackDispatcher.dispatch(intent, new TrackMessageOpenCallback(this, MessagingCore.getInstance().getTracker()));

            PushManager.trackMessageOpen(intent);
        }

        // Stopping by startId ends the service only if no newer start request has arrived, and
        // START_NOT_STICKY keeps the system from recreating it after it is killed.
        stopSelf(startId);

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

}
