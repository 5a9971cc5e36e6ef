/*
 * Reacts to a Firebase instance-id token refresh by logging it, reading the current token from
 * FirebaseInstanceId and passing it straight to the CrmManager singleton.
 */
package com.dradatro.android.crm.pushmessaging;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import app.core.CrmManager;
import app.core.Logger;

public final class FirebaseInstanceIdRouterService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        Logger.debug("FirebaseInstanceIdRouterService", "#PushToken: onTokenRefresh");
        String token = FirebaseInstanceId.getInstance().getToken();
        CrmManager.INSTANCE.setPushToken(token);
    }
}
