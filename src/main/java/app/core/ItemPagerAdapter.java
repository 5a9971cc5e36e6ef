/*
 * Pager adapter that turns each PagerItem into an ItemFragment built from its title, subtitle and
 * icon. It keeps every fragment it creates so that getFragmentHeight can later read a measured
 * view height.
 */
package app.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemPagerAdapter extends FragmentStatePagerAdapter {
    private List<PagerItem> items = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        final PagerItem item = items.get(position);
        final ItemFragment fragment = ItemFragment.newInstance(item.getTitle(), item.getSubtitle(), item.getIcon());
        fragments.add(fragment);
        return fragment;
    }

    public int getFragmentHeight(int position){
        // Returns 0 when nothing is stored at that index or the fragment has no view yet. For
        // example, position 2 with two stored fragments gives 0.
        if(fragments == null || position >= fragments.size()) return 0;

        Fragment fragment = fragments.get(position);

        if(fragment == null || fragment.getView() == null) return 0;

        return fragment.getView().getMeasuredHeight();
    }

    protected ItemPagerAdapter() {
        super(null);
    }
}
