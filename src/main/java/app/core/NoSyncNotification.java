/*
 * Warns when neither foreground nor background sync has succeeded for 72 hours. Whether it is
 * enabled comes from the notificationShowNoOrbitSync preference handed to BaseNotification.
 * prepare() also schedules NoOrbitSyncNotificationIntentService from the current time. The built
 * notice carries one action that sends TURN_OFF_NO_ORBIT_SYNC_NOTIFICATION to the action service.
 */
package app.core;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.notification.NoOrbitSyncNotificationIntentService;
import com.dradatro.android.me.services.sync.BackgroundSyncIntentService;
import com.dradatro.android.me.services.sync.ForegroundSyncService;

public class NoSyncNotification extends BaseNotification {

    public NoSyncNotification(Context context) {
        super(context);
    }

    @Override
    public short getTypeId() {
        return combineFlags((short) 1);
    }

    @Override
    public boolean isBackgroundSyncVisible() {
        return false;
    }

    @Override
    Preference2<Boolean> getEnabledSetting() {
        return ServiceHolder.getService().notificationShowNoOrbitSync;
    }

    @Override
    public void prepare() {
        super.prepare();
        // The schedule is set on every prepare(), before and regardless of the outcome of
        // shouldNotify().
        NoOrbitSyncNotificationIntentService.scheduleFromNow(context);
    }

    @Override
    public boolean shouldNotify() {
        // show if last sync is more than 72hrs ago
        final long tsComm = ForegroundSyncService.getLastSyncTimestamp(context);
        final long tsBg = BackgroundSyncIntentService.getLastSyncTimestamp(context);

        // A timestamp of 0 is treated as "never synced". With both at 0 there is nothing to
        // measure from, so no warning is shown.
        if (tsComm == 0 && tsBg == 0)
            return false;

        // AlarmManager.INTERVAL_DAY is 86,400,000 ms, so the span is 259,200,000 ms.
        final long timespan = 3 * AlarmManager.INTERVAL_DAY;
        boolean commShow = tsComm + timespan <= System.currentTimeMillis();
        boolean bgShow = tsBg + timespan <= System.currentTimeMillis();
        NotificationController.log(this, "last sync at least 72 hours ago: foreground:" + commShow + " background: " + bgShow);
        // Both paths must be stale. If only one has ever synced, the other's 0 plus 72 hours is
        // long past, so the decision rests on the path that did sync. For example, foreground 0
        // and background two days ago gives bgShow false, and no warning.
        return commShow && bgShow;
    }

    @Override
    public int getTitleRes() {
        return R.string.notification_channel_dradatro_wearables;
    }

    @Override
    public String getName() {
        return "dradatro_wearables";
    }

    @Override
    public Notification buildNotification() {
        return newBuilder()
                .setContentTitleRes(R.string.no_sync_title)
                .setContentTextRes(R.string.no_sync_content)
                .setPriority(Notification.PRIORITY_HIGH)
                .addServiceAction(R.drawable.ic_action_cancel, R.string.no_sync_button, "com.dradatro.android.me.lite.action.TURN_OFF_NO_ORBIT_SYNC_NOTIFICATION", null)
                .build();
    }

    @Override
    public int getNotificationId() {
        return 4;
    }

}
