/*
 * Sends queued notifications to a wearable and uses an alarm to retry when a run fails. The public
 * static pendingNotifications map is keyed by category and holds each entry's package name and
 * timestamp. Each run checks Bluetooth and connects if the config sync is not ready. It then sends
 * every entry younger than one hour, drops older ones, and disconnects if it opened the
 * connection. An empty queue cancels the repeating alarm. A run that throws sets a five-minute
 * repeating alarm instead, until the retry limit cancels it.
 */
package com.dradatro.android.me.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dradatro.android.me.states.util.BluetoothCheckState;
import com.dradatro.android.me.states.wearable.generic.WearableConnectState;
import com.dradatro.android.me.states.wearable.generic.WearableDisconnectState;
import com.dradatro.android.me.states.wearable.generic.WearableNotificationState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import o.AppLogger;
import o.CapabilityInfo;
import o.ConfigSync;
import o.ConnectionType;
import o.DeviceCapabilities;
import o.FeatureFlags;
import o.FeatureFlagsExtra;
import o.PendingNotification;

public class SendWearableNotificationsIntentService extends IntentService {
    /**
     * Being a ConcurrentHashMap lets the loop below remove stale entries while iterating without a
     * ConcurrentModificationException.
     */
    public static Map<String, PendingNotification> pendingNotifications = new ConcurrentHashMap<>();
    /**
     * Counts failed runs across service instances. After 12 reschedules the alarm is cancelled
     * and the count is reset.
     */
    private static int retryCount = 0;

    public SendWearableNotificationsIntentService() {
        super("SendWearableNotificationsIntentService");
    }

    /**
     * The intent and request code 32514 match those used when scheduling, so AlarmManager finds
     * and cancels that same alarm.
     */
    private static void cancelQueueAlarm(Context context) {
        AppLogger.log("SendWearableNotificationsIntentService", "Send notifications from queue service removed!");
        AlarmManager am = (AlarmManager) context.getSystemService("alarm");
        Intent pendingNotificationService = new Intent(context, SendWearableNotificationsIntentService.class);
        PendingIntent pendingNotificationAlarm = PendingIntent.getService(context, 32514, pendingNotificationService, 268435456);
        am.cancel(pendingNotificationAlarm);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        // True only when this run opened the wearable connection itself, so only then is a
        // disconnect issued, whether on success or in the catch block.
        boolean mustClose = false;
        try {
            CapabilityInfo.CapabilityDetails cd = DeviceCapabilities.getInstance(context).get(ConnectionType.DeviceType.WEARABLE);
            // With no known wearable capability, or with either feature flag set, the run does
            // nothing and any scheduled alarm stays as it is.
            if (cd != null && !(FeatureFlagsExtra.enabled || FeatureFlags.enabled)) {
                new BluetoothCheckState().execute(context);
                if (!ConfigSync.isReady()) {
                    new WearableConnectState(cd).execute(context);
                    mustClose = true;
                }
                // Missed calls are sent before all other queued notifications
                if (pendingNotifications.containsKey("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED")) {
                    Long ts = ((PendingNotification) pendingNotifications.get("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED")).timestamp;
                    // An entry can be sent for one hour (3,600,000 ms) after its timestamp. For
                    // example, an entry stamped 61 minutes ago is removed instead of sent.
                    if (System.currentTimeMillis() <= 3600000 + ts.longValue()) {
                        String packageName = ((PendingNotification) pendingNotifications.get("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED")).packageName;
                        new WearableNotificationState(cd, packageName, "IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED").execute(context);
                    } else {
                        pendingNotifications.remove("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED");
                    }
                }
                for (Map.Entry<String, PendingNotification> pendingNotificationEntry : pendingNotifications.entrySet()) {
                    String category = (String) pendingNotificationEntry.getKey();
                    Long timestamp = ((PendingNotification) pendingNotificationEntry.getValue()).timestamp;
                    // The missed-call entry was already handled above, so it is skipped here to
                    // avoid sending it a second time.
                    if (!category.equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED")) {
                        if (System.currentTimeMillis() <= 3600000 + timestamp.longValue()) {
                            new WearableNotificationState(cd, ((PendingNotification) pendingNotificationEntry.getValue()).packageName, category).execute(context);
                        } else {
                            pendingNotifications.remove(category);
                        }
                    }
                }
                if (mustClose) {
                    // Cleared before disconnecting so that, if the disconnect throws, the catch
                    // block does not try a second disconnect.
                    mustClose = false;
                    new WearableDisconnectState().execute(context);
                }
                // The retry alarm is cancelled only when the map is empty; any entry still in it
                // keeps the alarm running.
                if (pendingNotifications.isEmpty()) {
                    cancelQueueAlarm(context);
                    retryCount = 0;
                }
            }
        } catch (Exception e) {
            AppLogger.logError("SendWearableNotificationsIntentService", "onHandleIntent", e);
            if (mustClose) {
                // The disconnect has its own try so that a second failure is only logged and does
                // not skip the retry scheduling below.
                try {
                    new WearableDisconnectState().execute(context);
                } catch (Exception disconnectError) {
                    AppLogger.logError("SendWearableNotificationsIntentService", "onHandleIntent", disconnectError);
                }
            }
            // Each failed run re-arms the alarm to first fire 300,000 ms (five minutes) from now
            // and then repeat every five minutes. Twelve such failures cover about an hour of
            // retries.
            if (retryCount < 12) {
                retryCount++;
                AppLogger.log("SendWearableNotificationsIntentService", "Send notifications from queue service scheduled!");
                AlarmManager am = (AlarmManager) context.getSystemService("alarm");
                Intent pendingNotificationService = new Intent(context, SendWearableNotificationsIntentService.class);
                am.setInexactRepeating(0, System.currentTimeMillis() + 300000L, 300000L, PendingIntent.getService(context, 32514, pendingNotificationService, 134217728));
            } else {
                cancelQueueAlarm(context);
                retryCount = 0;
            }
        } finally {
            // This block runs after every pass, including ones that did nothing or threw. If the
            // stored preference says Bluetooth was turned on manually, the adapter is disabled
            // again, and a device without Bluetooth yields a null adapter, which is skipped.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("manuallyTurnedOnBluetooth", false)) {
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                if (btAdapter != null) {
                    btAdapter.disable();
                }
            }
        }
    }
}
