package app.core;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Implementation of PagerAdapter that represents each page as a {@link Fragment}
 * and saves the state of pages that are removed.
 * <p>
 * <p>The host ViewPager must have a valid ID set.</p>
 * <p/>
 * <p>Subclasses only need to implement {@link #createFragment(int)}
 * and {@link #getFragmentTag(int)}
 * for the pages. Tags must be unique for each position in the adapter,
 * and the base string passed to {@link #TabFragmentPagerAdapter(FragmentManager, String)} must be unique as well.
 * This is used to restore the fragments state.
 */
public abstract class TabFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final String baseTag;
    private FragmentTransaction currentTransaction = null;
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> fragmentTags = new ArrayList<>();
    private Fragment currentPrimaryFragment = null;

    public TabFragmentPagerAdapter(FragmentManager fm, String baseTag) {
        fragmentManager = fm;
        this.baseTag = baseTag;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment createFragment(int position);

    /**
     * Fragment tag to be assigned by manager
     */
    public abstract String getFragmentTag(int position);

    /**
     * No work is done here. The transaction is opened on demand in instantiateItem or destroyItem
     * and committed in finishUpdate.
     */
    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If we already have this item instantiated, there is nothing
        // to do.  This can happen when we are restoring the entire pager
        // from its saved state, where the fragment manager has already
        // taken care of restoring the fragments we previously had instantiated.
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = createFragment(position);

        String fragmentTag = getFragmentTag(position);

        // If the saved fragments state and the saved tag for the current position is present and is equal to the current tag then use that state
        if (savedStates.size() > position && TextUtils.equals(fragmentTag, fragmentTags.get(position))) {
            Fragment.SavedState savedState = savedStates.get(position);
            if (savedState != null) {
                fragment.setInitialSavedState(savedState);
            }
        }

        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start hidden, and setPrimaryItem later makes exactly one of them visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        currentTransaction.add(container.getId(), fragment, fragmentTag);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // savedStates and fragmentTags are padded together, so both always have the same length.
        while (savedStates.size() <= position) {
            savedStates.add(null);
            fragmentTags.add(null);
        }
        // State is captured before removal, because the fragment can't be saved after the
        // transaction removes it.
        savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
        fragmentTags.set(position, fragment.getTag());

        fragments.set(position, null);

        currentTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Only the primary page has its menu and user-visible hint on. Passing null hides the
        // previous page without showing another.
        if (fragment != currentPrimaryFragment) {
            if (currentPrimaryFragment != null) {
                currentPrimaryFragment.setMenuVisibility(false);
                currentPrimaryFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Committing with state loss allows updates after onSaveInstanceState without
            // throwing. Executing right away makes sure the added fragments have their views
            // before isViewFromObject runs again.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returns null when there is neither saved state nor a live fragment.
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] saves = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(saves);
            state.putParcelableArray("states", saves);
            state.putStringArrayList("tags", fragmentTags);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f != null) {
                if (state == null) {
                    state = new Bundle();
                }
                // Make sure to add the tag to get the correct state config for the fragment
                String key = baseTag + "_" + i + "_" + getFragmentTag(i);
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] savedState = bundle.getParcelableArray("states");
            savedStates.clear();
            fragments.clear();
            ArrayList<String> fragmentTags = bundle.getStringArrayList("tags");
            if (fragmentTags != null)
                this.fragmentTags = fragmentTags;
            else
                this.fragmentTags.clear();

            if (savedState != null) {
                for (int i = 0; i < savedState.length; i++) {
                    savedStates.add((Fragment.SavedState) savedState[i]);
                }
            }
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                if (key.startsWith(baseTag + "_")) {
                    // The position follows baseTag and '_', and the page tag is everything after
                    // the next '_', so both baseTag and the page tags may contain '_'.
                    String rest = key.substring(baseTag.length() + 1);
                    int separator = rest.indexOf('_');
                    int position = Integer.parseInt(rest.substring(0, separator));

                    // Make sure that when the pages have swapped
                    // we're not restoring the wrong fragment in the wrong position
                    String restoredTag = rest.substring(separator + 1);
                    String currentTag = getFragmentTag(position);
                    // A fragment saved for another tag at this position is not restored, so pages
                    // that swapped places don't receive each other's fragment.
                    if (currentTag.equals(restoredTag)) {
                        Fragment f = fragmentManager.getFragment(bundle, key);
                        if (f != null) {
                            while (fragments.size() <= position) {
                                fragments.add(null);
                            }
                            f.setMenuVisibility(false);
                            f.setMenuVisibility(false);
                            fragments.set(position, f);
                        }
                    }
                }
            }
        }
    }
}
