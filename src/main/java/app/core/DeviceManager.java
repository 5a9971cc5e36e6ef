/*
 * Keeps an in-memory cache of the current user's sport device rows and answers lookups over it. A
 * double-checked singleton loads the rows from SportDeviceStore on creation. It reloads them when
 * the sport-device content URI changes or the userId preference changes. reloadDevices merges
 * fresh rows into the cached objects by udid instead of replacing the list. Query methods
 * synchronize on the instance and filter by deletedAt, isActive, isOnline, category or model.
 * destroy unregisters both listeners and drops the singleton, so the next getInstance starts
 * fresh.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dradatro.android.user.model.UserFacade;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DeviceManager {

    /**
     * volatile so a thread passing the unlocked null check in getInstance sees a fully constructed
     * manager.
     */
    private static volatile DeviceManager instance;
    private final ContentObserver contentObserver;
    /**
     * The synchronized wrapper guards only single calls. Iteration is protected by the instance
     * lock that the synchronized methods hold.
     */
    private final List<DeviceTables.DeviceRow> devices = Collections.synchronizedList(new LinkedList<DeviceTables.DeviceRow>());
    /**
     * Reloads only for the userId key, because reloadDevices selects rows by the session's user
     * id. A null or empty key returns early; switching on a null String would throw.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key == null || key.isEmpty()) {
                return;
            }

            switch (key) {
                case "userId":
                    reloadDevices();
                    break;
            }
        }
    };
    /**
     * Holds the application context, which lives as long as the process, rather than the caller's
     * context.
     */
    private Context context;

    private DeviceManager(Context context) {
        this.context = context.getApplicationContext();
        // Runs before any registration, so the cache is filled even when UserFacade is not
        // initialized.
        reloadDevices();

        // The handler is on the main looper, so onChange and the reload it triggers run on the
        // main thread.
        contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                reloadDevices();
            }
        };

        // Without an initialized UserFacade the constructor returns here. The observer exists but
        // neither it nor the preference listener is registered, so the cache changes only through
        // refresh().
        if (!UserFacade.isInitialized(UserFacade.class)) {
            return;
        }

        // notifyForDescendants is true, so changes to URIs under the sport-device URI also trigger
        // a reload.
        this.context.getContentResolver().registerContentObserver(UserFacade.CONTENT_URI_SPORT_DEVICE, true, contentObserver);
        PreferenceManager.getDefaultSharedPreferences(this.context).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * The outer check skips locking once the instance exists; the inner check, under the class
     * lock, stops two threads from both constructing. Only the first call's context is used.
     */
    public static DeviceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager(context);
                }
            }
        }

        return instance;
    }

    private synchronized void reloadDevices() {
        // Rows are selected by the session's current user id. Merging instead of replacing keeps
        // row objects already handed out by getDevice and the queries up to date.
        List<DeviceTables.DeviceRow> devices = SportDeviceStore.getInstance(context).getDevicesByUserId(UserSession.getInstance().userId.get());
        List<String> udids = new LinkedList<String>();
        DeviceTables.DeviceRow tempDevice;
        // For example, cache A, B and store B, C: B is copied in place, C is appended, and the
        // loop below removes A, leaving B, C. A udid repeated in the store result is appended
        // once, and later duplicates are copied into it.
        for (DeviceTables.DeviceRow device : devices) {
            tempDevice = findDevice(this.devices, device.udid);
            if (tempDevice == null) {
                this.devices.add(device);
                udids.add(device.udid);
            } else {
                copyDevice(tempDevice, device);
                udids.add(tempDevice.udid);
            }
        }

        // drop cached devices that are no longer stored for the user
        Iterator<? extends DeviceTables.DeviceRow> iterator = this.devices.iterator();
        while (iterator.hasNext()) {
            if (!udids.contains(iterator.next().udid)) {
                iterator.remove();
            }
        }
    }

    /**
     * Copies field by field into the existing object so references held elsewhere stay valid. A
     * field added to DeviceRow must also be copied here, or the cached row keeps its old value.
     */
    private void copyDevice(DeviceTables.DeviceRow destination, DeviceTables.DeviceRow source) {
        destination.rowId = source.rowId;
        destination.setUserId(source.getUserId());
        destination.udid = source.udid;
        destination.name = source.name;
        destination.family = source.family;
        destination.deviceType = source.deviceType;
        destination.vendor = source.vendor;
        destination.updatedAt = source.updatedAt;
        destination.firmwareVersion = source.firmwareVersion;
        destination.softwareVersion = source.softwareVersion;
        destination.hardwareVersion = source.hardwareVersion;
        destination.updateMd5 = source.updateMd5;
        destination.updateUrl = source.updateUrl;
        destination.updateFirmwareVersion = source.updateFirmwareVersion;
        destination.setUpdateMandatory(source.isUpdateMandatory());
        destination.setToken(source.getToken());
        destination.setDeletedAt(source.getDeletedAt());
        destination.setActive(source.isActive());
        destination.setMaster(source.isMaster());
        destination.setOnline(source.isOnline());
    }

    /**
     * Once the instance is nulled, the next getInstance builds a new manager that reloads from the
     * store.
     */
    public static void destroy() {
        if (instance == null) {
            return;
        }

        instance.clearDevices();
        instance = null;
    }

    private synchronized void clearDevices() {
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(instance.contentObserver);
        }
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        devices.clear();
    }

    /**
     * Returns the cached object itself, which later reloads update in place. Returns null for a
     * null or empty udid or when nothing matches.
     */
    public synchronized DeviceTables.DeviceRow getDevice(String udid) {
        return findDevice(devices, udid);
    }

    /**
     * Linear scan returning the first row whose udid equals the argument. Callers iterate
     * this.devices only while holding the instance lock.
     */
    private DeviceTables.DeviceRow findDevice(List<DeviceTables.DeviceRow> devices, String udid) {
        if (TextUtils.isEmpty(udid)) {
            return null;
        }

        for (DeviceTables.DeviceRow device : devices) {
            if (device.udid.equals(udid)) {
                return device;
            }
        }

        return null;
    }

    /**
     * Returns the first row in cache order that is not deleted (deletedAt not positive), is active
     * and has the category. Cache order is store order from the first load, with rows added later
     * appended.
     */
    public synchronized DeviceTables.DeviceRow getFirstByCategory(DeviceConstants.DeviceCategory deviceCategory) {
        if (deviceCategory == null) {
            return null;
        }

        for (DeviceTables.DeviceRow device : devices) {
            if (device.getDeletedAt() > 0) {
                continue;
            }

            if (device.isActive() && device.deviceType == deviceCategory) {
                return device;
            }
        }

        return null;
    }

    /**
     * Same selection as getFirstByCategory, matched on family instead of deviceType.
     */
    public synchronized DeviceTables.DeviceRow getFirstByModel(DeviceConstants.DeviceModel deviceModel) {
        if (deviceModel == null) {
            return null;
        }

        for (DeviceTables.DeviceRow device : devices) {
            if (device.getDeletedAt() > 0) {
                continue;
            }

            if (device.isActive() && device.family == deviceModel) {
                return device;
            }
        }

        return null;
    }

    /**
     * Selects on isOnline alone; deletedAt and isActive are not checked. The list is new, but its
     * rows are the cached objects.
     */
    public synchronized List<DeviceTables.DeviceRow> getPendingDevices() {
        List<DeviceTables.DeviceRow> pendingDevices = new LinkedList<DeviceTables.DeviceRow>();
        for (DeviceTables.DeviceRow device : devices) {
            if (!device.isOnline()) {
                pendingDevices.add(device);
            }
        }
        return pendingDevices;
    }

    /**
     * Collects the rows not marked deleted (deletedAt not positive).
     */
    public synchronized List<DeviceTables.DeviceRow> getActiveDevices() {
        List<DeviceTables.DeviceRow> activeDevices = new LinkedList<DeviceTables.DeviceRow>();
        for (DeviceTables.DeviceRow device : devices) {
            if (device.getDeletedAt() <= 0) {
                activeDevices.add(device);
            }
        }
        return activeDevices;
    }

    /**
     * Works on a copy, so removing from the result never touches the cache. With
     * includeDeactivated false, only rows with a negative deletedAt remain: deletedAt values -1, 0
     * and 5 leave just the -1 row.
     */
    public synchronized List<DeviceTables.DeviceRow> getDevices(boolean includeDeactivated) {
        List<DeviceTables.DeviceRow> devices = new LinkedList<DeviceTables.DeviceRow>(this.devices);

        if (includeDeactivated) {
            return devices;
        }

        Iterator<DeviceTables.DeviceRow> iterator = devices.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDeletedAt() >= 0) {
                iterator.remove();
            }
        }

        return devices;
    }

    public synchronized List<DeviceTables.DeviceRow> getAllDevices() {
        return getDevices(true);
    }

    /**
     * Picks the non-deleted row of the category with the greatest updatedAt. The strict comparison
     * keeps the earlier row on ties, so updatedAt 100, 200, 200 yields the first 200. Unlike
     * getFirstByCategory, it ignores isActive.
     */
    public synchronized DeviceTables.DeviceRow getLatestByCategory(DeviceConstants.DeviceCategory deviceCategory) {
        if (deviceCategory == null) {
            return null;
        }

        List<DeviceTables.DeviceRow> devices = new LinkedList<DeviceTables.DeviceRow>();
        for (DeviceTables.DeviceRow device : this.devices) {
            if (device.getDeletedAt() > 0) {
                continue;
            }

            if (device.deviceType == deviceCategory) {
                devices.add(device);
            }
        }

        DeviceTables.DeviceRow deviceRequired = null;
        for (DeviceTables.DeviceRow device : devices) {
            if (device.getDeletedAt() > 0) {
                continue;
            }

            if (deviceRequired == null) {
                deviceRequired = device;
                continue;
            }

            if (device.updatedAt > deviceRequired.updatedAt) {
                deviceRequired = device;
            }
        }

        return deviceRequired;
    }

    /**
     * Uses the same filter as getLatestByCategory, so isActive plays no part.
     */
    public synchronized boolean hasDeviceOfCategory(DeviceConstants.DeviceCategory deviceCategory) {
        if (deviceCategory == null) {
            return false;
        }

        List<DeviceTables.DeviceRow> devices = new LinkedList<DeviceTables.DeviceRow>();
        for (DeviceTables.DeviceRow device : this.devices) {
            if (device.getDeletedAt() > 0) {
                continue;
            }

            if (device.deviceType == deviceCategory) {
                devices.add(device);
            }
        }

        return !devices.isEmpty();
    }

    /**
     * Not synchronized itself; reloadDevices takes the instance lock.
     */
    public void refresh() {
        reloadDevices();
    }

    /**
     * True when getActiveDevices would return at least one row.
     */
    public synchronized boolean hasActiveDevices() {
        return !getActiveDevices().isEmpty();
    }

    /**
     * Marks the stored row deleted, reloads the cache and, for a wearable, ends the link to it.
     */
    public void removePairing(Context context, String udid) {
        // Looked up before the store change and reload, so the category check below still has the
        // row even if the reload drops it from the cache.
        DeviceTables.DeviceRow device = getDevice(udid);
        SportDeviceStore.getInstance(context).markDeviceDeleted(udid);
        refresh();

        if (device != null && device.deviceType == DeviceConstants.DeviceCategory.WEARABLE) {
            WearableConnectionFacade.disconnect(context, null);
        }
    }

    /**
     * Keeps rows with a negative deletedAt, the same set getDevices(false) returns, narrowed to
     * the category. There is no null check, so a null category matches rows whose deviceType is
     * null.
     */
    public synchronized List<DeviceTables.DeviceRow> getInactiveByCategory(DeviceConstants.DeviceCategory deviceCategory) {
        List<DeviceTables.DeviceRow> devices = new LinkedList<DeviceTables.DeviceRow>();
        for (DeviceTables.DeviceRow device : this.devices) {
            if (device.getDeletedAt() >= 0) {
                continue;
            }

            if (device.deviceType == deviceCategory) {
                devices.add(device);
            }
        }

        return devices;
    }

}
