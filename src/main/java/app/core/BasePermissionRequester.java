package app.core;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Asks for permissions on behalf of an activity or a fragment and tells it the result; the
 * request code picks the permission group.
 */
public abstract class BasePermissionRequester {
    private final int requestCode;

    public BasePermissionRequester(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public abstract void requestPermissions(@NonNull String[] permissions, int requestCode);

    public abstract boolean shouldShowRationale(String permission);

    abstract boolean isAttached();

    public abstract Context getContext();

    public abstract void notifyPermissionsGranted();

    public abstract void notifyPermissionsDenied();
}
