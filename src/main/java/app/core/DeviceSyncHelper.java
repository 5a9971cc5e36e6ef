/*
 * Reconciles locally recorded sport devices with the server: rows marked deleted are removed and
 * pending rows are registered. Server calls go through LoginProviders with the user id and the
 * colon-free udid. SportDeviceStore is updated only in each success callback. On error the failure
 * is only logged and the local row is left unchanged.
 */
package app.core;

import app.core.DeviceTables.DeviceRow;
import android.content.Context;

public class DeviceSyncHelper {
    /**
     * Every device marked deleted is deleted and every pending one created. The server calls are
     * asynchronous, so the store changes only later, in their callbacks.
     */
    public static void syncDevices(final Context context) {
        Logger.debug("RDSH", "DradatroDeviceSyncHelper.syncDevices");

        for (final DeviceRow row : DeviceManager.getInstance(context).getDevices(true)) {
            // A deletedAt of zero or below means the row is not marked deleted.
            if (row.getDeletedAt() <= 0) {
                continue;
            }
            Logger.debug("RDSH", "delete device: " + row.udid + " " + row.name);
            deleteDevice(context, row);
        }

        for (final DeviceRow row : DeviceManager.getInstance(context).getPendingDevices()) {
            Logger.debug("RDSH", "create device: " + row.udid + " " + row.name);
            createDevice(context, row);
        }
    }

    private static void createDevice(final Context context, final DeviceRow row) {
        // Rows already online are skipped rather than registered again.
        if (!row.isOnline()) {
            // Sends family, name, vendor and version string; a udid such as AA:BB:CC is sent as
            // AABBCC.
            LoginProviders.sendRequest(
                    ServiceRequests.createUserSportDeviceRequest(
                            row.family, row.name, row.vendor, row.toVersionString()),
                    MeUtils.getUserId(), row.udid.replace(":", ""), new LoginResultListener() {
                        @Override
                        public void onSuccess(final int statusCode, final Object response) {
                            SportDeviceStore.getInstance(context).setOnline(row.udid);
                        }

                        @Override
                        public void onError(final int requestId, final Exception throwable,
                                            final String message) {
                            Logger.debug("RDSH", "error creating device: " + message);
                        }
                    });
        }
    }

    private static void deleteDevice(final Context context, final DeviceRow row) {
        // Only a device known to the server needs a server delete first; an offline one is removed
        // locally at once, synchronously.
        if (row.isOnline()) {
            LoginProviders.deleteSportDevice(MeUtils.getUserId(), row.udid.replace(":", ""),
                    new LoginResultListener() {
                        @Override
                        public void onSuccess(final int statusCode, final Object response) {
                            // The local row is removed only after the server confirms, so a failed
                            // delete leaves it in the store.
                            SportDeviceStore.getInstance(context).deleteDevice(row.udid);
                        }

                        @Override
                        public void onError(final int requestId, final Exception throwable,
                                            final String message) {
                            Logger.debug("RDSH", "error deleting device: " + message);
                        }
                    });
        } else {
            SportDeviceStore.getInstance(context).deleteDevice(row.udid);
        }
    }
}
