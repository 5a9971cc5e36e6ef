package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the screen that hosts wearable firmware updates (Navigator registers itself while
 * it exists) and of the listeners of updates that are running. When the host goes away, each
 * running update's listener hears onFailed(ERROR_HOST_GONE), which closes its dialog.
 */
public final class FirmwareUpdater {

    /** The host screen is gone; the update dialog closes. */
    public static final int ERROR_HOST_GONE = -7;

    /** What an update (LegacyFirmwareUpdater, WearableFirmwareUpdater) reports. */
    public interface UpdateListener {
        /** The update stopped with an error. */
        void onError(int errorCode);

        /** Progress from 0 to 100; 100 means done. */
        void onProgress(int progress);

        /** The update could not go on (ERROR_HOST_GONE: the host screen is gone). */
        void onFailed(int errorCode);
    }

    private static final FirmwareUpdater INSTANCE = new FirmwareUpdater();

    private WeakReference<Activity> host = new WeakReference<>(null);
    private final List<UpdateListener> runningUpdates = new ArrayList<>();

    private FirmwareUpdater() {
    }

    public static FirmwareUpdater getInstance() {
        return INSTANCE;
    }

    /** The screen that hosts update dialogs from now on. */
    public synchronized void register(Activity activity) {
        host = new WeakReference<>(activity);
    }

    /** The host screen is gone: running updates are told and forgotten. */
    public void unregister() {
        List<UpdateListener> listeners;
        synchronized (this) {
            host = new WeakReference<>(null);
            listeners = new ArrayList<>(runningUpdates);
            runningUpdates.clear();
        }
        for (UpdateListener listener : listeners) {
            listener.onFailed(ERROR_HOST_GONE);
        }
    }

    /** The registered host screen, or null. */
    public synchronized Activity getHost() {
        return host.get();
    }

    /** An update started; its listener hears if the host goes away. */
    public synchronized void onUpdateStarted(UpdateListener listener) {
        if (listener != null && !runningUpdates.contains(listener)) {
            runningUpdates.add(listener);
        }
    }

    /** An update ended (done or failed). */
    public synchronized void onUpdateEnded(UpdateListener listener) {
        runningUpdates.remove(listener);
    }
}
