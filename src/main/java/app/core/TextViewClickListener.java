/*
 * Click listener installed by RoundedTextView.setOnClickListener. It forwards every click, with
 * the wrapped listener, to the view's dispatchClick, which decides whether to call that listener.
 */
package app.core;

import android.view.View;

class TextViewClickListener implements View.OnClickListener {
    private final RoundedTextView view;
    private final View.OnClickListener listener;

    public TextViewClickListener(RoundedTextView view, View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        view.dispatchClick(listener, v);
    }
}
