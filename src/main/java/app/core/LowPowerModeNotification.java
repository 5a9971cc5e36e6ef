/*
 * Tells the user about low power mode on a Moment wearable. shouldNotify() takes the first device
 * in the WEARABLE category. It asks OrbitPreferences whether the notice is required only when that
 * device is a Moment with firmware version at least "1.4". With no device, another model or older
 * firmware, it returns false. The notification itself is fixed, high-priority text.
 */
package app.core;

import app.core.DeviceTables.DeviceRow;
import app.core.DeviceConstants.DeviceCategory;
import android.app.Notification;
import android.content.Context;

import com.dradatro.android.me.lite.R;

public class LowPowerModeNotification extends BaseNotificationProvider {

    public LowPowerModeNotification(Context context) {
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
    public boolean shouldNotify() {
        DeviceRow device = DeviceManager.getInstance(context).getFirstByCategory(DeviceCategory.WEARABLE);
        if (device != null && device.isMoment()) {
            // The version comparison is left to DeviceRow.isVersionAtLeast. The preference is read
            // only when this check passes.
            if (DeviceRow.isVersionAtLeast(device.firmwareVersion, "1.4")) {
                OrbitPreferences instance = OrbitPreferences.getInstance(context);
                return instance.isMomentLowPowerModeNotificationRequired();
            }
        }
        return false;
    }

    @Override
    public boolean isBackgroundSyncVisible() {
        return false;
    }

    @Override
    public Notification buildNotification() {
        return newBuilder()
                .setContentTitleRes(R.string.moment_low_power_mode_notification_title)
                .setContentTextRes(R.string.moment_low_power_mode_notification_descr)
                .setTickerRes(R.string.moment_low_power_mode_notification_title)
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
        // Differs from the other ids in this package (3, 4, 5, 8, 10), although it shares the
        // "dradatro_wearables" channel with the battery and sync notices.
        return 9;
    }

}
