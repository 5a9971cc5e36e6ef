package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradatro.android.me.models.FirmwareFileInfo;
import com.google.gson.Gson;

/**
 * Keeps, per wearable (its udid), the firmware update offered for it (FirmwareFileInfo: target
 * version, whether it is mandatory, when it was last offered), and tells whether a firmware
 * transfer to the wearable is running.
 */
public final class FirmwareFileStore {

    private static final String PREFS_NAME = "firmware_file_info";
    private static final Gson gson = new Gson();

    private FirmwareFileStore() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The offer recorded for the device, or null. */
    public static FirmwareFileInfo getFileInfo(Context context, String udid) {
        if (udid == null) {
            return null;
        }
        String json = preferences(context).getString(udid, null);
        return json == null ? null : gson.fromJson(json, FirmwareFileInfo.class);
    }

    /** Records the offer under its device address, replacing an earlier one. */
    public static void saveFileInfo(Context context, FirmwareFileInfo info) {
        preferences(context).edit().putString(info.getDeviceAddress(), gson.toJson(info)).apply();
    }

    /** A downloaded firmware is held for a transfer to the wearable that is under way. */
    public static boolean isFirmwareStored() {
        return isFirmwareUpdateRunning();
    }

    /** A firmware transfer (legacy or Moment wearable) is running. */
    public static boolean isFirmwareUpdateRunning() {
        return LegacyFirmwareUpdater.isUpdating() || WearableFirmwareUpdater.isUpdating();
    }
}
