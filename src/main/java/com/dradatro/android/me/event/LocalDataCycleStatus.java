package com.dradatro.android.me.event;

import de.greenrobot.event.EventBus;

/**
 * Holds the last posted local data cycle status, seen through getLastStatus and resent by
 * repostStatus.
 */
public class LocalDataCycleStatus {

    public enum CurrentOperation {
        UNKNOWN_STATUS,
        STARTED,
        STOPPED
    }

    public static CurrentOperation lastStatus = CurrentOperation.UNKNOWN_STATUS;

    /**
     * Publish status event, which will ne sticky for the last status.
     * @param status the newly given status event
     */
    public static void postStatus(CurrentOperation status) {
        EventBus.getDefault().postSticky(status);
        // Assigned only after postSticky returns, so getLastStatus still gives the previous value
        // while the post is running.
        lastStatus = status;
    }

    /**
     * Repost the status again, to notify a newly registered listener without manual queries.
     */
    public static void repostStatus() {
        // Delivers the status to every registered subscriber, not only new ones. Before any
        // postStatus, this posts UNKNOWN_STATUS.
        EventBus.getDefault().postSticky(lastStatus);
    }

    /**
     * Get the last known status
     * @return last known status
     */
    public static CurrentOperation getLastStatus() {
        return lastStatus;
    }
}
