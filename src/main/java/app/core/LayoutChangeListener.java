package app.core;

import android.view.View;

import com.dradatro.android.me.modules.intro.wearable_connect.WearableConnectFragment;

/**
 * This passes each layout pass of the wearable connect screen's animation container to the
 * fragment's static handler. It keeps a strong reference to the fragment.
 */
public class LayoutChangeListener implements View.OnLayoutChangeListener {

    private final WearableConnectFragment fragment;

    public LayoutChangeListener(WearableConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        WearableConnectFragment.forwardLayoutChange(this.fragment, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
