/*
 * Gives each notification provider shared defaults: an empty prepare(), visibility during
 * background sync, and a builder preset with the subclass's notification id, its getName() as the
 * channel id, and its channel title resource. buildSimpleNotification chains a title, text and
 * ticker onto that builder and adds the default vibration.
 */
package app.core;

import android.app.Notification;
import android.content.Context;

public abstract class BaseNotificationProvider implements NotificationProvider {

    final Context context;

    public BaseNotificationProvider(Context context) {
        this.context = context;
    }

    @Override
    public void prepare() {
    }

    @Override
    public boolean isBackgroundSyncVisible() {
        return true;
    }

    public Notification buildSimpleNotification(String title, String text, String ticker) {
        BigTextNotificationBuilder builder = newBuilder().setContentTitle(title).setContentText(text).setTicker(ticker);
        return builder.setDefaults(Notification.DEFAULT_VIBRATE).build();
    }

    protected BigTextNotificationBuilder newBuilder() {
        // The channel id is getName(), so every provider returning "dradatro_wearables" shares
        // one channel.
        return new BigTextNotificationBuilder(context, getNotificationId(), getName(), getTitleRes());
    }

    /**
     * ORs every flag into one value. With no flags the result is 0, and (short) 1 with (short) 2
     * gives 3.
     */
    protected short combineFlags(short... flags) {
        short f = 0;
        for (short flag : flags) {
            f |= flag;
        }
        return f;
    }

}
