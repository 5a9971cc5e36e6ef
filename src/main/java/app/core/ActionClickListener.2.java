package app.core;

import android.view.View;

/**
 * Passes both the stored view and the clicked view to the handler.
 */
class ActionClickListener implements View.OnClickListener {
    private final ActionHandler action;
    private final View view;

    public ActionClickListener(ActionHandler action, View view) {
        this.action = action;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        action.onViewClicked(view, v);
    }
}
