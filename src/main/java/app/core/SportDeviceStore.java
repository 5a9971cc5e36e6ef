/*
 * Reads and writes the user's sport device rows through the content resolver, keeping them in line
 * with the device list the server returns. syncDevices is the main path: it loads the local rows,
 * converts the server list, picks active devices on a first sync, hands everything to storeDevices
 * and then deletes online rows the server no longer lists. Writes are bracketed by
 * beginTransaction, commitTransaction and rollbackTransaction, which signal the provider through
 * queries on its transaction URI. All read and write methods except markDeviceDeleted return early
 * while UserFacade is not initialized.
 */
package app.core;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.core.DeviceTables.DeviceRow;
import app.core.DeviceTables.DeviceTable;

import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.user.model.UserFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SportDeviceStore {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile SportDeviceStore instance = null;
    private Context context;
    private ContentResolver contentResolver;

    private SportDeviceStore(Context context) {
        // The application context is kept so the singleton does not hold on to a shorter-lived
        // context.
        this.context = context.getApplicationContext();
        contentResolver = context.getContentResolver();
    }

    public static SportDeviceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SportDeviceStore.class) {
                if (instance == null) {
                    instance = new SportDeviceStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * The provider is told which transaction step to run by the single selection argument of a
     * query on its transaction URI; the returned cursor is not used.
     */
    protected void beginTransaction() {
        context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] {"beginTransaction"}, null);
    }

    protected void commitTransaction() {
        context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] {"commitTransaction"}, null);
    }

    protected void rollbackTransaction() {
        context.getContentResolver().query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[] {"rollbackTransaction"}, null);
    }

    /**
     * Returns an empty list, never null, when UserFacade is not initialized; otherwise one
     * DeviceRow per row whose userId matches, and the cursor is closed before returning.
     */
    public List<DeviceRow> getDevicesByUserId(long userId) {
        List<DeviceRow> devices = new LinkedList<DeviceRow>();

        if (!UserFacade.isInitialized(UserFacade.class)) {
            return devices;
        }

        Cursor c = contentResolver.query(UserFacade.CONTENT_URI_SPORT_DEVICE, DeviceTable.columns, "userId=?", new String[] { String.valueOf(userId) }, null);
        while (c.moveToNext()) {
            devices.add(DeviceRow.fromCursor(c));
        }
        CursorHelper.closeCursor(c);
        return devices;
    }

    public void storeDevices(List<DeviceRow> devices) {
        if (!UserFacade.isInitialized(UserFacade.class)) {
            return;
        }

        // Stopping on an empty list also avoids building an IN clause with no placeholders below.
        if (devices == null || devices.isEmpty()) {
            return;
        }

        // One placeholder per device, so three devices give udid IN (?,?,?) with their udids as
        // arguments; devices skipped below still take part in this lookup.
        StringBuilder where = new StringBuilder();
        where.append("udid").append(" IN (");
        String[] selectedUdids = new String[devices.size()];
        int index = 0;
        for (DeviceRow device : devices) {
            if (index > 0) {
                where.append(",");
            }
            where.append("?");
            selectedUdids[index++] = device.udid;
        }
        where.append(")");

        Cursor c = contentResolver.query(UserFacade.CONTENT_URI_SPORT_DEVICE, new String[]{"udid"}, where.toString(), selectedUdids, null);
        List<String> alreadyInDb = new LinkedList<String>();
        while (c.moveToNext()) {
            alreadyInDb.add(c.getString(c.getColumnIndex("udid")));
        }
        CursorHelper.closeCursor(c);

        ArrayList<ContentProviderOperation> deviceOperations = new ArrayList<ContentProviderOperation>(devices.size());
        for (DeviceRow device : devices) {
            // Rows without a family or device type are dropped from the batch. Two entries with
            // the same unstored udid both become inserts, since alreadyInDb comes from the query
            // before the batch.
            if (device.family == null || device.deviceType == null) {
                continue;
            }

            boolean isDeviceAlreadyInDb = alreadyInDb.contains(device.udid);
            deviceOperations.add(isDeviceAlreadyInDb ?
                    ContentProviderOperation.newUpdate(UserFacade.CONTENT_URI_SPORT_DEVICE).withValues(device.toContentValues())
                            .withSelection("udid=?", new String[]{device.udid}).build() :
                    ContentProviderOperation.newInsert(UserFacade.CONTENT_URI_SPORT_DEVICE).withValues(device.toContentValues()).build()
            );
        }

        // Failures are logged and rolled back but not rethrown, so callers cannot tell whether the
        // devices were stored.
        try {
            beginTransaction();
            contentResolver.applyBatch(UserFacade.AUTHORITY, deviceOperations);
            commitTransaction();
        } catch (Exception e) {
            Logger.error("UserContentProviderMana", "storeDevices", e);
            rollbackTransaction();
        }
    }

    public final void setActiveDevice(final String udid) {
        if (!UserFacade.isInitialized(UserFacade.class)) {
            return;
        }

        // The device must already be stored; otherwise an IllegalArgumentException is thrown
        // before anything is written.
        DeviceTables.DeviceRow selectedDevice = DeviceManager.getInstance(this.context).getDevice(udid);
        if (selectedDevice == null) {
            throw new IllegalArgumentException("device to set to active is not stored in the database!");
        }

        List<DeviceTables.DeviceRow> devices = DeviceManager.getInstance(this.context).getDevices(false);
        List<DeviceTables.DeviceRow> onlineDevices = new LinkedList<DeviceTables.DeviceRow>();
        // Only devices of the same type as the selected one change: with stored watches A, B and
        // C, selecting B deactivates A and C, activates B, and writes all three in one batch.
        for (DeviceTables.DeviceRow device : devices) {
            if (device.deviceType == selectedDevice.deviceType) {
                device.setActive(udid.equals(device.udid));
                onlineDevices.add(device);
            }
        }

        selectedDevice.setActive(true);
        storeDevices(onlineDevices);
    }

    public final void deleteDevice(final String udid) {
        if (!UserFacade.isInitialized(UserFacade.class)) {
            return;
        }
        final String whereClause = "udid=?";
        final String[] whereArgs = new String[]{udid};
        deleteInTransaction(UserFacade.CONTENT_URI_SPORT_DEVICE, whereClause, whereArgs);
    }

    public void setOnline(String udid) {
        if (!UserFacade.isInitialized(UserFacade.class)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("isOnline", 1);
        updateInTransaction(UserFacade.CONTENT_URI_SPORT_DEVICE, cv, "udid=?", new String[]{udid});
    }

    /**
     * Stores the current time in milliseconds in deletedAt; the row itself stays in place.
     */
    public void markDeviceDeleted(String udid) {
        ContentValues cv = new ContentValues();
        cv.put("deletedAt", System.currentTimeMillis());
        updateInTransaction(UserFacade.CONTENT_URI_SPORT_DEVICE, cv, "udid=?", new String[]{udid});
    }

    /**
     * Rolls back before logging; the exception is swallowed, so callers get no sign of failure.
     */
    private void updateInTransaction(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            beginTransaction();
            contentResolver.update(uri, values, selection, selectionArgs);
            commitTransaction();
        } catch (Exception e) {
            rollbackTransaction();
            Logger.error("UserContentProviderMana", "update", e);
        }
    }

    private void deleteInTransaction(Uri uri, String whereClause, String[] whereArgs) {
        try {
            beginTransaction();
            contentResolver.delete(uri, whereClause, whereArgs);
            commitTransaction();
        } catch (Exception e) {
            rollbackTransaction();
            Logger.error("UserContentProviderMana", "delete", e);
        }
    }

    public void syncDevices(List<UserSportDevice> onlineDevices, long userId) {
        if (!UserFacade.isInitialized(UserFacade.class)) {
            return;
        }

        // A user id of -1 is rejected before any query runs.
        if (userId == -1) {
            return;
        }

        List<DeviceRow> devicesInDb = getDevicesByUserId(userId);

        // A non-empty server list is merged; a null or empty one leads to the else branch, which
        // deletes every local row flagged online.
        if (onlineDevices != null && !onlineDevices.isEmpty()) {
            // A sync counts as first only when the user has no local rows at all.
            boolean firstSync = devicesInDb.isEmpty();
            List<DeviceRow> devices = new LinkedList<DeviceRow>();
            for (UserSportDevice device : onlineDevices) {
                DeviceRow dbDevice = DeviceRow.fromDevice(device, userId);
                devices.add(dbDevice);
            }

            // On the first sync the most recently updated device of each type becomes the active one
            if (firstSync) {
                Map<Object, DeviceRow> newestDevices = new HashMap<Object, DeviceRow>();
                for (DeviceRow device : devices) {
                    DeviceRow currentDevice = newestDevices.get(device.deviceType);
                    if (currentDevice == null) {
                        newestDevices.put(device.deviceType, device);
                    } else {
                        // Strictly greater means that on equal updatedAt the device met first in
                        // the server list stays chosen.
                        if (device.updatedAt > currentDevice.updatedAt) {
                            newestDevices.put(device.deviceType, device);
                        }
                    }
                }

                for (Map.Entry<Object, DeviceRow> entry : newestDevices.entrySet()) {
                    entry.getValue().setActive(true);
                    entry.getValue().setMaster(true);
                    // Each chosen device, one per device type, is made active and master and gets
                    // the current token before storing.
                    entry.getValue().setToken(DeviceInfoSource.getToken());
                }
            }

            storeDevices(devices);

            // Runs after storeDevices, so only local rows that are online and absent from the
            // server list are removed. With local A online and B offline and server rows A and C,
            // A is updated, C inserted, and nothing deleted.
            List<String> deviceUdidsToDelete = new LinkedList<String>();
            for (DeviceRow deviceFromDb : devicesInDb) {
                if (deviceFromDb.isOnline() && !containsUdid(devices, deviceFromDb.udid)) {
                    deviceUdidsToDelete.add(deviceFromDb.udid);
                }
            }

            if (!deviceUdidsToDelete.isEmpty()) {
                StringBuilder deleteWhereClause = new StringBuilder();
                deleteWhereClause.append("udid");
                deleteWhereClause.append(" IN (");
                for (int i = 0; i < deviceUdidsToDelete.size(); i++) {
                    if (i > 0) {
                        deleteWhereClause.append(",");
                    }
                    deleteWhereClause.append("?");
                }
                deleteWhereClause.append(")");
                deleteInTransaction(UserFacade.CONTENT_URI_SPORT_DEVICE, deleteWhereClause.toString(), deviceUdidsToDelete.toArray(new String[deviceUdidsToDelete.size()]));
            }
        } else if (devicesInDb != null && !devicesInDb.isEmpty()) {
            List<String> deviceUdidsToDelete = new LinkedList<String>();
            boolean firstParameter = true;
            StringBuilder deleteWhereClause = new StringBuilder();
            deleteWhereClause.append("udid");
            deleteWhereClause.append(" IN (");
            for (DeviceRow device : devicesInDb) {
                // Offline rows are local only and are kept.
                if (!device.isOnline()) {
                    continue;
                }

                if (firstParameter) {
                    firstParameter = false;
                } else {
                    deleteWhereClause.append(",");
                }

                deleteWhereClause.append("?");
                deviceUdidsToDelete.add(device.udid);
            }
            deleteWhereClause.append(")");
            deleteInTransaction(UserFacade.CONTENT_URI_SPORT_DEVICE, deleteWhereClause.toString(), deviceUdidsToDelete.toArray(new String[deviceUdidsToDelete.size()]));
        }
    }

    /**
     * Linear scan; false for a null or empty list or a null udid. Rows that storeDevices skipped
     * still count here, so they protect matching local rows from deletion.
     */
    private boolean containsUdid(List<DeviceRow> devices, String udid) {
        if (devices == null || devices.isEmpty() || udid == null) {
            return false;
        }

        for (DeviceRow device : devices) {
            if (udid.equals(device.udid)) {
                return true;
            }
        }

        return false;
    }
}
