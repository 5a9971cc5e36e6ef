/*
 * Builds tab navigation from a raw text resource. setupNavigation parses the appstructure resource
 * with factories from the project configuration into a NavigationClusterView and installs it in
 * the tab bar container. When the navigation fragment reports ready, refreshNavigation opens any
 * tab the launch intent asks for and binds a callback that records the selected tab. openScreen
 * turns a screen tag into a path of cluster views for the current navigation fragment, which also
 * receives back presses and bar-visibility flags.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.me.config.MeConfiguration;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.navigation.matrioska.navigation.NavigationClusterView;
import com.dradatro.android.navigation.matrioska.navigation.NavigationFragment;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

public abstract class NavigationActivity extends HomeAsUpActivity implements NavigationHost, FlagsCallback {
    private List<ClusterView> clusterViews = Collections.emptyList();
    private Bundle pendingArguments;
    private NavigationClusterView navigationClusterView;
    /**
     * Id of the last tab picked through the bound callback. It stays null until a selection
     * happens, and onBackPressed checks it.
     */
    private String currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        Logger.log("MeNavigationActivity", "onCreate");
        setupNavigation();
    }

    /**
     * Reads line by line and appends a newline after each line, so a stream holding a, CRLF, b
     * yields a, LF, b, LF. Uses the default charset and closes the reader, which closes the given
     * stream too.
     */
    public String readStream(InputStream inputStream) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder total = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            total.append(line).append('\n');
        }
        br.close();
        return total.toString();
    }

    @LayoutRes
    protected abstract int getLayoutResId();


    public String getCurrentTab() {
        return currentTab;
    }

    @Override
    public void openScreen(String screenTag, Bundle arguments) {
        try {
            pendingArguments = arguments;
            clusterViews = new ClusterPathFinder().findPathTo(navigationClusterView, screenTag);
            NavigationFragment navigationFragment = getCurrentFragment();

            if (navigationFragment == null)
                return;

            if (!clusterViews.isEmpty() && navigationFragment != null)
                navigationFragment.navigateTo(clusterViews);
        } catch (Exception e) {
            Logger.logError("MeNavigationActivity", "exception in showScreen", e);
        }
    }

    @Nullable
    public NavigationFragment getCurrentFragment() {
        if (navigationClusterView == null)
            return null;
        return (NavigationFragment) getSupportFragmentManager().findFragmentByTag(navigationClusterView.getId());
    }

    /**
     * The parser combines the factories with a composite comparator that holds
     * NavigationTabResources plus the factories. If loading or parsing fails, the stack trace is
     * printed and navigationClusterView stays null.
     */
    private void setupNavigation() {
        MeConfiguration config = (MeConfiguration) ProjectConfiguration.getInstance();
        CompositeClusterFactory factories = config.createMainFactory();

        StringComparator resourceStringComparator = new NavigationTabResources();
        CompositeStringComparator compositeComparator = new CompositeStringComparator(resourceStringComparator);
        compositeComparator.addComparators(factories.getFactories());

        ClusterViewParser parser = new ClusterViewParser(factories, compositeComparator);
        try {
            navigationClusterView = (NavigationClusterView) parser.parse(loadAppStructure());

            ViewGroup container = (ViewGroup) findViewById(R.id.activity_tabbar);
            navigationClusterView.install(getSupportFragmentManager(), container);
            navigationClusterView.setOnFragmentReadyCallback(new NavigationReadyListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void refreshNavigation() {
        handleIntentTab();
        bindFragmentCallback();
    }

    private void bindFragmentCallback() {
        NavigationFragment fragment = getCurrentFragment();

        if (fragment == null)
            return;

        fragment.setCallback(new NavigationListener() {
            @Override
            public void onNavigationItemSelected(String id, int position) {
                fragment.onNavigationItemSelected(id, position);
                currentTab = id;
            }

            @Override
            public void onNavigationScrollToTopSelected() {
                fragment.onNavigationScrollToTopSelected();
            }
        });
    }

    private void handleIntentTab() {
        Intent intent = getIntent();
        // Opens the tab named by main.activity.bundle.navigate.to.tab inside the
        // main.activity.bundle extra, with null arguments. Nothing opens if either is missing.
        Bundle mainActivityBundle = intent.getBundleExtra("main.activity.bundle");

        if (mainActivityBundle == null)
            return;

        String startTabId = mainActivityBundle.getString("main.activity.bundle.navigate.to.tab", null);
        if (startTabId != null)
            openScreen(startTabId, null);
    }

    private String loadAppStructure() throws Exception {
        InputStream inputStream = getResources().openRawResource(R.raw.appstructure);
        String structure = readStream(inputStream);
        inputStream.close();
        return structure;
    }

    @Override
    public void onFlagsChanged(boolean isShown, boolean animate) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().onBottomNavigationBarToggleChanged(isShown, animate);
        }
    }

    @Override
    public void onBackPressed() {
        if ("activity_tab".equals(getCurrentTab()))
            super.onBackPressed();
        else {
            NavigationFragment currentFragment = getCurrentFragment();

            if (currentFragment != null && currentFragment instanceof ClusterNavigator)
                ((ClusterNavigator)currentFragment).onBackPressed();
            else
                super.onBackPressed();
        }
    }
}
