package app.core;

import android.view.View;

/**
 * Keeps the fragment and view until run, then passes both to focusAndShowKeyboard.
 */
class DelayedViewRunnable implements Runnable {

    private final EmailLoginFragment owner;

    private final View view;

    public DelayedViewRunnable(EmailLoginFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        EmailLoginFragment.focusAndShowKeyboard(this.owner, view);
    }
}
