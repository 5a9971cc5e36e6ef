package app.core;

import android.support.v4.app.Fragment;

/**
 * Base of the friends screens. Each screen inflates its own view and gets its presenter through
 * a FragmentBinder or PresenterLoaderCallbacks, so the base adds nothing to the support Fragment.
 */
public class MvpFragment extends Fragment {
}
