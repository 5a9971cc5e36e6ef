package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import com.dradatro.android.content.react.props.PropsKeys;

/**
 * A screen of the React Native content app (news feed, notification inbox, ...). The fragment's
 * arguments are the launch props (ScreenProps); ReactManager starts the content app in the
 * fragment's root view and follows the screen's lifecycle.
 */
public class SettingsScreen extends Fragment {

    /** The component the content bundle registers. */
    public static final String MODULE_NAME = "content";

    private ReactRootView reactRootView;

    /** A screen showing the content app with the given launch props. */
    public static ScreenFactory createFragment(Bundle props) {
        return ScreenFactory.newInstance(props);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        reactRootView = new ReactRootView(inflater.getContext());
        ReactManager manager = ReactManager.getInstance();
        manager.setCurrentActivity(getActivity());
        manager.startApp(reactRootView, getArguments(), MODULE_NAME);
        return reactRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ReactManager manager = ReactManager.getInstance();
        manager.setCurrentActivity(getActivity());
        manager.onResume(getScreenName());
    }

    @Override
    public void onPause() {
        ReactManager.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        ReactManager.getInstance().onDestroy();
        super.onDestroyView();
    }

    /** The content screen shown, from the launch props; null for the app's start screen. */
    @Nullable
    public String getScreenName() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getString(PropsKeys.SCREEN_NAME) : null;
    }

    /**
     * Back goes to the content app first.
     *
     * @return true when the content app handled it
     */
    public boolean onBackPressed() {
        return ReactManager.getInstance().getLifecycleHandler().handleBackPress();
    }

    /** Opens the app's settings. */
    public void onSettingsItemClicked(View view) {
        startActivity(new Intent(getActivity(), MainActivity.class));
    }
}
