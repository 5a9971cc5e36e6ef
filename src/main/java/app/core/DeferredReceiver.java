package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeferredReceiver {
    private final BroadcastReceiver receiver;
    private final Context context;
    private final Intent intent;
    /**
     * Delivers the held broadcast once the sync finishes, then unregisters itself so it runs only
     * once.
     */
    private final RemoteControlSettings.SyncListener callback = new RemoteControlSettings.SyncListener() {
        @Override
        public void onSyncFinished() {
            receiver.onReceive(context, intent);
            RemoteControlSettings.getInstance().removeListener(this);
        }
    };

    public DeferredReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    /**
     * True when no sync is running, which means the broadcast can be delivered right away.
     */
    public boolean shouldDefer() {
        return !RemoteControlSettings.getInstance().isSyncing();
    }

    public void dispatch() {
        if (shouldDefer()) {
            this.receiver.onReceive(this.context, this.intent);
        } else {
            RemoteControlSettings.getInstance().addListener(this.callback, true);
        }
    }
}
