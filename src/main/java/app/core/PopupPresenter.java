/*
 * A task-queue presenter for a popup anchored to a view. show asks the subclass for a popup,
 * cancels the event with this id and shows the popup in the window. The queue callback finishes
 * when the popup is dismissed, or at once when nothing can be shown.
 */
package app.core;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.Window;

public abstract class PopupPresenter extends BehaviourAwarePresenter {
    private final Long id;
    private final Window window;
    protected final View anchorView;
    protected final Context context;

    private PopupBuilder popup;

    public PopupPresenter(Window window, View anchorView, Context context, Long id) {
        this.window = window;
        this.anchorView = anchorView;
        this.context = context;
        this.id = id;
    }

    @Override
    public void show(final TaskQueue.Callback2 callback) {
        final PopupBuilder.PopupBuilderConfig config = new PopupBuilder.PopupBuilderConfig(context);
        final View anchor = getAnchorView();

        // With no anchor, the task ends at once and the event is not cancelled.
        if (anchor == null) {
            callback.finish(true);
            return;
        }

        config.setDismissCallback(new PopupBuilder.DismissCallback() {
            @Override
            public void onDismiss() {
                callback.finish(true);
            }
        });

        popup = createPopup(config);

        // The event is cancelled even when createPopup returns null. In that case no popup shows
        // and the task finishes immediately, so the queue moves on.
        EventHelper.cancelEvent(id, context);

        if (popup != null) {
            popup.show(window, anchor);
        } else {
            callback.finish(true);
        }
    }

    @Override
    public void dismiss() {
        // This does nothing when show never built a popup.
        if (popup != null) {
            popup.dismiss();
        }
    }

    public View getAnchorView() {
        return anchorView;
    }

    @Override
    public boolean filter(LongSparseArray<Behaviour> history) {
        // Restricted devices never show these popups; on other devices the base class decides from
        // the behaviour history.
        if (DeviceInfoSource.isRestricted(context)) {
            return false;
        }
        return super.filter(history);
    }

    public abstract PopupBuilder createPopup(PopupBuilder.PopupBuilderConfig config);
}
