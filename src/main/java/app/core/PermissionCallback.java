/*
 * Receives the result for the permission group registered under the given integer key, as granted
 * or denied.
 */
package app.core;

public interface PermissionCallback {
    void onPermissionGranted(int key);

    void onPermissionDenied(int key);
}
