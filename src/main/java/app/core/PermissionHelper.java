/*
 * Runs Android runtime permission requests for numbered permission groups, through activity or
 * fragment requesters. A request first checks current grants and reports success at once.
 * Otherwise it may show a one-time explanatory dialog, recorded per key in SharedPreferences,
 * before asking the system with request code 130. At most one request is pending at a time in
 * pendingState, and handleRequestResult consumes it: it rechecks the grants and notifies the
 * requester. Unless the request came from the explanatory dialog, it follows a denial with a retry
 * dialog, a snackbar or a settings dialog.
 */
package app.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.HashMap;

public class PermissionHelper {

    /**
     * Keyed by the int keys callers pass to requestPermission and hasPermission; filled once by
     * the constructor, and a key with no entry yields a null group.
     */
    private final HashMap<Integer, PermissionGroup> permissionGroups = new HashMap<>(20);
    /**
     * Holds the single in-flight request; sendPermissionRequest and handleRequestResult both
     * synchronize on this helper while touching it.
     */
    private final PendingRequest pendingState = new PendingRequest();
    private static PermissionHelper instance;
    /**
     * Below API 23 this is the sentinel string that hasAllPermissions counts as granted.
     */
    public final static String cameraPermission = Build.VERSION.SDK_INT >= 23 ? Manifest.permission.CAMERA : "PERMISSION_NONE";

