// Stand-in for the Pushwoosh SDK': hands Firebase messages and tokens to Pushwoosh. A
// Pushwoosh message carries a "pw_msg" data entry, its title in "header", its text in "title" and
// the sender's custom data as a JSON object in "u". It is shown as a notification whose tap opens
// the app's activity for the action PACKAGE.MESSAGE, with the message's data as JSON (custom data
// at its top level) in the extra PUSH_RECEIVE_EVENT.
package com.pushwoosh;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;
import com.pushwoosh.notification.PushwooshNotificationSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class PushwooshFcmHelper {
    private static final String CHANNEL_ID = "pushwoosh";
    private static final int SINGLE_NOTIFICATION_ID = 1000;
    private static int nextNotificationId = SINGLE_NOTIFICATION_ID;

    private PushwooshFcmHelper() {
    }

    public static boolean isPushwooshMessage(RemoteMessage remoteMessage) {
        return remoteMessage != null && remoteMessage.getData().containsKey("pw_msg");
    }

    /** Takes a Pushwoosh message and shows it; returns false for any other message. */
    public static boolean onMessageReceived(Context context, RemoteMessage remoteMessage) {
        if (!isPushwooshMessage(remoteMessage)) {
            return false;
        }
        Map<String, String> data = remoteMessage.getData();
        Intent open = new Intent(context.getPackageName() + ".MESSAGE").setPackage(context.getPackageName())
                .addCategory(Intent.CATEGORY_DEFAULT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("PUSH_RECEIVE_EVENT", toJson(data).toString());
        int id = nextId();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String header = data.get("header");
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(header != null ? header : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(data.get("title"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
        return true;
    }

    private static synchronized int nextId() {
        return PushwooshNotificationSettings.isMultiNotificationMode() ? ++nextNotificationId : SINGLE_NOTIFICATION_ID;
    }

    /** The message's data, with the custom data of "u" at the top level. */
    private static JSONObject toJson(Map<String, String> data) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            String custom = data.get("u");
            if (custom != null) {
                JSONObject userData = new JSONObject(custom);
                for (Iterator<String> keys = userData.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    json.put(key, userData.get(key));
                }
            }
        } catch (JSONException notJson) {
            // custom data that is no JSON object stays as the text in "u"
        }
        return json;
    }

    public static void onTokenRefresh(Context context, String token) {
        Pushwoosh.getInstance().setPushToken(token);
    }
}
