package app.core;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the older screens: the screen's layout is set with setContentLayout, and its root view
 * is kept as contentLayout.
 */
public class BaseActivity extends AppCompatActivity {

    protected View contentLayout;

    public void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
        contentLayout = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    public void setLayout(int layoutResId) {
        setContentLayout(layoutResId);
    }

    /**
     * The screen was opened on its own, as the first of its task: up leads home rather than back
     * to a screen of the app.
     */
    public boolean shouldShowHomeIndicator() {
        return isTaskRoot();
    }
}
