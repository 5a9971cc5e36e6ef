/*
 * Decides at startup whether a database migration is needed and either goes straight to the login
 * screen or shows migration progress until it finishes. onCreate starts InitializeService every
 * time. It only listens for the local "migration finished" broadcast when a migration is pending.
 * On that broadcast, a logged-out user is ready at once. A logged-in user first needs a foreground
 * sync, whose end is reported through a SyncState listener. Both paths set migrationFinished and
 * call navigateToLoginIfReady, which onResume also calls, so the hand-off happens only once the
 * screen can continue. onDestroy detaches the receiver and the listener.
 */
package com.dradatro.android.me.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.ForegroundSyncService;
import com.dradatro.android.me.services.InitializeService;

import internal.StartupTasks;
import internal.MigrationChecker;
import internal.BaseMigrationActivity;
import internal.SyncState;
import internal.UserSession;

public final class MigrationActivity extends BaseMigrationActivity {

    /** Whether the migration service has finished.
     * @see #finishReceiver
     */
    private boolean migrationFinished = false;

    /** Listener for the end of the sync started after the migration.
     * @see #finishReceiver
     */
    private SyncState.Listener finishListener = new SyncState.Listener() {
        @Override public final void onSyncChanged() {
            // Removes itself first, so any later sync change cannot mark the migration finished
            // again or navigate twice.
            SyncState.getInstance().listeners.remove(this);
            migrationFinished = true;
            navigateToLoginIfReady();
        }
    };

    /** Receiver for the broadcast sent when the migration has finished.
     * @see #migrationFinished
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SqliteOpenHelper.Migration.Finished")) {
                if (!UserSession.getInstance().isUserLoggedIn()) {
                    migrationFinished = true;
                    navigateToLoginIfReady();
                } else {
                    // A logged-in user must also finish a sync before leaving this screen. The
                    // listener added here completes the hand-off.
                    ForegroundSyncService.start(context);
                    SyncState v = SyncState.getInstance();
                    SyncState.Listener i = finishListener;
                    v.listeners.add(i);
                }

            }
        }
    };

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once before the service starts. It decides the notification extras, the receiver
        // registration and which branch runs below.
        boolean isUpdating = MigrationChecker.isMigrationNeeded(this);

        // Any failure in the startup tasks is swallowed, so the service still starts and
        // navigation still happens.
        try {
            StartupTasks.run();
        } catch (Throwable ignore) {
        }

        Intent intent = new Intent(this, InitializeService.class);

        // The notification flag and its title are sent only when a migration is pending.
        intent.putExtra("Intent.Extra.InitializerService.Notification", isUpdating);

        if (isUpdating) {
            intent.putExtra("Intent.Extra.InitializerService.Notification.Title", getString(R.string.migrate_updating));
            // The receiver is registered before the service starts, so a quick finish broadcast is
            // not missed.
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("SqliteOpenHelper.Migration.Finished"));
        }

        startService(intent);

        if (!isUpdating) {
            startActivity(new Intent(this, MeLoginActivity.class));
            finish();
        } else {
            showMigrationProgress();
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);

        SyncState v = SyncState.getInstance();
        SyncState.Listener i = finishListener;
        v.listeners.remove(i);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        navigateToLoginIfReady();
    }

    private void navigateToLoginIfReady() {
        // Navigates only while the checker still reports a pending migration and the finished flag
        // is set. readyToContinue must also be true and the activity must not already be
        // finishing. Any false condition makes it return, and a later onResume or callback tries
        // again.
        if (!MigrationChecker.isMigrationNeeded(this)) {
            return;
        }

        // migration is not finished
        if (!migrationFinished) {
            return;
        }

        if (!readyToContinue) {
            return;
        }

        // we're finishing anyway
        if (isFinishing()) {
            return;
        }

        startActivity(new Intent(this, MeLoginActivity.class));
        finish();
    }


    @Override
    protected final int getTitleResId() {
        return R.string.migrate_updating;
    }

    @Override
    protected final int getDescriptionResId1() {
        return R.string.migrate_description_1;
    }

    @Override
    protected final int getDescriptionResId2() {
        return R.string.migrate_description_2;
    }

    @Override
    protected final int getWhileYouWaitResId() {
        return R.string.migrate_while_you_wait;
    }

    @Override
    protected final int[] getTipResIds() {
        // A new array of the five tip strings on each call.
        return new int[]{
                R.string.migrate_tip1,
                R.string.migrate_tip2,
                R.string.migrate_tip3,
                R.string.migrate_tip4,
                R.string.migrate_tip5
        };
    }

}
