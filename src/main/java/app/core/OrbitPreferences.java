/*
 * Caches wearable state in the app's default SharedPreferences behind a lazily created singleton:
 * battery level, alarms, smart alarm and low-power settings, idle notification config, sleep mode,
 * last timezone and primary goal. Object values are stored as Gson JSON strings and parsed back
 * into new objects. A missing key yields a freshly constructed default object. Every setter writes
 * through commit(), so the value is on disk when the call returns. The first getInstance call also
 * runs the legacy migration over the preferences, before any getter can read them.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.dradatro.android.btle.wearable.data.AlarmData;
import com.dradatro.android.btle.wearable.data.AlarmItem;
import com.dradatro.android.btle.wearable.data.BatteryConfigData;
import com.dradatro.android.btle.wearable.data.IdleNotificationConfigurationData;
import com.dradatro.android.btle.wearable.data.SmartAlarmData;

import java.util.Calendar;

public class OrbitPreferences {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile OrbitPreferences instance;

    //region SharePreferencesNames
    private final static String ORBIT_CACHE_BATTERY_LEVEL =
            "orbitCacheBatteryLevel";
    private final static String ORBIT_CACHE_IDLE_NOTIFICATION =
            "orbitCacheIdleNotification";
    private final static String ORBIT_CACHE_ALARM_DATA =
            "orbitCacheAlarmData";
    private final static String INITIAL_SMART_ALARM_THRESHOLD =
            "wearableInitialSmartAlarmThreshold";
    private final static String INITIAL_SMART_ALARM_DURATION =
            "wearableInitialSmartAlarmDuration";
    private final static String ORBIT_CACHE_SMART_ALARM_DATA =
            "wearableSmartAlarmData";
    private final static String MOMENT_LOW_POWER_MODE_DATA =
            "momentLowPowerModeData";
    private final static String MOMENT_LOW_POWER_MODE_NOTIFICATION_REQUIRED =
            "momentLowPowerModeNotificationRequired";
    private final static String ORBIT_CACHE_SLEEP_MODE_ACTIVE =
            "orbitCacheSleepModeActive";
    private final static String ORBIT_CACHE_LAST_ORBIT_TIMEZONE =
            "orbitCacheLastOrbitTimezone";
    private final static String MOMENT_PRIMARY_GOAL =
            "momentPrimaryGoal";

    //endregion
    private OrbitPreferences(Context context) {
        // Takes the application context, so the singleton keeps no reference to the caller's own
        // context.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Runs when the singleton is built, so migrated keys are in place before any getter below
        // reads them.
        WearableCacheMigrator.migrateLegacyPreferences(preferences);
    }

    /**
     * Field initializers run before the constructor body, so gson is ready even though it is
     * declared after the constructor.
     */
    private Gson gson = new Gson();

    private SharedPreferences preferences;

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static OrbitPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (OrbitPreferences.class) {
                if (instance == null) {
                    instance = new OrbitPreferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when no level has been cached yet.
     */
    public int getBatteryLevel() {
        return preferences.getInt(
                ORBIT_CACHE_BATTERY_LEVEL, 0);
    }

    public void setBatteryLevel(int batteryLevel) {
        preferences.edit().putInt(
                ORBIT_CACHE_BATTERY_LEVEL, batteryLevel)
                .commit();
    }

    public IdleNotificationConfigurationData getIdleNotificationConfig() {
        String json = preferences.getString(
                ORBIT_CACHE_IDLE_NOTIFICATION, "");
        return json.isEmpty() ? new IdleNotificationConfigurationData() : gson.fromJson(json, IdleNotificationConfigurationData.class);
    }

    public void setIdleNotificationConfig(IdleNotificationConfigurationData idleNotification) {
        String json = gson.toJson(idleNotification);
        preferences.edit().putString(
                ORBIT_CACHE_IDLE_NOTIFICATION, json)
                .commit();
    }

    /**
     * The expiry pass below changes only the returned object; deleted flags reach storage only if
     * the caller passes it back to setAlarmData.
     */
    public AlarmData getAlarmData() {
        String json;
        json = preferences.getString(
                ORBIT_CACHE_ALARM_DATA, "");
        if (json.isEmpty()) {
            return new AlarmData();
        }
        AlarmData alarmData = gson.fromJson(json, AlarmData.class);

        Calendar now = Calendar.getInstance();
        for (AlarmItem item : alarmData.getAlarms()) {
            // Mark one time alarms as deleted if the calendar of the alarm is not
            // later than the calendar of the current time.
            if (item.isOneTime() && AlarmDays.toCalendar(item).compareTo(now) <= 0) {
                item.setDeleted(true);
            }
        }
        return alarmData;
    }

    public void setAlarmData(AlarmData data) {
        String json = gson.toJson(data);
        preferences.edit().putString(
                ORBIT_CACHE_ALARM_DATA, json)
                .commit();
    }

    /**
     * The stored int is narrowed to a byte, and anything zero or below falls back to 9. For
     * example, a stored 200 becomes -56 and reads back as 9, and a missing key also gives 9.
     */
    public byte getInitialSmartAlarmThreshold() {
        byte initialSmartAlarmThreshold =
                (byte) preferences.getInt(INITIAL_SMART_ALARM_THRESHOLD, 9);
        return initialSmartAlarmThreshold > 0 ? initialSmartAlarmThreshold : 9;
    }

    public void setInitialSmartAlarmThreshold(byte threshold) {
        preferences.edit().putInt(INITIAL_SMART_ALARM_THRESHOLD, threshold).commit();
    }

    /**
     * Uses the same byte narrowing as the threshold, with 2 as the fallback for missing, zero or
     * negative values.
     */
    public byte getInitialSmartAlarmDuration() {
        byte initialSmartAlarmDuration =
                (byte) preferences.getInt(INITIAL_SMART_ALARM_DURATION, 2);
        return initialSmartAlarmDuration > 0 ? initialSmartAlarmDuration : 2;
    }

    public void setInitialSmartAlarmDuration(byte duration) {
        preferences.edit().putInt(INITIAL_SMART_ALARM_DURATION, duration).commit();
    }

    public SmartAlarmData getSmartAlarmData() {
        String json = preferences.getString(
                ORBIT_CACHE_SMART_ALARM_DATA, "");
        if (json.isEmpty()) {
            return new SmartAlarmData();
        }
        // A stored object always has its threshold and duration replaced by the initial values
        // above, so the serialized values of those two fields are ignored; the empty-key path
        // returns a default object without applying them.
        SmartAlarmData data = gson.fromJson(json, SmartAlarmData.class);
        data.setSmartAlarmThreshold(getInitialSmartAlarmThreshold());
        data.setSmartAlarmDuration(getInitialSmartAlarmDuration());
        return data;
    }

    public void setSmartAlarmData(SmartAlarmData smartAlarmData) {
        String json = gson.toJson(smartAlarmData);
        preferences.edit().putString(
                ORBIT_CACHE_SMART_ALARM_DATA, json)
                .commit();
    }

    /**
     * Removes the key, so the next getMomentLowPowerModeData returns a default BatteryConfigData.
     */
    public void clearMomentLowPowerModeData() {
        preferences.edit().remove(MOMENT_LOW_POWER_MODE_DATA).commit();
    }

    public BatteryConfigData getMomentLowPowerModeData() {
        String json = preferences.getString(
                MOMENT_LOW_POWER_MODE_DATA, "");
        return json.isEmpty() ? new BatteryConfigData() : gson.fromJson(json, BatteryConfigData.class);
    }

    public void setMomentLowPowerModeData(BatteryConfigData smartAlarmData) {
        String json = gson.toJson(smartAlarmData);
        preferences.edit().putString(
                MOMENT_LOW_POWER_MODE_DATA, json)
                .commit();
    }

    /**
     * False until a value has been stored.
     */
    public boolean isMomentLowPowerModeNotificationRequired() {
        return preferences.getBoolean(MOMENT_LOW_POWER_MODE_NOTIFICATION_REQUIRED, false);
    }

    public void setMomentLowPowerModeNotificationRequired(boolean required) {
        preferences.edit().putBoolean(MOMENT_LOW_POWER_MODE_NOTIFICATION_REQUIRED, required).commit();
    }

    public void setSleepModeActive(boolean active) {
        preferences.edit().putBoolean(
                ORBIT_CACHE_SLEEP_MODE_ACTIVE, active)
                .commit();
    }

    /**
     * When nothing is stored, falls back to MeUtils.getTimezoneOffset() evaluated at call time, so
     * the default can differ between calls.
     */
    public long getLastOrbitTimezone() {
        return preferences.getLong(ORBIT_CACHE_LAST_ORBIT_TIMEZONE, MeUtils.getTimezoneOffset());
    }

    public void setLastOrbitTimezone(long timezone) {
        preferences.edit().putLong(ORBIT_CACHE_LAST_ORBIT_TIMEZONE, timezone).commit();
    }

    /**
     * Returns -1 when no goal has been stored.
     */
    public int getMomentPrimaryGoal() {
        return preferences.getInt(MOMENT_PRIMARY_GOAL, -1);
    }

    public void setMomentPrimaryGoal(int primaryGoal) {
        preferences.edit().putInt(MOMENT_PRIMARY_GOAL, primaryGoal).commit();
    }

    /**
     * Resets only the alarm list, battery level, idle notification config and sleep flag; smart
     * alarm, low-power, timezone and primary goal keys keep their values. Each setter commits on
     * its own, so this is four separate writes.
     */
    public void resetOrbitCache() {
        setAlarmData(new AlarmData());
        setBatteryLevel(0);
        setIdleNotificationConfig(new IdleNotificationConfigurationData());
        setSleepModeActive(false);
    }
}
