package app.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. The view is inflated from getLayoutResId(), by default the layout
 * named after the class ("fragment_" and the class name without "Fragment" in lower case with
 * underscores, e.g. DebugUserJourneyFragment -> fragment_debug_user_journey), and its views are
 * bound in onViewCreated and released in onDestroyView.
 */
public class BaseFragment extends Fragment {

    private Unbinder unbinder;

    /**
     * The layout of this fragment, or 0 when it has none.
     */
    public int getLayoutResId() {
        String name = getClass().getSimpleName();
        if (name.endsWith("Fragment")) {
            name = name.substring(0, name.length() - "Fragment".length());
        }
        String layoutName = "fragment_" + name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
        return getResources().getIdentifier(layoutName, "layout", getActivity().getPackageName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutResId = getLayoutResId();
        if (layoutResId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The hosting activity, an AppCompat activity in this app, or null while detached.
     */
    public AppCompatActivity getMeActivity() {
        return (AppCompatActivity) getActivity();
    }

    /**
     * Lets the fragment handle the back key; true when it did.
     */
    public boolean onBackPressed() {
        return false;
    }
}
