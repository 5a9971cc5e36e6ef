package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

/**
 * Builds a single {@link NotificationChannel} and registers it with the system.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationChannelHelper {

    private final NotificationManager manager;
    private final NotificationChannel channel;
    private final String id;
    private final String name;
    private final int importance;

    /**
     * Instantiate a {@link NotificationChannelHelper}
     *
     * @param context    Context
     * @param id         target notification channel id
     * @param name       name displayed in the system settings
     * @param importance priority for all notifications within this channel
     */
    public NotificationChannelHelper(@NonNull Context context, @NonNull String id, @NonNull String name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
        // getSystemService may return null; createChannel checks for it.
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Built here; the setters change only this object until createChannel registers it.
        this.channel = new NotificationChannel(id, name, importance);
    }

    @NonNull
    public NotificationChannelHelper setLightsEnabled(boolean enabled) {
        channel.enableLights(enabled);
        return this;
    }

    @NonNull
    public NotificationChannelHelper setVibrationEnabled(boolean enabled) {
        channel.enableVibration(enabled);
        return this;
    }

    @NonNull
    public NotificationChannelHelper setLockscreenVisibility(int lockscreenVisibility) {
        channel.setLockscreenVisibility(lockscreenVisibility);
        return this;
    }

    /**
     * Creates the notification channel
     *
     * @return <code>true</code> if the channel was created, <code>false</code>
     * if no notification manager is available or the channel already exists.
     */
    public boolean createChannel() {
        if (manager == null) {
            return false;
        }
        // An existing channel with this id is left as it is, so settings made on this helper
        // afterwards never reach the system.
        if (manager.getNotificationChannel(id) != null) {
            return false;
        }
        manager.createNotificationChannel(channel);
        return true;
    }
}
