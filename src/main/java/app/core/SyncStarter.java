/*
 * Starts SyncEngine syncs on a new "SyncHelper" thread, but only when neither a sync nor the
 * Google Fit import is running. On the worker thread it maps exceptions from the sync to
 * MeSyncStatus events. A today-only sync is always followed by a full foreground sync, and any
 * other type stops ForegroundSyncService when it ends.
 */
package app.core;

import android.content.Context;

import app.core.SyncEngine.SyncType;

import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.exceptions.AirplaneModeException;
import com.dradatro.android.me.exceptions.BluetoothOffException;
import com.dradatro.android.me.exceptions.WearablePairedException;
import com.dradatro.android.me.services.sync.ForegroundSyncService;
import com.dradatro.android.me.services.sync.GoogleFitImportService;

public class SyncStarter {

	private static SyncStarter instance;

	private SyncStarter() {
	}

	public static SyncStarter getInstance() {
		if (instance == null) {
			synchronized (SyncStarter.class) {
				if (instance == null) {
					instance = new SyncStarter();
				}
			}
		}
		return instance;
	}

	public void startSync(final Context context, final SyncType type) {
		// Airplane mode is reported as airplane mode right away, without starting a thread.
		if (Airplane.isAirplaneModeOn()) {
			MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.AIRPLANE_MODE);
			return;
		}

		// If a sync or an import is running, no thread is started and the last connection status
		// is posted again.
		if (!(SyncEngine.getInstance().isSyncing() || GoogleFitImportService.isRunning())) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						SyncEngine.getInstance().sync(context, type);
					} catch (AirplaneModeException e) {
						MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.AIRPLANE_MODE);
					} catch (BluetoothOffException e) {
						MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.BLUETOOTH_OFF);
					} catch (WearablePairedException e) {
						MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.ORBIT_PAIRED_IN_SETTINGS);
					} catch (Exception e) {
						Logger.log("SyncHelper", "start::run", e);
						MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.FOREGROUND_CONNECTING_FAILED);
					} finally {
						// This runs after sync()'s own finally has cleared syncing, so the chained
						// FOREGROUND_SYNC passes the guard unless the Google Fit import is
						// running.
						if (type == SyncType.FOREGROUND_TODAY_ONLY) startSync(context, SyncType.FOREGROUND_SYNC);
						else ForegroundSyncService.stop(context);
					}
				}
			}, "SyncHelper").start();
		} else {
			MeSyncStatus.postStatus(MeSyncStatus.getLastConnectionStatus());
		}
	}
}
