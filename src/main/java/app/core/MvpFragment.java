package app.core;

import android.support.v4.app.Fragment;

import com.dradatro.android.friends.FriendsConfiguration;

/**
 * Base of the friends screens. Each screen inflates its own view and gets its presenter through
 * a FragmentBinder or PresenterLoaderCallbacks. The friends configuration the screen was opened
 * with comes in its arguments.
 */
public class MvpFragment extends Fragment {

    /**
     * The configuration under "friendsConfig" in the arguments, or null without one.
     */
    public FriendsConfiguration getFriendsConfiguration() {
        return getArguments() == null ? null : (FriendsConfiguration) getArguments().getParcelable("friendsConfig");
    }
}
