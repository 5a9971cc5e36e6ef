/*
 * Raises a high-priority notice when the wearable's stored battery level drops below 20%.
 * prepare() must run before shouldNotify(). It reads the level from OrbitPreferences and remembers
 * whether the shared isOrbitBatteryLow flag was already set. It then overwrites that flag with the
 * new state, so the next check compares against this one.
 */
package app.core;

import android.app.Notification;
import android.content.Context;

import com.dradatro.android.me.lite.R;

public class BatteryLowNotification extends BaseNotificationProvider {

    boolean wasBelowAtLastSync;
    int batteryLevel;

    public BatteryLowNotification(Context context) {
        super(context);
    }

    @Override
    public short getTypeId() {
        return combineFlags((short) 1);
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public boolean isBackgroundSyncVisible() {
        return false;
    }

    @Override
    public void prepare() {
        batteryLevel = OrbitPreferences.getInstance(context).getBatteryLevel();
        wasBelowAtLastSync = ServiceHolder.getService().isOrbitBatteryLow.get();
        // The shared flag is rewritten on every prepare(), whether or not a notification follows,
        // so the next prepare() sees today's state.
        ServiceHolder.getService().isOrbitBatteryLow.set(batteryLevel < 20);
    }

    @Override
    public boolean shouldNotify() {
        // show if battery level is < 20 and last sync wasn't already below
        boolean isBelow = batteryLevel < 20;
        NotificationController.log(this, "batterylevel " + batteryLevel + "% < 20%: " + isBelow + ", was below at last sync: " + wasBelowAtLastSync);
        // This is edge-triggered. A level of 15 after an earlier 25 notifies, but 15 after 18 does
        // not, because the flag read in prepare() was already true.
        return isBelow && !wasBelowAtLastSync;
    }

    @Override
    public Notification buildNotification() {
        return newBuilder()
                .setContentTitleRes(R.string.battery_low_title)
                .setContentTextRes(R.string.battery_low_content)
                .setTickerRes(R.string.battery_low_title)
                .setPriority(Notification.PRIORITY_HIGH)
                .build();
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
    public int getNotificationId() {
        return 3;
    }

}
