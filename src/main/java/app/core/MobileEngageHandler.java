package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dradatro.android.me.lite.R;
import com.google.firebase.messaging.RemoteMessage;
import com.zenvoto.mobileengage.service.TrackMessageOpenService;

import java.util.Map;
import java.util.UUID;

/**
 * Shows the push messages of the CRM (mobile engage) and opens the app when one is clicked. Part
 * of the stand-in for the CRM SDK: the messages come from the Firebase messaging stand-in. A
 * message's data holds its "title" and "body", its "channel_id" (CrmZenvotoProvider sets one)
 * and, optionally, a "url" that the click opens in the app.
 */
public final class MobileEngageHandler {

    public static final String DEFAULT_CHANNEL_ID = "ems_me_default";

    static final String EXTRA_MESSAGE_ID = "ems_message_id";
    static final String EXTRA_NOTIFICATION_ID = "ems_notification_id";
    static final String EXTRA_PAYLOAD = "ems_payload";

    private MobileEngageHandler() {
    }

    /**
     * Posts the message as a notification whose click starts TrackMessageOpenService. A message
     * with neither title nor body shows nothing and is not handled.
     */
    public static boolean handleRemoteMessage(Context context, RemoteMessage message, ZenvotoSdk config) {
        Map<String, String> data = message.getData();
        String title = data.get("title");
        String body = data.get("body");
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
            MobileEngageLogger.log(LogCategory.PUSH, "Message without title and body, nothing to show");
            return false;
        }

        String messageId = message.getMessageId() != null ? message.getMessageId() : data.get("message_id");
        if (messageId == null) {
            messageId = UUID.randomUUID().toString();
        }
        int notificationId = messageId.hashCode();
        String channelId = data.containsKey("channel_id") ? data.get("channel_id") : DEFAULT_CHANNEL_ID;
        ensureChannel(context, channelId, config);

        Bundle payload = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            payload.putString(entry.getKey(), entry.getValue());
        }
        Intent openIntent = new Intent(context, TrackMessageOpenService.class)
                .putExtra(EXTRA_MESSAGE_ID, messageId)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(EXTRA_PAYLOAD, payload);
        PendingIntent contentIntent = PendingIntent.getService(context, notificationId, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.build());
        MobileEngageLogger.log(LogCategory.PUSH, "Message " + messageId + " shown on channel " + channelId);
        return true;
    }

    /**
     * Opens the app for a clicked message: its "url" when it has one, else the launch screen. The
     * message's data goes along as extras.
     */
    public static void handleOpenIntent(Context context, Intent intent) {
        Bundle payload = getPayload(intent);
        String url = payload != null ? payload.getString("url") : null;
        Intent launchIntent;
        if (!TextUtils.isEmpty(url)) {
            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
        } else {
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (launchIntent == null) {
            MobileEngageLogger.log(LogCategory.PUSH, "No screen to open for " + url);
            return;
        }
        if (payload != null) {
            launchIntent.putExtras(payload);
        }
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {
            MobileEngageLogger.error(LogCategory.PUSH, e);
        }
    }

    static String getMessageId(Intent intent) {
        return intent.getStringExtra(EXTRA_MESSAGE_ID);
    }

    /**
     * The notification of the message, or -1 when the intent comes from none.
     */
    static int getNotificationId(Intent intent) {
        return intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
    }

    static Bundle getPayload(Intent intent) {
        return intent.getBundleExtra(EXTRA_PAYLOAD);
    }

    private static void ensureChannel(Context context, String channelId, ZenvotoSdk config) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, config.getDefaultChannelName(), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(config.getDefaultChannelDescription());
        manager.createNotificationChannel(channel);
    }
}
