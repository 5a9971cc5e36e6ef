// Stand-in for the Pushwoosh SDK': hands Firebase messages and tokens to Pushwoosh. A
// Pushwoosh message carries a "pw_msg" data entry.
package com.pushwoosh;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class PushwooshFcmHelper {
    private PushwooshFcmHelper() {
    }

    public static boolean isPushwooshMessage(RemoteMessage remoteMessage) {
        return remoteMessage != null && remoteMessage.getData().containsKey("pw_msg");
    }

    /** Takes a Pushwoosh message; returns false for any other message. */
    public static boolean onMessageReceived(Context context, RemoteMessage remoteMessage) {
        return isPushwooshMessage(remoteMessage);
    }

    public static void onTokenRefresh(Context context, String token) {
        Pushwoosh.getInstance().setPushToken(token);
    }
}
