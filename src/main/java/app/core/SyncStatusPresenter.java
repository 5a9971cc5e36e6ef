/*
 * Base presenter that listens on the default EventBus only while a view is attached, and calls
 * onSyncUpdated after a successful sync or a goal update.
 */
package app.core;

import com.dradatro.android.me.event.MeSyncStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SyncStatusPresenter<V extends Marker> extends BasePresenter<V> {

    public SyncStatusPresenter(Class<? extends V> viewClass) {
        super(viewClass);

    }

    @Override
    public void onViewAttached(V view) {
        super.onViewAttached(view);
        // The view is set before registering because the sticky subscription delivers the last
        // posted status immediately.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeSyncStatus.CurrentOperation operation) {
        // Only these four statuses trigger onSyncUpdated; any other status is ignored.
        switch (operation) {
            case BACKGROUND_SYNC_OK:
            case FOREGROUND_CONNECTED_OK:
            case FOREGROUND_OK_DISCONNECTED:
            case STEPS_GOAL_UPDATED:
                onSyncUpdated();
                break;
        }
    }

    protected abstract void onSyncUpdated();

}
