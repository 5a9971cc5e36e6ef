/*
 * Hosts one content-app screen in a plain frame container: the screen name and optional navigation
 * arguments from the launching intent become the fragment's props, and ReactManager is told this
 * activity is current on each resume and is asked about back presses first.
 */
package app.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.dradatro.android.content.react.props.PropsKeys;
import com.dradatro.android.content.react.props.ScreenProps;

/**
 * Shows one screen of the content app on its own ("screenName", with the JS arguments in
 * "navigationArgs"), as NavigationModule.showScreen starts it. Back presses go to the content app
 * first (ReactManager routes them through BackPressListener).
 */
public class ScreenActivity extends AppCompatActivity implements BackPressListener {

    private static final String TAG_SCREEN = "screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A fixed id, so that after recreation the fragment manager can put the restored fragment
        // back into the same container.
        container.setId(android.R.id.content + 1);
        setContentView(container);

        // After recreation the saved fragment is restored under this tag, so adding another one
        // here would stack a second screen.
        if (getSupportFragmentManager().findFragmentByTag(TAG_SCREEN) == null) {
            Bundle props = new ScreenProps()
                    .screenName(getIntent().getStringExtra(PropsKeys.SCREEN_NAME))
                    .needsToolbar(Boolean.TRUE)
                    .get();
            Bundle navigationArgs = getIntent().getBundleExtra(PropsKeys.NAVIGATION_ARGUMENTS);
            if (navigationArgs != null) {
                props.putBundle(PropsKeys.NAVIGATION_ARGUMENTS, navigationArgs);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), SettingsScreen.createFragment(props), TAG_SCREEN)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReactManager.getInstance().setCurrentActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Falls back to the default back handling only when the content app did not consume the
        // press.
        if (!ReactManager.getInstance().getLifecycleHandler().handleBackPress()) {
            super.onBackPressed();
        }
    }
}
