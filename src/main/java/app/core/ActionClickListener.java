package app.core;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Invokes the callback on every click; the clicked view is ignored.
 */
final class ActionClickListener implements View.OnClickListener {
    final Function0 callback;

    ActionClickListener(Function0 function0) {
        this.callback = function0;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke();
    }
}
