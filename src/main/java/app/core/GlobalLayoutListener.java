/*
 * Forwards a global layout pass to the owning fragment's onGlobalLayout, first removing itself
 * from the observer when the owner's rootView is set.
 */
package app.core;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BaseFragment owner;

    GlobalLayoutListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        if (owner.rootView != null) {
            owner.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        owner.onGlobalLayout();
    }
}
