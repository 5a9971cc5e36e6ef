/*
 * Forwards selected status-bar notifications to a paired wearable. Each posted notification must
 * pass a BLE check, a wearable and settings check, and the per-package filters in
 * NotificationFilter. Its text comes from the ticker or, for some packages, from title and body.
 * It is then queued by package in SendWearableNotificationsIntentService.pendingNotifications, and
 * that service is started. A removed notification drops its queued entry.
 */
package com.dradatro.android.me.services;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import core.AppSettings;
import core.AppSettingsStore;
import core.ConnectionType;
import core.DeviceCapabilities;
import core.NotificationFilter;
import core.WearableNotification;

@TargetApi(18)
public class MeSystemNotificationListenerService extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        boolean isEnabled;
        boolean hasBluetoothLE;
        // The same check runs in both callbacks: below API 18, or without the BLE feature, the
        // event is ignored.
        if (Build.VERSION.SDK_INT < 18 || !getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            hasBluetoothLE = false;
        } else {
            hasBluetoothLE = true;
        }
        if (hasBluetoothLE) {
            // A notification goes further only when a wearable device is known and both the
            // wearable-notifications and notifications-allowed settings are true; the settings
            // store is created on first use.
            isEnabled = DeviceCapabilities.getInstance(this).getDevice(ConnectionType.Type.WEARABLE) != null;
            if (isEnabled) {
                if (AppSettings.store == null) {
                    AppSettings.store = new AppSettingsStore();
                }
                isEnabled = AppSettings.store.wearableNotificationsEnabled.get().booleanValue();
                if (isEnabled) {
                    if (AppSettings.store == null) {
                        AppSettings.store = new AppSettingsStore();
                    }
                    if (!AppSettings.store.notificationsAllowed.get().booleanValue()) {
                        isEnabled = false;
                    }
                }
            }
            if (isEnabled) {
                String packageName = sbn.getPackageName();
                boolean isSupported = NotificationFilter.wearablePackages.contains(packageName);
                // On API 19+ the default SMS app is accepted even when missing from
                // wearablePackages, and its notifications use a fixed key, so any SMS app maps to
                // one filter entry and one queue slot.
                if (!isSupported && Build.VERSION.SDK_INT >= 19) {
                    isSupported = sbn.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(getApplicationContext()));
                    if (isSupported) {
                        packageName = "IGNORE.PACKAGE.NAME.FOR.PHONE.SMS";
                    }
                }
                // The filter is checked with the possibly substituted key, while the titlePackages
                // lookup below uses the real package name.
                if (isSupported && NotificationFilter.isEnabled(getApplicationContext(), packageName)) {
                    String textValue = "";
                    boolean isPrivate = NotificationFilter.isPrivate(getApplicationContext(), packageName);
                    CharSequence ticker = sbn.getNotification().tickerText;
                    String text = ticker != null ? ticker.toString() : null;
                    String originalPackageName = sbn.getPackageName();
                    // Without ticker text, packages in titlePackages get "title: text" from the
                    // extras on API 19+, and only when both are present; older versions use a
                    // stored legacy title.
                    if (text == null && NotificationFilter.titlePackages.contains(originalPackageName)) {
                        if (Build.VERSION.SDK_INT >= 19) {
                            Bundle extras = sbn.getNotification().extras;
                            if (extras != null) {
                                String title = extras.getString("android.title");
                                CharSequence textEx = extras.getCharSequence("android.text");
                                if (!(title == null || textEx == null)) {
                                    text = title + ": " + textEx;
                                }
                            }
                        } else {
                            text = NotificationFilter.getLegacyTitle(getApplicationContext(), originalPackageName);
                        }
                    }
                    // Private notifications are sent without their text
                    if (!isPrivate) {
                        textValue = text;
                    }
                    boolean shouldSend = NotificationFilter.shouldSend(getApplicationContext(), packageName);
                    if (text != null && !text.trim().isEmpty() && shouldSend) {
                        NotificationFilter.markPosted(getApplicationContext(), packageName);
                        // Keyed by package, so a newer notification from the same package replaces
                        // one still queued; the send service is then started.
                        SendWearableNotificationsIntentService.pendingNotifications.put(packageName, new WearableNotification(textValue, System.currentTimeMillis()));
                        Intent intent = new Intent(this, SendWearableNotificationsIntentService.class);
                        getApplicationContext().startService(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        boolean hasBluetoothLE;
        if (Build.VERSION.SDK_INT < 18 || !getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            hasBluetoothLE = false;
        } else {
            hasBluetoothLE = true;
        }
        if (hasBluetoothLE) {
            if (AppSettings.store == null) {
                AppSettings.store = new AppSettingsStore();
            }
            // Removal checks only this setting, not the wearable device or the
            // notifications-allowed setting.
            boolean isEnabled = AppSettings.store.wearableNotificationsEnabled.get().booleanValue();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            if (isEnabled) {
                String packageName = sbn.getPackageName();
                if (Build.VERSION.SDK_INT >= 19 && sbn.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(getApplicationContext()))) {
                    packageName = "IGNORE.PACKAGE.NAME.FOR.PHONE.SMS";
                }
                // A package's preference counts as true when it was never set; a matching removal
                // is recorded and any queued notification for that key is dropped.
                if (NotificationFilter.wearablePackages.contains(packageName) && prefs.getBoolean(packageName, true)) {
                    NotificationFilter.markRemoved(getApplicationContext(), packageName);
                    SendWearableNotificationsIntentService.pendingNotifications.remove(packageName);
                }
            }
        }
    }
}
