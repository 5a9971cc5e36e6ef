/*
 * Click listener holding a SharingFragment that hands every click, with its view, to
 * onSettingsClick.
 */
package app.core;

import android.view.View;

class ClickForwarder implements View.OnClickListener {
    private final SharingFragment outer;

    public ClickForwarder(SharingFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void onClick(View v) {
        outer.onSettingsClick(v);
    }
}
