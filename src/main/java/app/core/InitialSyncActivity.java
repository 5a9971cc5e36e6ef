/*
 * Keeps the user on the initial sync screen until syncListener reports a change, then opens
 * Navigator. onCreate starts InitializeService for an initial sync with a notification. It then
 * registers syncListener with the SyncEngine singleton and starts a ten-second polling stream
 * whose ticks reach stopSync through StopSyncAction. openMainWhenReady is reached from both the
 * listener and onResume, and it launches only once syncDone is set and the base class reports data
 * ready. onDestroy cancels the stream and unregisters the listener.
 */
package app.core;

import rx.Subscription;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.InitializeService;

import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public final class InitialSyncActivity extends BaseSyncActivity {

    private boolean syncDone = false;
    private Subscription subscription;

    /**
     * On its first call it unregisters itself, then marks syncDone and tries to open the main
     * screen.
     */
    private SyncEngine.SyncListener syncListener = new SyncEngine.SyncListener() {
        @Override
        public void onSyncChanged() {
            SyncEngine.getInstance().removeListener(this);
            syncDone = true;
            openMainWhenReady();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Start sync service
        Intent initServiceIntent = new Intent(this, InitializeService.class);
        initServiceIntent.putExtra("Intent.Extra.InitializerService.Notification", true);
        initServiceIntent.putExtra("Intent.Extra.InitializerService.Notification.Title", getString(R.string.initial_sync_notification_title));
        initServiceIntent.putExtra("Intent.Extra.InitializerService.InitialSync", true);
        startService(initServiceIntent);

        //Add Listener for sync complete
        SyncEngine.getInstance().addListener(syncListener, false);

        TrackingProvider.getTrackingReporter2().trackEvent(this, "initial_data_sync");

        // The first tick comes after 10 seconds and then every 10 seconds (ticks 0, 1, 2 at 10 s,
        // 20 s, 30 s) on the computation scheduler. observeOn moves the predicate and
        // StopSyncAction onto the main thread. takeWhile ends the stream at the first tick its
        // predicate rejects.
        subscription = Observable.interval(10, 10, TimeUnit.SECONDS, Schedulers.computation())
                .share()
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(new ContinueSyncPredicate(this))
                .subscribe(StopSyncAction.INSTANCE);
    }

    /**
     * True while SyncEngine reports no sync in progress and the activity is not finishing; the
     * tick value is ignored.
     */
    final Boolean shouldContinueSync(Long aLong) {
        return !SyncEngine.getInstance().isSyncing() && !isFinishing();
    }

    /**
     * Static, so StopSyncAction can call it without an activity; it only asks SyncEngine to notify
     * its registered listeners.
     */
    static void stopSync(Long aLong) {
        SyncEngine.getInstance().notifyListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSyncState();
        openMainWhenReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling the interval and removing syncListener here stops further ticks and sync
        // callbacks from reaching a destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        SyncEngine.getInstance().removeListener(syncListener);
    }

    @Override
    protected int getTitleRes() {
        return R.string.initial_sync_updating;
    }

    @Override
    protected int getDescriptionRes() {
        return R.string.initial_sync_description_1;
    }

    @Override
    protected int getProgressRes() {
        return -1;
    }

    @Override
    protected int getSecondaryRes() {
        return -1;
    }

    @Override
    protected int[] getTipRes() {
        return new int[]{R.string.initial_sync_tip1, R.string.initial_sync_tip2, R.string.initial_sync_tip3, R.string.initial_sync_tip4, R.string.initial_sync_tip5};
    }

    @Override
    protected int[] getAuthorRes() {
        return new int[]{R.string.initial_sync_tip_author1, R.string.initial_sync_tip_author2, R.string.initial_sync_tip_author3, R.string.initial_sync_tip_author4, R.string.initial_sync_tip_author5};
    }

    private void openMainWhenReady() {
        // All three conditions must hold. For example, if syncDone is true but isDataReady is
        // false, the method returns early, and the next onResume or listener call tries again.
        if (!syncDone || !isDataReady() || isFinishing()) {
            return;
        }

        launched = true;
        startActivity(new Intent(this, Navigator.class));
        // finish removes this screen, so Back from Navigator does not return to it.
        finish();
    }

    private static boolean launched = false;
}
