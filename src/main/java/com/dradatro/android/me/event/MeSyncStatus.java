/*
 * Publishes the current sync and connection state. postStatus replaces the sticky CurrentOperation
 * event on the default EventBus, so a subscriber that registers later still receives the latest
 * state. It also records the state in a static field, which getLastConnectionStatus reads without
 * going through the bus.
 */
package com.dradatro.android.me.event;

import org.greenrobot.eventbus.EventBus;

public class MeSyncStatus
{
    /**
     * Holds UNKNOWN_STATUS until the first postStatus call.
     */
    private static CurrentOperation lastStatus = CurrentOperation.UNKNOWN_STATUS;

    public static void postStatus(CurrentOperation currentOperation)
    {
        // Clears any earlier sticky status before the new one is posted.
        EventBus.getDefault().removeStickyEvent(CurrentOperation.class);
        EventBus.getDefault().postSticky(currentOperation);
        lastStatus = currentOperation;
    }

    public static CurrentOperation getLastConnectionStatus()
    {
        return lastStatus;
    }

    public enum CurrentOperation
    {
        UNKNOWN_STATUS, DISCOVERY_SEARCHING, DISCOVERY_NO_DEVICE_FOUND, CONNECTING, DISCOVERY_FINISHED, DISCOVERY_FAILED, DISCOVERY_DEVICE_ALREADY_IN_USE, SYNCING_WEARABLE_DATA, CALCULATING_DATA, SYNCING_GOOGLE_FIT, FOREGROUND_CONNECTED_OK, FOREGROUND_CONNECTING_FAILED, FOREGROUND_OK_DISCONNECTED, NOT_ALLOWED, BACKGROUND_SYNC_OK, AIRPLANE_MODE, ORBIT_PAIRED_IN_SETTINGS, BLUETOOTH_OFF, LOCATION_PERMISSION_NOT_GRANTED, LOCATION_SERVICE_OFF, SYNCING_DRADATRO, API_DEPRECATED, START_OVERALL_SYNC, TODAY_ONLY_SYNC_STARTED, TODAY_ONLY_SYNC_FINISHED, STEPS_GOAL_UPDATED
    }
}
