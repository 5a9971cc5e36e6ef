package app.core;

/**
 * Receives a sync result; success and failure both carry a SyncResponseData.
 */
public interface SyncCallback {
    void onSyncSuccess(SyncResponseData syncResponseData);

    void onSyncFailure(SyncResponseData syncResponseData);
}
