/*
 * Delivers a broadcast to a receiver either right away or, while the sync engine reports syncing,
 * once after its next sync change.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeferredReceiver {
    private final BroadcastReceiver receiver;
    private final Context context;
    private final Intent intent;
    /**
     * Fires the held broadcast and then unregisters itself, so it runs once per registration.
     */
    private final SyncEngine.SyncListener callback = new SyncEngine.SyncListener() {
        @Override
        public void onSyncChanged() {
            receiver.onReceive(context, intent);
            SyncEngine.getInstance().removeListener(this);
        }
    };

    public DeferredReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    /**
     * True when no sync is running, which means the broadcast can be delivered at once.
     */
    public boolean shouldDefer() {
        return !SyncEngine.getInstance().isSyncing();
    }

    public void dispatch() {
        if (shouldDefer()) {
            this.receiver.onReceive(this.context, this.intent);
        } else {
            SyncEngine.getInstance().addListener(this.callback, true);
        }
    }
}
