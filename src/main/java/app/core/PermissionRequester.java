/*
 * Asks for one runtime permission per subscription and reports a single Permission before
 * completing. Each subscription checks the permission anew. When it is not held, a headless
 * RequestFragment is found or added to the activity. That fragment asks the system and emits the
 * answer through the emitter it stores until the result callback arrives.
 */
package app.core;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Asks for a runtime permission for an activity and hands the answer on as a stream: one result,
 * then the end. A permission held already is answered at once, without asking.
 */
public class PermissionRequester {

    /**
     * Tag by which a later request finds the fragment added by an earlier one, so through this
     * code the activity holds at most one.
     */
    private static final String TAG_FRAGMENT = "PermissionRequester";

    /**
     * The answer for one permission: granted, and if not, whether the app may still explain why it
     * asks (false after "don't ask again").
     */
    public static final class Permission {
        public final String name;
        public final boolean granted;
        public final boolean shouldShowRationale;

        public Permission(String name, boolean granted, boolean shouldShowRationale) {
            this.name = name;
            this.granted = granted;
            this.shouldShowRationale = shouldShowRationale;
        }
    }

    private final FragmentActivity activity;

    public PermissionRequester(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> request(@NonNull final String permission) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                // When the permission is already held, it is answered as granted with no
                // rationale, and the system is never asked.
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(permission, true, false));
                    emitter.onComplete();
                    return;
                }
                requestFragment().request(permission, emitter);
            }
        });
    }

    /**
     * The screen's headless fragment that receives the system's answer.
     */
    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG_FRAGMENT);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment at once, so the requestPermissions call that follows
            // runs on an attached fragment rather than throwing.
            manager.beginTransaction().add(fragment, TAG_FRAGMENT).commitNow();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        /**
         * onRequestPermissionsResult ignores results that arrive under any other code.
         */
        private static final int REQUEST_CODE = 42;

        private String permission;
        /**
         * Only one request is pending at a time. Calling request again replaces both fields before
         * the earlier answer arrives.
         */
        private ObservableEmitter<Permission> emitter;

        void request(String permission, ObservableEmitter<Permission> emitter) {
            this.permission = permission;
            this.emitter = emitter;
            requestPermissions(new String[]{permission}, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || emitter == null) {
                return;
            }
            // An empty result array, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            ObservableEmitter<Permission> current = emitter;
            // Cleared before emitting, so a second callback for the same request hits the null
            // check above and does nothing.
            emitter = null;
            // The rationale flag is looked up only on denial. Denied with false means the system
            // will no longer show its dialog, for example after "don't ask again".
            current.onNext(new Permission(permission, granted, !granted && shouldShowRequestPermissionRationale(permission)));
            current.onComplete();
        }
    }
}
