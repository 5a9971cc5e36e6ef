/*
 * Click listener that passes each click, with its view, to the sharing handler of the
 * SharingFragment it holds.
 */
package app.core;

import android.view.View;

class ClickDelegate implements View.OnClickListener {
    private final SharingFragment outer;

    public ClickDelegate(SharingFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onClick(View v) {
        outer.shareToWeChat(v);
    }
}
