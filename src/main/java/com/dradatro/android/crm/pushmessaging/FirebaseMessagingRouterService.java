/*
 * Receives each Firebase push message and asks the CrmManager singleton which CRM provider owns
 * it. That answer alone decides whether the message goes to the superclass handling, returns
 * silently or ends in a logged warning.
 */
package com.dradatro.android.crm.pushmessaging;

import com.zenvoto.mobileengage.service.MobileEngageMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.core.CrmManager;
import app.core.CrmProvider;
import app.core.Logger;

public final class FirebaseMessagingRouterService extends MobileEngageMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.debug("FCMRouterService", "onMessageReceived: " + CrmManager.INSTANCE.toString());
        // Only Zenvoto messages reach the superclass handler. Pushwoosh messages return silently,
        // without a warning.
        CrmProvider.CrmProviderType providerType = CrmManager.INSTANCE.getProviderTypeForMessage(remoteMessage);
        // The null check is needed because a switch on a null enum throws NullPointerException;
        // null, like any provider type without its own case, falls through to the warning.
        if (providerType != null) {
            switch (providerType) {
                case ZENVOTO:
                    super.onMessageReceived(remoteMessage);
                    return;
                case PUSHWOOSH:
                    return;
                default:
            }
        }
        Logger.warning("FCMRouterService", "Received unknown message!");
    }
}
