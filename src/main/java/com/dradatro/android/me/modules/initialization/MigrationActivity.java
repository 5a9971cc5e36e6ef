/*
 * Shows a loading screen while the local database is migrated, then opens the start screen.
 * onCreate registers a local broadcast receiver and starts the initialize service. It then either
 * shows the loading screen, when a migration is pending, or opens StartActivity at once. When the
 * finish broadcast arrives, a logged-out user is released right away. A logged-in user first gets
 * a foreground sync, whose listener sets the same flag. startMainIfReady is the gate for the
 * migration path, called from both branches and from onResume, and it proceeds only once every
 * condition holds.
 */
package com.dradatro.android.me.modules.initialization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.InitializeService;
import com.dradatro.android.me.services.sync.ForegroundSyncService;

import app.core.CrmManager;
import app.core.LoadingScreenActivity;
import app.core.MeSqliteOpenHelper;
import app.core.SyncEngine;
import app.core.UserSession;

/**
 * Shown while stored data is migrated to a new format. Continues to the start screen
 * once the migration and, if the user is logged in, the following sync have finished.
 */
public final class MigrationActivity extends LoadingScreenActivity
{

    /**
     * Set either by the receiver's logged-out branch or by the sync listener; startMainIfReady
     * refuses to continue while it is false.
     */
    private boolean migrationFinished = false;

    /**
     * One-shot listener: it removes itself on the first sync change, so later sync events don't
     * trigger navigation again.
     */
    private SyncEngine.SyncListener migrationCallback = new SyncEngine.SyncListener()
    {
        @Override
        public void onSyncChanged()
        {
            SyncEngine.getInstance().removeListener(this);
            migrationFinished = true;
            startMainIfReady();
        }
    };

    private BroadcastReceiver migrationReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The filter registered in onCreate uses the same action string; both must change
            // together.
            if (intent.getAction().equals("SqliteOpenHelper.Migration.Finished"))
            {
                //if we are not logged in, skip the sync
                if (!UserSession.getInstance().isLoggedIn())
                {
                    migrationFinished = true;
                    startMainIfReady();
                } else
                {
                    ForegroundSyncService.start(context);
                    // The listener is added after the sync is started; migration only counts as
                    // finished once that sync reports a change.
                    SyncEngine.getInstance().addListener(migrationCallback, false);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered before the service is started, so the finish broadcast cannot arrive before
        // anything listens for it.
        IntentFilter filter = new IntentFilter("SqliteOpenHelper.Migration.Finished");
        LocalBroadcastManager.getInstance(this).registerReceiver(migrationReceiver, filter);

        boolean needsMigration = MeSqliteOpenHelper.needsMigration(this);

        // Any failure while resetting the badge is swallowed, so it cannot stop the migration
        // flow.
        try
        {
            CrmManager.INSTANCE.setBadgeCount(0);
        } catch (Throwable e)
        {

        }

        Intent intent = new Intent(this, InitializeService.class);
        // The service is asked to show a notification only when a migration is pending, and only
        // then gets the updating title.
        intent.putExtra("Intent.Extra.InitializerService.Notification", needsMigration);

        if (needsMigration)
            intent.putExtra("Intent.Extra.InitializerService.Notification.Title",
                    getString(R.string.migrate_updating));

        // The service starts in both cases; only the screen shown afterwards differs.
        startService(intent);

        if (needsMigration)
            showLoadingScreen();
        else
        {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Rechecks when the activity returns to the foreground, in case the flag was set while it
        // was in the background.
        startMainIfReady();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Removing the listener here covers the case where the sync never reported a change before
        // the activity was destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(migrationReceiver);
        SyncEngine.getInstance().removeListener(migrationCallback);
    }

    @Override
    public int getTitleRes()
    {
        return R.string.migrate_updating;
    }

    @Override
    public int getDescriptionRes()
    {
        return R.string.migrate_description_1;
    }

    @Override
    public int getSecondaryActionRes()
    {
        return -1;
    }

    @Override
    public int getTertiaryActionRes()
    {
        return -1;
    }

    @Override
    public int[] getTipResIds()
    {
        return new int[]{R.string.migrate_tip1, R.string.migrate_tip2,
                R.string.migrate_tip3, R.string.migrate_tip4,
                R.string.migrate_tip5};
    }

    @Override
    public int[] getTipImageIds()
    {
        return null;
    }

    private void startMainIfReady()
    {
        // Checked in order: the database still needs migration, the flag, the base class's data
        // readiness, and whether the activity is already closing. Any failing check just returns
        // and waits for the next call.
        if (MeSqliteOpenHelper.needsMigration(this))
            return;

        if (!migrationFinished)
            return;

        if (!isDataReady())
            return;

        // Stops a second StartActivity launch when onResume and a callback both reach this point,
        // since finish() makes isFinishing true.
        if (isFinishing())
            return;

        startActivity(new Intent(this, StartActivity.class));
        finish();

    }
}
