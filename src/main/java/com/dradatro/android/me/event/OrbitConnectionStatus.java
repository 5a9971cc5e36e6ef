package com.dradatro.android.me.event;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * Utility class to handle Orbit connection states.
 */
public class OrbitConnectionStatus {
    /**
     * Stays UNKNOWN_STATUS until the first postStatus, so an early repostStatus publishes
     * UNKNOWN_STATUS.
     */
    private static CurrentOperation lastStatus = CurrentOperation.UNKNOWN_STATUS;

    public enum CurrentOperation {

        // Initial.
        UNKNOWN_STATUS,

        // Discovery phase
        DISCOVERY_SEARCHING,
        DISCOVERY_NO_DEVICE_FOUND,
        CONNECTING,
        DISCOVERY_FINISHED,
        DISCOVERY_FAILED,
        DISCOVERY_DEVICE_ALREADY_IN_USE,

        // Connection phase.
        FETCHING_STEP_DATA,
        FOREGROUND_CONNECTED_OK,
        FOREGROUND_CONNECTING_FAILED,
        FOREGROUND_DISCONNECTED,
        NOT_ALLOWED,
        BACKGROUND_SYNC_OK,

        // Error states.
        AIRPLANE_MODE,
        ORBIT_PAIRED_IN_SETTINGS,
        BLUETOOTH_OFF
    }

    /**
     * Only these two states count as connecting. DISCOVERY_SEARCHING and every other state make
     * isConnecting false.
     */
    private static final List<OrbitConnectionStatus.CurrentOperation> IS_CONNECTING_STATUS = Arrays.asList
            (
                    OrbitConnectionStatus.CurrentOperation.CONNECTING,
                    OrbitConnectionStatus.CurrentOperation.FETCHING_STEP_DATA
            );

    /**
     * Publish status event, which will ne sticky for the last status.
     * @param status the newly given status event
     */
    public static void postStatus(CurrentOperation status) {
        EventBus.getDefault().postSticky(status);
        // Assigned after the sticky post, so during delivery getLastConnectionStatus returns the
        // previous state.
        lastStatus = status;
    }

    /**
     * Get the last known status
     * @return last known status
     */
    public static CurrentOperation getLastConnectionStatus() {
        return lastStatus;
    }

    /**
     * Repost the status again, to notify a newly registered listener without manual queries.
     */
    public static void repostStatus() {
        EventBus.getDefault().postSticky(lastStatus);
    }

    /**
     * Reflects only statuses sent through postStatus. A state posted directly on the EventBus does
     * not change the result.
     */
    public static boolean isConnecting() {
        return IS_CONNECTING_STATUS.contains(lastStatus);
    }
}
