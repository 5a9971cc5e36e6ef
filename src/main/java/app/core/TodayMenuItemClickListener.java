/*
 * Toolbar menu listener that hands each clicked item, together with the two item lists captured at
 * construction, to TodayFragment.onToolbarMenuItemClick. It returns that method's result as the
 * handled flag.
 */
package app.core;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dradatro.android.me.modules.today.TodayFragment;

import java.util.List;

public class TodayMenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    private final TodayFragment fragment;

    private final List primaryItems;

    private final List secondaryItems;

    public TodayMenuItemClickListener(TodayFragment fragment, List primaryItems, List items) {
        this.fragment = fragment;
        this.primaryItems = primaryItems;
        this.secondaryItems = items;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return fragment.onToolbarMenuItemClick(primaryItems, secondaryItems, menuItem);
    }
}
