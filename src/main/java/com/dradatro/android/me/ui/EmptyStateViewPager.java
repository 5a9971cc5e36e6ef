package com.dradatro.android.me.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that may stand without an adapter for a while (its empty state): an item selected
 * then is kept and shown once an adapter is set, so callers can select the page first and set the
 * adapter after it.
 */
public class EmptyStateViewPager extends ViewPager {

    /**
     * Listener for page changes of this pager.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private int pendingItem = -1;

    public EmptyStateViewPager(Context context) {
        super(context);
    }

    public EmptyStateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && pendingItem >= 0) {
            int item = pendingItem;
            pendingItem = -1;
            super.setCurrentItem(item, false);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (getAdapter() == null) {
            pendingItem = item;
            return;
        }
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (getAdapter() == null) {
            pendingItem = item;
            return;
        }
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * The selected page: the one waiting for an adapter while there is none.
     */
    public int getCurrentPage() {
        return getAdapter() == null && pendingItem >= 0 ? pendingItem : getCurrentItem();
    }
}
