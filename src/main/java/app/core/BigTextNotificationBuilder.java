/*
 * Builds app notifications through a fluent API that writes into a NotificationCompat builder and
 * a big-text style side by side. The constructor calls configure(), which sets the default tap
 * intent, alert-once, auto-cancel, icon, accent colour and default priority. On Android O and
 * later, configure() also creates the channel and assigns its id. Setters may then be chained in
 * any order. build() wraps whichever intent was set last in an activity PendingIntent and attaches
 * the style. Service actions route instead to NotificationActionIntentService, carrying the
 * notification id as an extra.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.notification.NotificationActionIntentService;

/**
 * Wraps a NotificationCompat.Builder and a BigTextStyle so that title and text show both collapsed
 * and expanded. A tap opens `intent`, which is the start activity unless replaced before build().
 */
public class BigTextNotificationBuilder {

    final Context context;
    final NotificationCompat.Builder builder;
    /**
     * Serves as the request code of every PendingIntent this builder creates, and is sent as the
     * "notificationId" extra to the action service.
     */
    final int notificationId;
    final NotificationCompat.BigTextStyle bigTextStyle;
    /**
     * Starts as the start-activity intent from configure(). setIntent and setDetailExtras replace
     * it, and build() reads it only at the end.
     */
    Intent intent;
    private final String channelId;
    private final int channelNameRes;

    public BigTextNotificationBuilder(Context context, int notificationId, String channelId, @StringRes int channelNameRes) {
        this.context = context;
        this.notificationId = notificationId;
        this.channelId = channelId;
        this.channelNameRes = channelNameRes;
        this.builder = new NotificationCompat.Builder(context);
        this.bigTextStyle = new NotificationCompat.BigTextStyle();
        // Runs after every field is assigned, so configure() can already use the builder, the
        // style and the channel values.
        configure();
    }

    public BigTextNotificationBuilder setPriority(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public BigTextNotificationBuilder setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public BigTextNotificationBuilder setDetailExtras(int quantityType, int todayOffset) {
        // Replaces any intent set earlier; the last call before build() wins.
        this.intent = new Intent(context, DetailActivity.class);
        intent.putExtra("DetailActivity.quantityType", quantityType);
        intent.putExtra("DetailActivity.todayOffset", todayOffset);
        return this;
    }

    /**
     * Each action gets its own service PendingIntent with notificationId as the request code. Two
     * actions with different action strings therefore stay distinct. A repeated action with the
     * same id reuses the existing PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras.
     */
    public BigTextNotificationBuilder addServiceAction(int icon, int textRes, String action, Bundle additionalData) {
        Intent intent = new Intent(context, NotificationActionIntentService.class);
        intent.putExtra("notificationId", notificationId);
        if (additionalData != null) {
            intent.putExtra("com.dradatro.android.me.lite.action.bundle.additional", additionalData);
        }
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return addAction(icon, context.getString(textRes), pendingIntent);
    }

    public BigTextNotificationBuilder addAction(int icon, String text, PendingIntent intent) {
        builder.addAction(icon, text, intent);
        return this;
    }

    public BigTextNotificationBuilder setContentTextRes(int res, Object... params) {
        return setContentText(context.getString(res, params));
    }

    /**
     * Writes the same text to the collapsed view and the expanded big text. A later setBigText
     * changes only the expanded one.
     */
    public BigTextNotificationBuilder setContentText(String t) {
        builder.setContentText(t);
        bigTextStyle.bigText(t);
        return this;
    }

    /** The expanded text only; the collapsed view keeps the content text. */
    public BigTextNotificationBuilder setBigText(String t) {
        bigTextStyle.bigText(t);
        return this;
    }

    public BigTextNotificationBuilder setTickerRes(int res, Object... params) {
        return setTicker(context.getString(res, params));
    }

    public BigTextNotificationBuilder setTicker(String ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public BigTextNotificationBuilder setContentTitleRes(int res, Object... params) {
        return setContentTitle(context.getString(res, params));
    }

    /**
     * The title is set both as the collapsed title and as the big content title, so it stays
     * visible when expanded.
     */
    public BigTextNotificationBuilder setContentTitle(String t) {
        builder.setContentTitle(t);
        bigTextStyle.setBigContentTitle(t);
        return this;
    }

    public BigTextNotificationBuilder setDefaults(int d) {
        builder.setDefaults(d);
        return this;
    }

    /** The notification light in the accent colour; 0 and 0 leave it off. */
    public BigTextNotificationBuilder setLights(int onMs, int offMs) {
        builder.setLights(ContextCompat.getColor(context, R.color.accent), onMs, offMs);
        return this;
    }

    /**
     * Reads intent at this point, so setIntent or setDetailExtras must come before build().
     * FLAG_UPDATE_CURRENT with request code notificationId means a rebuild with a matching intent
     * refreshes the extras of the existing PendingIntent.
     */
    public Notification build() {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = builder.setStyle(bigTextStyle).setContentIntent(pendingIntent).build();
        return notification;
    }

    protected void configure() {
        this.intent = StartActivity.createStartIntent(context, false);

        // Alert-once keeps an update posted under the same id from sounding again. Auto-cancel
        // dismisses the notification when it is tapped.
        builder.setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification);

        // PRIORITY_DEFAULT is only a starting value; providers such as the battery notice raise it
        // to high through setPriority.
        builder.setColor(ContextCompat.getColor(context, R.color.accent)).setPriority(Notification.PRIORITY_DEFAULT);

        // Channels exist only from Android O on. The channel is created before its id is set on
        // the builder. From O on, the channel's importance (LOW) governs rather than setPriority.
        if (VersionUtils.isAtLeast(Build.VERSION_CODES.O)) {
            createChannel();
            builder.setChannelId(channelId);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {
        final String channelName = context.getResources().getString(channelNameRes);
        // The channel name is resolved from channelNameRes here. Lights, vibration and public
        // lockscreen visibility are applied to the helper before createChannel() is called on it.
        final NotificationChannelHelper channelBuilder = new NotificationChannelHelper(context, channelId, String.valueOf(channelName), NotificationManager.IMPORTANCE_LOW);
        channelBuilder.setLightsEnabled(true)
                .setVibrationEnabled(true)
                .setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        channelBuilder.createChannel();
    }

}
