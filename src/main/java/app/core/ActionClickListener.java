package app.core;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Made with a callback, invokes it on every click and ignores the clicked view. Made with a
 * handler and a view, passes both the stored view and the clicked view to the handler.
 */
final class ActionClickListener implements View.OnClickListener {
    final Function0 callback;
    private final ActionHandler action;
    private final View view;

    ActionClickListener(Function0 callback) {
        this.callback = callback;
        this.action = null;
        this.view = null;
    }

    public ActionClickListener(ActionHandler action, View view) {
        this.callback = null;
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (this.callback != null) {
            this.callback.invoke();
        } else {
            action.onViewClicked(view, v);
        }
    }
}
