/*
 * Callback interface that takes a ShareData; ShareCallbackHolder keeps one instance of it.
 */
package app.core;

public interface ShareDataListener {
    void onShareDataReady(ShareData shareData);
}
