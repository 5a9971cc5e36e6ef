/*
 * Receives Firebase push messages, passes each one with the PushManager configuration to
 * MobileEngageHandler, and logs whether that handler reported handling it.
 */
package com.zenvoto.mobileengage.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.core.LogCategory;
import app.core.MobileEngageHandler;
import app.core.MobileEngageLogger;
import app.core.PushManager;

public class MobileEngageMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The superclass call runs before the message is offered to MobileEngageHandler.
        super.onMessageReceived(message);
        final boolean messageHandledByMe = MobileEngageHandler.handleRemoteMessage(this, message, PushManager.getInstance().getConfig());
        MobileEngageLogger.logFormat(LogCategory.PUSH, "Remote message handled by MobileEngage: %b", messageHandledByMe);
    }
}
