package app.core;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Base of the friends screens. Once the content view is set, the screen's toolbar (the first one
 * in the view tree) is handed to onToolbarReady, which by default makes it the action bar. Views
 * looked up by id through _$_findCachedViewById are kept, so each is looked up once.
 */
public abstract class BasePresenterActivity extends AppCompatActivity {

    private HashMap<Integer, View> findViewCache;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar toolbar = findToolbar(getWindow().getDecorView());
        if (toolbar != null) {
            onToolbarReady(toolbar);
        }
    }

    public void onToolbarReady(@NonNull Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * The screen was opened on its own (e.g. from a deep link), as the first of its task: its up
     * button gets the screen's own indicator, as BaseActivity.shouldShowHomeIndicator decides.
     */
    public boolean shouldUseCustomUpIndicator() {
        return isTaskRoot();
    }

    public View _$_findCachedViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar toolbar = findToolbar(group.getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }
}
