/*
 * Requests runtime permissions through an Activity held by weak reference, so the requester does
 * not keep the Activity alive. The base class supplies the request code, and results are reported
 * back only when the Activity implements PermissionCallback.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

public class ActivityPermissionRequester extends BasePermissionRequester {

    /**
     * Cleared once the Activity is garbage collected; every method reads it afresh through get().
     */
    private WeakReference<Activity> activityRef;

    public ActivityPermissionRequester(Activity activity, int requestCode) {
        super(requestCode);
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void requestPermissions(@NonNull String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activityRef.get(), permissions, requestCode);
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activityRef.get(), permission);
    }


    @Override
    boolean isAttached() {
        return activityRef.get() != null;
    }

    @Override
    public Context getContext() {
        return activityRef.get();
    }

    @Override
    public void notifyPermissionsGranted() {
        Activity activity = activityRef.get();
        // An Activity that has been collected or does not implement PermissionCallback receives
        // nothing; the denied path below behaves the same way.
        if (activity instanceof PermissionCallback) {
            ((PermissionCallback)activity).onPermissionGranted(getRequestCode());
        }
    }

    @Override
    public void notifyPermissionsDenied() {
        Activity activity = activityRef.get();
        if (activity instanceof PermissionCallback) {
            ((PermissionCallback)activity).onPermissionDenied(getRequestCode());
        }
    }
}
