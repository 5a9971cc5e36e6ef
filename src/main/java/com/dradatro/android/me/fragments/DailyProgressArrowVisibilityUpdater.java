/*
 * A Runnable that sets the fragment's next and prev arrows for one offset. The offset is checked
 * against its two ends: 0 for next and maxOffset for prev.
 */
package com.dradatro.android.me.fragments;

/**
 * Recomputes arrow visibility for an offset (4 is View.INVISIBLE, 0 is View.VISIBLE). It does
 * nothing without an activity or once detached.
 */
public final class DailyProgressArrowVisibilityUpdater implements Runnable
{
    final DailyProgressFragment fragment;
    final int offset;
    final int maxOffset;

    public DailyProgressArrowVisibilityUpdater(DailyProgressFragment fragment, int offset, int maxOffset) {
        this.fragment = fragment;
        this.offset = offset;
        this.maxOffset = maxOffset;
    }

    @Override
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.isDetached()) {
            // With maxOffset 6, offset 0 hides only next, offset 6 hides only prev, and offset 3
            // shows both. If maxOffset is 0, both arrows are hidden.
            if (this.offset == 0) {
                this.fragment.next.setVisibility(4);
            } else {
                this.fragment.next.setVisibility(0);
            }
            if (this.offset == this.maxOffset) {
                this.fragment.prev.setVisibility(4);
            } else {
                this.fragment.prev.setVisibility(0);
            }
        }
    }
}
