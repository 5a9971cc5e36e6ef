/*
 * Rewrites stored JSON preference strings so their single-letter keys become descriptive field
 * names, then sets a flag so later calls return early. migrateLegacyPreferences fills the static
 * key maps and sends four stored strings through renameJsonKeys. Each result is written back only
 * when it is non-empty. deleteCorruptFirmwareFile works on its own and is guarded by a separate
 * one-time flag.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class WearableCacheMigrator {

    /**
     * Each map pairs a short stored key with the longer name that replaces it, and renameJsonKeys
     * wraps both in quotes before replacing.
     */
    private static final HashMap<String, String> alarmFieldNames =  new HashMap<String, String>();
    private static final HashMap<String, String> smartAlarmFieldNames = new HashMap<String, String>();
    private static final HashMap<String, String> idleNotificationFieldNames = new HashMap<String, String>();
    private static final HashMap<String, String> momentFieldNames = new HashMap<String, String>();

    private static void initFieldMaps() {
        alarmFieldNames.put("a", "mDeleted");
        alarmFieldNames.put("b", "mOneTime");
        alarmFieldNames.put("c", "mWeekly");
        alarmFieldNames.put("d", "mMonday");
        alarmFieldNames.put("e", "mTuesday");
        alarmFieldNames.put("f", "mWednesday");
        alarmFieldNames.put("g", "mThursday");
        alarmFieldNames.put("h", "mFriday");
        alarmFieldNames.put("i", "mSaturday");
        alarmFieldNames.put("j", "mSunday");
        alarmFieldNames.put("k", "mHour");
        alarmFieldNames.put("l", "mMinute");
        alarmFieldNames.put("m", "mDay");
        alarmFieldNames.put("n", "mMonth");

        smartAlarmFieldNames.put("a", "smartAlarmThreshold");
        smartAlarmFieldNames.put("b", "smartAlarmDuration");
        smartAlarmFieldNames.put("c", "smartAlarmTimeWindow");
        smartAlarmFieldNames.put("d", "smartAlarmEnabled");

        idleNotificationFieldNames.put("a", "mEnableNotification");
        idleNotificationFieldNames.put("b", "mThreshold");
        idleNotificationFieldNames.put("c", "mPeriod");
        idleNotificationFieldNames.put("d", "mStartTimeHour");
        idleNotificationFieldNames.put("e", "mStartTimeMinute");
        idleNotificationFieldNames.put("f", "mEndTimeHour");
        idleNotificationFieldNames.put("g", "mEndTimeMinute");

        momentFieldNames.put("a", "vibrationDisabled");
        momentFieldNames.put("b", "vibrationThresholdVoltage");
        momentFieldNames.put("c", "shutdownThresholdVoltage");
        momentFieldNames.put("d", "restoreThresholdVoltage");
        momentFieldNames.put("e", "slidingWindowLength");
        momentFieldNames.put("f", "slidingWindowVoteCount");
    }

    public static void migrateLegacyPreferences(SharedPreferences sharedPreferences) {

        // Check if the migration is necessary
        if(!sharedPreferences.getBoolean("wearableCacheIsMigrationRequired", true)) {
            // This is reached only when the flag was stored as false; a missing flag defaults to
            // true, so the migration runs.
            Logger.log("WearableCMU", "Wearable Cache migration is not required!");
            return;
        }

        initFieldMaps();

        // Alarm
        String alarmFix = sharedPreferences.getString("orbitCacheAlarmData", "").replaceFirst("\"a\"", "\"mAlarms\"");
        // replaceFirst renames only the first quoted "a" to mAlarms, and the alarm map then turns
        // each remaining "a" into mDeleted. If mMonday is already present, renameJsonKeys returns
        // the string unchanged.
        String alarmPrefs = renameJsonKeys(alarmFix, "mMonday", alarmFieldNames);
        putStringIfPresent(sharedPreferences, "orbitCacheAlarmData", alarmPrefs);

        // Smart Alarm
        migrateField(sharedPreferences, "wearableSmartAlarmData", "smartAlarmDuration", smartAlarmFieldNames);

        // Idle Notification
        migrateField(sharedPreferences, "orbitCacheIdleNotification", "mEnableNotification", idleNotificationFieldNames);

        // Moment low power mode data
        migrateField(sharedPreferences, "momentLowPowerModeData", "vibrationDisabled", momentFieldNames);

        // The flag is set only after all four rewrites, and commit writes it synchronously.
        sharedPreferences.edit().putBoolean("wearableCacheIsMigrationRequired", false).commit();
    }

    private static void putStringIfPresent(SharedPreferences sharedPreferences, String key, String value) {
        // An empty value means nothing was stored under the key, so no write happens.
        if(!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key))
            sharedPreferences.edit().putString(key, value).commit();
    }

    private static void migrateField(SharedPreferences sharedPreferences, String fieldKey, String mRenameAidString, HashMap<String, String> faMap) {
        String json = sharedPreferences.getString(fieldKey, "");
        // The marker argument is a name that appears only after renaming, and its presence makes
        // renameJsonKeys return the input unchanged.
        putStringIfPresent(sharedPreferences, fieldKey, renameJsonKeys(json, mRenameAidString, faMap));
    }

    // Replaces each quoted old key with its quoted new name; skipped when the new name is already present
    private static String renameJsonKeys(String _json, String mRenameAidString, HashMap<String, String> faMap) {
        String result = _json;
        // With the smart-alarm map, {"a":5,"d":true} lacks smartAlarmDuration, so it becomes
        // {"smartAlarmThreshold":5,"smartAlarmEnabled":true}.
        if (!TextUtils.isEmpty(_json) && !_json.contains(mRenameAidString)) {
            for (Map.Entry<String, String> entry : faMap.entrySet()) {
                String oldKey = "\"" + entry.getKey() + "\"", newKey = "\"" + entry.getValue() + "\"";
                // The check runs against the original string while replacements build up in
                // result, and replace changes every occurrence.
                if (_json.contains(oldKey))
                    result = result.replace(oldKey, newKey);
            }
        }
        return result;
    }

    public static void deleteCorruptFirmwareFile(Context _context, String macAddress) {
        if(_context == null)
            return;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);
        // This block runs once, because the flag defaults to true and is set false after the first
        // removal, whatever macAddress is passed on that call.
        if(sharedPreferences.getBoolean("wearableCacheIsCorruptFWFileDeletionRequired", true)) {
            // Colons are stripped, so a value like 12:34 gives the key firmwareFileInfoFor1234.
            String firmwareFileInfoKey = "firmwareFileInfoFor" + macAddress.replaceAll(":", "");
            sharedPreferences.edit().remove(firmwareFileInfoKey).commit();
            sharedPreferences.edit().putBoolean("wearableCacheIsCorruptFWFileDeletionRequired", false).commit();
        }
    }
}
