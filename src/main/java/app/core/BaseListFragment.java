package app.core;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments that list items of type T; the subclass builds its list, adapter and
 * loading.
 */
public abstract class BaseListFragment<T> extends Fragment {
}
