/*
 * Requests runtime permissions through a support Fragment held by weak reference, so the requester
 * does not keep the Fragment alive; results go back only when the Fragment implements
 * PermissionCallback.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public class FragmentPermissionRequester extends BasePermissionRequester {
    private WeakReference<Fragment> fragmentRef;

    public FragmentPermissionRequester(Fragment fragment, int requestCode) {
        super(requestCode);
        fragmentRef = new WeakReference<Fragment>(fragment);
    }

    @Override
    public void requestPermissions(@NonNull String[] permissions, int requestCode) {
        fragmentRef.get().requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        return fragmentRef.get().shouldShowRequestPermissionRationale(permission);
    }

    @Override
    boolean isAttached() {
        Fragment fragment = fragmentRef.get();
        // Attached means the Fragment still exists and is hosted by an Activity; a detached
        // Fragment counts as not attached.
        if (fragment == null || fragment.getActivity() == null) {
            return false;
        }
        return true;
    }

    @Override
    public Context getContext() {
        // The context handed out is the hosting Activity, not the Fragment itself.
        return fragmentRef.get().getActivity();
    }

    @Override
    public void notifyPermissionsGranted() {
        Fragment fragment = fragmentRef.get();
        // A Fragment that has been collected or does not implement PermissionCallback is skipped
        // silently; the denied path below does the same.
        if (fragment instanceof PermissionCallback) {
            ((PermissionCallback)fragment).onPermissionGranted(getRequestCode());
        }
    }

    @Override
    public void notifyPermissionsDenied() {
        Fragment fragment = fragmentRef.get();
        if (fragment instanceof PermissionCallback) {
            ((PermissionCallback)fragment).onPermissionDenied(getRequestCode());
        }
    }


}
