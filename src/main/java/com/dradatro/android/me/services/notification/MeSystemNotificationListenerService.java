/*
 * Watches posted and removed status-bar notifications and feeds the shared notificationQueue that
 * SendWearableNotificationsIntentService later pushes to the wearable. A posted notification is
 * queued only when Bluetooth LE is present, a wearable device is registered and both sync settings
 * are on. The app must be supported, or be the default SMS app, which is stored under a fixed key.
 * The per-app enabled and canShowNow checks in WearableNotificationApp must also pass. The queue
 * is keyed by package, so it holds at most one entry per app, and a removal drops that entry
 * again. The text comes from the ticker, or, for always-enabled packages, from the title and text
 * extras.
 */
package com.dradatro.android.me.services.notification;

import app.core.DeviceConstants;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.core.DeviceManager;
import app.core.MeUtils;
import app.core.NamedTimestamp;
import app.core.ServiceHolder;
import app.core.WearableNotificationApp;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MeSystemNotificationListenerService extends NotificationListenerService
{
    @Override
    public void onNotificationPosted(StatusBarNotification sbn)
    {
        if (MeUtils.hasBluetoothLe(this))
        {
            // getFirstByCategory returning null means no wearable is registered, and nothing is
            // queued.
            boolean notifications = DeviceManager.getInstance(this).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE) != null
                    && ServiceHolder.getService().notificationSyncEnabled.get()
                    && ServiceHolder.getService().orbitNotificationsEnabled.get();

            if (notifications)
            {
                String packageName = sbn.getPackageName();
                // An unsupported package passes only if it is the default SMS app; for every other
                // unsupported package the flag becomes false and the method ends.
                if (!WearableNotificationApp.SUPPORTED_PACKAGES.contains(packageName))
                {
                    notifications = sbn.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(getApplicationContext()));
                    if (notifications)
                    {
                        // the default SMS app is tracked under a fixed placeholder key
                        packageName = "IGNORE.PACKAGE.NAME.FOR.PHONE.SMS";
                    }
                }

                if (notifications && WearableNotificationApp.isAppEnabled(getApplicationContext(), packageName))
                {
                    String title = "";
                    // Icon-only apps queue an empty title, but their text is still read and must
                    // be non-empty for anything to be queued.
                    boolean iconOnly = WearableNotificationApp.isIconOnly(getApplicationContext(), packageName);

                    final String notificationText = this.getNotificationText(sbn);
                    if (!iconOnly)
                    {
                        title = notificationText;
                    }

                    // The canShowNow result replaces the flag, so a false result drops the
                    // notification before it is marked as shown or queued.
                    notifications = WearableNotificationApp.canShowNow(getApplicationContext(), packageName);
                    if (notificationText == null || notificationText.trim().isEmpty() || !notifications)
                    {
                        return;
                    }

                    // put replaces any earlier entry under the same key, so only the latest
                    // notification per app waits to be sent.
                    WearableNotificationApp.markShown(getApplicationContext(), packageName);
                    SendWearableNotificationsIntentService.notificationQueue.put(packageName, new NamedTimestamp(title, System.currentTimeMillis()));
                    // A window of 0 to 0 seconds asks the dispatcher to run the send job as soon
                    // as it can.
                    SendWearableNotificationsIntentService.scheduleSend(this, 0, 0);
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn)
    {
        if (MeUtils.hasBluetoothLe(this))
        {
            // Removal checks only the sync setting, not wearable presence or the orbit setting
            // that posting also requires.
            boolean notifications = ServiceHolder.getService().notificationSyncEnabled.get();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            if (notifications)
            {
                String packageName = sbn.getPackageName();

                // The SMS mapping happens before the supported-package check here, which is the
                // reverse of the order used when posting.
                if (sbn.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(getApplicationContext())))
                {
                    packageName = "IGNORE.PACKAGE.NAME.FOR.PHONE.SMS";
                }

                if (WearableNotificationApp.SUPPORTED_PACKAGES.contains(packageName))
                {
                    // Reads a per-package boolean that defaults to true when it was never set.
                    if (sharedPref.getBoolean(packageName, true))
                    {
                        WearableNotificationApp.clearShownTimestamp(getApplicationContext(), packageName);
                        // A notification dismissed before the send job runs is dropped from the
                        // queue and never reaches the wearable.
                        SendWearableNotificationsIntentService.notificationQueue.remove(packageName);
                    }
                }
            }
        }
    }

    private String getNotificationText(StatusBarNotification sbn)
    {
        // Ticker text wins. Only when it is null and the package is always-enabled does the text
        // become "title: text", and only if both extras exist; for example, title T and text M
        // give "T: M". Any other case returns null, which makes onNotificationPosted stop.
        CharSequence tickerText = sbn.getNotification().tickerText;
        String notificationText = tickerText != null ? tickerText.toString() : null;
        final String packageName = sbn.getPackageName();
        if (notificationText == null && this.isPackageWhitelisted(packageName))
        {
            final Bundle extras = sbn.getNotification().extras;
            if (extras != null)
            {
                String notificationTitle = extras.getString("android.title");
                CharSequence notificationContentText = extras.getCharSequence("android.text");
                if (notificationTitle != null && notificationContentText != null)
                {
                    notificationText = notificationTitle + ": " + notificationContentText;
                }
            }
        }
        return notificationText;
    }

    private boolean isPackageWhitelisted(String packageName)
    {
        return WearableNotificationApp.ALWAYS_ENABLED_PACKAGES.contains(packageName);
    }
}