    public synchronized static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }

        return instance;
    }

    public PermissionHelper() {
        registerPermissions(permissionGroups);
    }

    /**
     * TargetApi suppresses lint warnings for permission constants added in API 23. Keys 2, 11 and
     * 12 all ask for the same storage permission, and keys 4 and 5 for the same accounts
     * permission; they differ only in dialog text. A later put with an existing key would replace
     * the earlier group.
     */
    @TargetApi(23)
    protected void registerPermissions(HashMap<Integer, PermissionGroup> permissionGroups) {
        permissionGroups.put(1,
                new PermissionGroup(
                        AppResources.Strings.locationTitle, AppResources.Strings.locationMessage,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                )
        );

        permissionGroups.put(2,
                new PermissionGroup(
                        AppResources.Strings.storageTitle, AppResources.Strings.storageMessage,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
        );

        permissionGroups.put(12,
                new PermissionGroup(
                        AppResources.Strings.storageAltTitle, AppResources.Strings.storageAltMessage,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
        );

        permissionGroups.put(3,
                new PermissionGroup(
                        AppResources.Strings.microphoneTitle, AppResources.Strings.microphoneMessage,
                        Manifest.permission.RECORD_AUDIO
                )
        );

        permissionGroups.put(4,
                new PermissionGroup(
                        AppResources.Strings.contactsTitle, AppResources.Strings.contactsMessage,
                        Manifest.permission.GET_ACCOUNTS
                )
        );

        permissionGroups.put(5,
                new PermissionGroup(
                        AppResources.Strings.accountsTitle, AppResources.Strings.accountsMessage,
                        Manifest.permission.GET_ACCOUNTS
                )
        );

        permissionGroups.put(6,
                new PermissionGroup(
                        AppResources.Strings.calendarTitle, AppResources.Strings.calendarMessage,
                        Manifest.permission.WRITE_CALENDAR
                )
        );

        // Key 7 is the only group given a snackbar message, through the four-argument constructor.
        permissionGroups.put(7,
                new PermissionGroup(
                        AppResources.Strings.locationTitle,
                        AppResources.Strings.locationAltMessage,
                        AppResources.Strings.locationSnackbarMessage,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
        );

        permissionGroups.put(8,
                new PermissionGroup(
                        AppResources.Strings.batteryTitle, AppResources.Strings.batteryMessage,
                        Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                )
        );

        permissionGroups.put(9,
                new PermissionGroup(
                        AppResources.Strings.locationTitle, AppResources.Strings.locationBackgroundMessage,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
        );

        permissionGroups.put(10,
                new PermissionGroup(
                        AppResources.Strings.cameraTitle, AppResources.Strings.cameraMessage,
                        Manifest.permission.CAMERA
                )
        );

        permissionGroups.put(11,
                new PermissionGroup(
                        AppResources.Strings.mediaTitle, AppResources.Strings.mediaMessage,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
        );

        // No title or message ids, so shouldShowRationale is false for key 13 and no retry dialog
        // follows a denial.
        permissionGroups.put(13,
                new PermissionGroup(Manifest.permission.CAMERA)
        );
    }

    /**
     * When sendRequest is true, the first call for a key shows the explanatory dialog instead of
     * asking the system directly.
     */
    public void requestPermission(Activity activity, int key, boolean sendRequest) {
        requestPermissionWithRationale(new ActivityPermissionRequester(activity, key), key, sendRequest);
    }

    public void requestPermission(Fragment fragment, int key, boolean sendRequest) {
        requestPermissionWithRationale(new FragmentPermissionRequester(fragment, key), key, sendRequest);
    }

    public boolean hasPermission(Context context, int key) {
        return hasAllPermissions(context, permissionGroups.get(key));
    }

    /**
     * Example with key 1 and sendRequest true: if location is not yet granted and
     * permissions_explained.1 is unset, the flag is saved and the retry dialog shows. Its button
     * sends the request with shouldExplain true, and every later call for key 1 skips the dialog
     * and asks the system directly. With sendRequest false, the request always goes straight to
     * the system and the flag is not written.
     */
    private void requestPermissionWithRationale(BasePermissionRequester requester, int key, boolean sendRequest) {
        PermissionGroup permissionGroup = permissionGroups.get(key);

        Context context = requester.getContext();

        if (hasAllPermissions(context, permissionGroup)) {
            requester.notifyPermissionsGranted();

            return;
        }

        // Preferences file named after the package, so the per-key flag survives restarts.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String preferenceKey = "permissions_explained." + key;
        boolean showRetryDialog = prefs.getBoolean(preferenceKey, false);

        if (sendRequest && !showRetryDialog) {
            // Written before the dialog shows, so it appears at most once per key even if closed
            // without Retry.
            prefs.edit().putBoolean(preferenceKey, true).apply();
            createRetryDialog(requester, permissionGroup).show();
        } else {
            sendPermissionRequest(requester, permissionGroup, false);
        }
    }

    /**
     * A request arriving while another is pending is logged and dropped, with no callback to its
     * requester. shouldExplain is true only for requests sent from the retry dialog, and it
     * silences the follow-up UI on denial.
     */
    private synchronized void sendPermissionRequest(BasePermissionRequester requester, PermissionGroup permissionGroup, boolean shouldExplain) {
        if (pendingState.pendingRequest != null) {
            Logger.warn("PermissionHelper", "requestPermission, ignored because of existing pending request");
            return;
        }

        pendingState.shouldExplain = shouldExplain;
        pendingState.pendingRequest = requester;

        requester.requestPermissions(permissionGroup.getPermissions(), 130);
    }

    /**
     * The permissions and grantResults arrays are ignored; handleRequestResult reads the outcome
     * again from the system. It gets no container and the snackbar is not suppressed, so a denial
     * without rationale ends in the settings dialog.
     */
    public synchronized void onRequestPermissionsResult(int flag, String[] permissions, int[] grantResults) {
        handleRequestResult(flag, null, false);
    }

    public synchronized void handleRequestResult(int flag, View container, boolean sfalseowActionSnackbar) {
        // Only the low 8 bits are compared: 130 and 386 (0x182) both pass, since 386 & 0xFF is
        // 130, while 131 is rejected.
        if ((flag & 0xFF) != 130) {
            // invalid request - all masked requests have the same lower bits
            return;
        }

        // results without a pending request are ignored
        if (pendingState.pendingRequest == null) {
            return;
        }

        BasePermissionRequester requester = pendingState.pendingRequest;
        // Cleared before the attach check so a result for a detached requester still frees the
        // slot for the next request.
        pendingState.pendingRequest = null;

        if (!requester.isAttached()) {
            return;
        }

        // Looks the group up by the requester's request code, which must match the key the group
        // was registered under.
        PermissionGroup permissionGroup = permissionGroups.get(requester.getRequestCode());
        boolean granted = hasAllPermissions(requester.getContext(), permissionGroup);
        boolean showRationale = shouldShowRationale(requester, permissionGroup);

        if (granted) {
            requester.notifyPermissionsGranted();
        } else {
            /* Deny if not all given */
            requester.notifyPermissionsDenied();

            // Denial handling applies only when the request did not come from the retry dialog. A
            // rationale brings the retry dialog back; otherwise, with a container and
            // sfalseowActionSnackbar false, a snackbar offers settings. Without a container and
            // with it false, a settings dialog shows; with it true, nothing more appears.
            if (!pendingState.shouldExplain) {
                if (showRationale) {
                    createRetryDialog(requester, permissionGroup).show();
                } else if (container != null && !sfalseowActionSnackbar) {
                    showSnackbar(requester.getContext(), permissionGroup, container);
                } else if (!sfalseowActionSnackbar) {
                    createRationaleDialog(requester.getContext(), permissionGroup).show();
                }
            }
        }
    }

    /**
     * Long snackbar using the group's snackbar message; its action opens this app's settings page.
     */
    private void showSnackbar(final Context context, PermissionGroup group, View container) {
        Snackbar snackbar = Snackbar.make(container, group.getSnackbarMessage(context), Snackbar.LENGTH_LONG);

        snackbar.setAction(context.getString(AppResources.Strings.settingsAction), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(createAppSettingsIntent(context));
            }
        });

        snackbar.show();
    }

    /**
     * Only a button to app settings; outside touches do not dismiss it.
     */
    private AlertDialog createRationaleDialog(final Context context, PermissionGroup group) {
        AlertDialog.Builder builder = createDialogBuilder(context, group);
        builder.setPositiveButton(AppResources.Strings.settingsButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.startActivity(createAppSettingsIntent(context));
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * Retry resends the request with shouldExplain true, so a second denial shows no further
     * dialog and the prompts cannot loop.
     */
    private AlertDialog createRetryDialog(final BasePermissionRequester requester, final PermissionGroup group) {
        AlertDialog.Builder builder = createDialogBuilder(requester.getContext(), group);
        builder.setPositiveButton(AppResources.Strings.retryButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendPermissionRequest(requester, group, true);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @NonNull
    private AlertDialog.Builder createDialogBuilder(Context context, PermissionGroup group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(group.getTitle(context));
        builder.setMessage(group.getMessage(context));
        return builder;
    }

    /**
     * True when the requester says any permission in a titled group warrants a rationale; untitled
     * groups never do, since they have no dialog text.
     */
    private boolean shouldShowRationale(BasePermissionRequester requester, PermissionGroup permissionGroup) {
        if (!permissionGroup.hasTitle()) {
            return false;
        }

        for (String permission : permissionGroup.getPermissions()) {
            if (requester.shouldShowRationale(permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when every permission is granted or is the PERMISSION_NONE sentinel; an empty
     * permission list counts as granted.
     */
    private boolean hasAllPermissions(Context context, PermissionGroup permissionGroup) {
        for (String permission : permissionGroup.getPermissions()) {
            if (!permission.equals("PERMISSION_NONE") && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Opens the system details page for this package; FLAG_ACTIVITY_NEW_TASK is needed because the
     * context may be something other than an Activity.
     */
    public static Intent createAppSettingsIntent(Context context) {
        Intent rv = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        rv.addCategory(Intent.CATEGORY_DEFAULT);
        rv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return rv;
    }

    /**
     * Mutable holder used under the helper's lock; a null pendingRequest means no request is in
     * flight.
     */
    public static class PendingRequest {
        public BasePermissionRequester pendingRequest;
        public boolean shouldExplain;
    }
}
