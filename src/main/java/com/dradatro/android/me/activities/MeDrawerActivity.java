/*
 * Base activity for screens that show one content fragment under a toolbar, with a navigation
 * drawer listing items that a subclass supplies through loadDrawerItems. onCreate wires the
 * injected views, the drawer toggle and the user header. It then either shows a custom fragment
 * from getCustomFragment, which locks the drawer and turns home into back, or selects a drawer
 * item whose fragment replaces the content frame under one shared tag. The position and the
 * custom-fragment flag survive in saved state. Back presses close the drawer, defer to the current
 * fragment or React, or fall back to the first drawer item.
 */
package com.dradatro.android.me.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.dradatro.android.me.fragments.drawer.LeaderboardContainerFragment;
import com.dradatro.android.me.fragments.drawer.MainFragment;
import com.dradatro.android.me.lite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import common.AppContext;
import common.BaseActivity;
import common.BaseFragment;
import common.DrawerAdapter;
import common.DrawerContainerLayout;
import common.DrawerHeaderView;
import common.DrawerItem;
import common.ManifestUtils;
import common.ReactInstanceHolder;
import common.ReactNativeFragment;
import common.UserSession;

public abstract class MeDrawerActivity extends BaseActivity implements DrawerLayout.DrawerListener, DrawerHeaderView.OnAvatarClickListener, DefaultHardwareBackBtnHandler {
    /**
     * Int extra naming the drawer position to show. onCreate and onNewIntent act on it only when
     * the key is present, and selectDrawerItem puts it on the up intent it sends to the root
     * activity.
     */
    public static final String EXTRA_DRAWER_ITEM = "MeActivity.drawerItem";
    private static final String KEY_CURRENT_DRAWER_POSITION = "currentDrawerPosition";
    /**
     * Manifest meta-data key whose value is the class name selectDrawerItem navigates up to from a
     * custom-fragment screen.
     */
    private static final String KEY_DRAWER_ROOT_ACTIVITY = "com.dradatro.android.me.DRAWER_ROOT_ACTIVITY";
    /**
     * Tag given to every fragment placed in the content frame, so getCurrentFragment finds
     * whichever one is showing.
     */
    private static final String KEY_FRAGMENT_CURRENT = "fragment_current";
    private static final String KEY_HAS_CUSTOM_FRAGMENT = "hasCustomFragment";
    @InjectView(R.id.activity_me_background)
    protected FrameLayout background;
    @InjectView(R.id.activity_me_content)
    protected FrameLayout content;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    @InjectView(R.id.activity_me_drawer)
    protected DrawerLayout drawer;
    @InjectView(R.id.activity_me_drawer_container)
    protected DrawerContainerLayout drawerContainer;
    private DrawerAdapter drawerAdapter;
    private String drawerRootActivityName;
    @InjectView(R.id.activity_me_drawer_list)
    protected ListView drawerList;
    /**
     * Starts empty in onCreate and is replaced wholesale by refreshDrawerItems, never edited in
     * place.
     */
    private List<DrawerItem> drawerItems;
    /**
     * True when getCustomFragment returned a fragment. In that case the drawer is locked and
     * selecting an item leaves this activity.
     */
    private boolean hasCustomFragment = false;
    /**
     * -1 means nothing is shown yet. It can never equal a real index, so the first
     * selectDrawerItem call always goes on to the range clamp.
     */
    private int currentDrawerPosition = -1;
    /**
     * Set by the first R key-up in developer builds, and cleared either 200 ms later or by the
     * second press.
     */
    private boolean reloadArmed = false;
    /**
     * Cleared by invokeDefaultOnBackPressed so the next onBackPressed skips React's own handling;
     * reset to true once a fallback has run.
     */
    private boolean defaultBackPressEnabled = true;
    @InjectView(com.google.android.gms.R.id.toolbar)
    protected Toolbar toolbar;
    /**
     * mutate() keeps the alpha changes made in applyToolbarStyle on this toolbar's drawable
     * instead of on every user of the shared drawable state.
     */
    private Drawable toolbarBackground;
    /**
     * The theme's actionBarSize in pixels, used as the content top margin under an opaque toolbar;
     * it stays 0 if the theme lacks the attribute.
     */
    private float actionBarSize;
    protected DrawerHeaderView userHeader;

    /**
     * Maps list positions to item indexes by subtracting the header count. With the single user
     * header, a click at list position 1 is item 0, and a click on the header itself gives -1 and
     * is ignored.
     */
    final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        private DrawerItemClickListener() {
        }

        DrawerItemClickListener(byte b) {
            this();
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            int index = position - MeDrawerActivity.this.drawerList.getHeaderViewsCount();
            if (index >= 0) {
                // Items that skip navigation only close the drawer and keep the current fragment.
                if (MeDrawerActivity.this.drawerItems.get(index).skipsNavigation()) {
                    MeDrawerActivity.this.drawer.closeDrawer(MeDrawerActivity.this.drawerContainer);
                } else {
                    MeDrawerActivity.this.selectDrawerItem(index);
                }
            }
        }
    }

    public abstract List<DrawerItem> loadDrawerItems();

    @Override
    public abstract void onAvatarClicked();

    @Override
    public abstract void refreshDrawerContent();

    /**
     * Turns an intent into fragment arguments: the data URI under _uri plus every extra. A null
     * intent, or one with neither, yields an empty bundle, which onCreate treats as nothing to
     * add.
     */
    private static Bundle intentToBundle(Intent intent) {
        Bundle extras = new Bundle();
        if (intent == null) {
            return extras;
        }
        Uri data = intent.getData();
        if (data != null) {
            extras.putParcelable("_uri", data);
        }
        if (intent.getExtras() != null) {
            extras.putAll(intent.getExtras());
        }
        return extras;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        ButterKnife.inject(this);
        TypedValue typedValue = new TypedValue();
        // resolveAttribute returns false when the theme does not define the attribute, and
        // actionBarSize then keeps its default of 0.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            this.actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        setSupportActionBar(this.toolbar);
        this.toolbarBackground = this.toolbar.getBackground().mutate();
        getSupportActionBar().setIcon(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        // Read during creation, so a missing meta-data entry throws here rather than at the first
        // navigation.
        this.drawerRootActivityName = readDrawerRootActivityName();
        this.drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        this.actionBarDrawerToggle = new ActionBarDrawerToggle(this, this.drawer, this.toolbar, R.string.drawer_open, R.string.drawer_close);
        this.drawer.setDrawerListener(this);
        this.drawerAdapter = new DrawerAdapter(this);
        this.drawerItems = new ArrayList<>();
        this.userHeader = new DrawerHeaderView(this);
        this.userHeader.setOnAvatarClickListener(this);
        // Keeps the header's top margin equal to the top inset the container reports, so header
        // content is pushed below that inset.
        this.drawerContainer.setOnInsetsCallback(new DrawerContainerLayout.OnInsetsCallback() {
            @Override
            public final void onInsetsChanged(Rect rect) {
                MeDrawerActivity.this.userHeader.setContentMarginTop(rect.top);
            }
        });
        // The header is added before setAdapter, which older ListView versions required for header
        // views.
        this.drawerList.addHeaderView(this.userHeader);
        this.drawerList.setAdapter(this.drawerAdapter);
        this.drawerList.setOnItemClickListener(new DrawerItemClickListener((byte) 0));
        // updateHeader ends with refreshDrawerItems, so the item list is filled before any
        // selection below.
        updateHeader();
        Fragment customFragment = getCustomFragment();
        this.hasCustomFragment = customFragment != null;
        // An explicit drawer-item extra wins over saved state and the custom fragment. On a
        // custom-fragment screen this navigates up to the root activity, and the early return
        // skips the custom-fragment styling below.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXTRA_DRAWER_ITEM)) {
            selectDrawerItem(getIntent().getExtras().getInt(EXTRA_DRAWER_ITEM));
            return;
        } else if (savedInstanceState == null) {
            if (this.hasCustomFragment) {
                Bundle intentArguments = intentToBundle(getIntent());
                // Intent arguments are merged into any arguments the fragment already has; an
                // empty bundle leaves them as they are.
                if (intentArguments.size() > 0) {
                    if (customFragment.getArguments() != null) {
                        customFragment.getArguments().putAll(intentArguments);
                    } else {
                        customFragment.setArguments(intentArguments);
                    }
                }
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.setCustomAnimations(0, 0);
                beginTransaction.replace(R.id.activity_me_content, customFragment, KEY_FRAGMENT_CURRENT).commit();
            } else {
                // currentDrawerPosition is still -1 here, so selectDrawerItem clamps it to 0 and
                // shows the first item.
                selectDrawerItem(this.currentDrawerPosition);
            }
        }
        if (this.hasCustomFragment) {
            this.drawer.setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.primary));
            // Mode 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED: the drawer stays shut and cannot be
            // swiped open.
            this.drawer.setDrawerLockMode(1);
            this.actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            this.actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MeDrawerActivity.this.onBackPressed();
                }
            });
            // Styles the toolbar for the fragment that getCustomFragment just returned. After a
            // restore, onRestoreInstanceState styles it again for the fragment that is actually
            // showing.
            applyToolbarStyle(customFragment);
        }
    }

    /**
     * Casts the meta-data value to String and throws IllegalArgumentException when it is absent.
     */
    private String readDrawerRootActivityName() {
        String drawerRootActivityName = (String) ManifestUtils.getMetaData(this, KEY_DRAWER_ROOT_ACTIVITY);
        if (drawerRootActivityName != null) {
            return drawerRootActivityName;
        }
        throw new IllegalArgumentException("No drawer root activity name specified. (Did you forget to add the com.dradatro.android.me.DRAWER_ROOT_ACTIVITY <meta-data> element in your manifest?)");
    }

    /**
     * If the extra names the position already shown, selectDrawerItem only closes the drawer.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(EXTRA_DRAWER_ITEM)) {
            selectDrawerItem(intent.getIntExtra(EXTRA_DRAWER_ITEM, this.currentDrawerPosition));
        }
    }

    /**
     * Subclasses return a non-null fragment to turn this activity into a single-fragment screen.
     * It is called once per onCreate, and its result sets hasCustomFragment.
     */
    public Fragment getCustomFragment() {
        return null;
    }

    /**
     * Swaps in the subclass's list and hands that same list to the adapter. currentDrawerPosition
     * is not changed here.
     */
    public void refreshDrawerItems() {
        this.drawerItems = loadDrawerItems();
        DrawerAdapter adapter = this.drawerAdapter;
        adapter.items = this.drawerItems;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after restore so the drawer indicator matches the drawer's open state.
        if (this.actionBarDrawerToggle != null) {
            this.actionBarDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.actionBarDrawerToggle != null) {
            this.actionBarDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only when there is no custom fragment, the toggle exists and the toggle
        // consumed the item. Otherwise home acts as back and other items go to super.
        if (!(this.hasCustomFragment || this.actionBarDrawerToggle == null || !this.actionBarDrawerToggle.onOptionsItemSelected(item))) {
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_HAS_CUSTOM_FRAGMENT, this.hasCustomFragment);
        outState.putInt(KEY_CURRENT_DRAWER_POSITION, this.currentDrawerPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // On a custom-fragment screen the saved position is ignored and currentDrawerPosition
        // stays at -1.
        this.hasCustomFragment = savedInstanceState.getBoolean(KEY_HAS_CUSTOM_FRAGMENT);
        if (!this.hasCustomFragment) {
            this.currentDrawerPosition = savedInstanceState.getInt(KEY_CURRENT_DRAWER_POSITION);
            DrawerAdapter adapter = this.drawerAdapter;
            adapter.selectedPosition = this.currentDrawerPosition;
            adapter.notifyDataSetChanged();
        }
        applyToolbarStyle(getCurrentFragment());
    }

    /**
     * A custom-fragment screen hands the position to the root activity. Otherwise an out-of-range
     * position is clamped to 0: with three items, position 5 becomes 0. If that is already the
     * shown item, the method only closes the drawer; if not, it shows the item, marks it checked
     * and selected in the adapter, and records it.
     */
    public void selectDrawerItem(int position) {
        if (this.hasCustomFragment) {
            // Custom fragment screens hand drawer navigation back to the root activity
            ComponentName componentName = new ComponentName(this, this.drawerRootActivityName);
            Intent intent = new Intent().setComponent(componentName);
            intent.putExtra(EXTRA_DRAWER_ITEM, position);
            // navigateUpTo returns to the root activity, which then reads the position in onCreate
            // or onNewIntent.
            NavUtils.navigateUpTo(this, intent);
        } else if (this.drawerItems != null && !this.drawerItems.isEmpty()) {
            if (position < 0 || position >= this.drawerItems.size()) {
                position = 0;
            }
            if (this.currentDrawerPosition == position) {
                this.drawer.closeDrawer(this.drawerContainer);
                return;
            }
            showDrawerItem(this.drawerItems.get(position));
            this.drawerList.setItemChecked(position, true);
            DrawerAdapter adapter = this.drawerAdapter;
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            this.currentDrawerPosition = position;
        }
    }

    /**
     * Replaces the content fragment, restyles the toolbar for it, and sets the title only when the
     * item asks for one.
     */
    private void showDrawerItem(DrawerItem drawerItem) {
        if (drawerItem != null) {
            Fragment fragment = drawerItem.createFragment(this);
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            // The leaderboard container appears without animation; every other fragment fades in.
            if (fragment instanceof LeaderboardContainerFragment) {
                beginTransaction.setCustomAnimations(0, 0);
            } else {
                beginTransaction.setCustomAnimations(android.R.anim.fade_in, 0);
            }
            beginTransaction.replace(R.id.activity_me_content, fragment, KEY_FRAGMENT_CURRENT);
            beginTransaction.commit();
            applyToolbarStyle(fragment);
            if (drawerItem.showTitle) {
                getSupportActionBar().setTitle(drawerItem.title);
            } else {
                getSupportActionBar().setTitle("");
            }
        }
        // The drawer closes even when the item is null.
        this.drawer.closeDrawer(this.drawerContainer);
    }

    /**
     * A transparent toolbar gets alpha 0, status-bar colour 0 and a content top margin of 0, so
     * the fragment draws beneath the toolbar. An opaque one gets alpha 255, the primary colour,
     * and a margin of actionBarSize. A null fragment, or one that is not a BaseFragment, counts as
     * opaque.
     */
    private void applyToolbarStyle(Fragment fragment) {
        boolean transparent = false;
        if (fragment instanceof BaseFragment) {
            transparent = ((BaseFragment) fragment).hasTransparentToolbar();
        }
        this.toolbarBackground.setAlpha(transparent ? 0 : 255);
        this.toolbar.setBackground(this.toolbarBackground);
        DrawerLayout drawerLayout = this.drawer;
        int i = 0;
        if (!transparent) {
            i = ContextCompat.getColor(this, R.color.primary);
        }
        drawerLayout.setStatusBarBackgroundColor(i);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.content.getLayoutParams();
        if (transparent) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = (int) this.actionBarSize;
        }
        this.content.setLayoutParams(layoutParams);
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(KEY_FRAGMENT_CURRENT);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Every drawer open is reported as a drawer_navigation screen view.
        AppContext.getInstance().appConfig.getTrackingReporter().reportScreenView(this, "drawer_navigation");
        if (this.actionBarDrawerToggle != null) {
            this.actionBarDrawerToggle.onDrawerOpened(drawerView);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (this.actionBarDrawerToggle != null) {
            this.actionBarDrawerToggle.onDrawerClosed(drawerView);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (this.actionBarDrawerToggle != null) {
            this.actionBarDrawerToggle.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (this.actionBarDrawerToggle != null) {
            this.actionBarDrawerToggle.onDrawerStateChanged(newState);
        }
    }

    protected DrawerLayout getDrawerLayout() {
        return this.drawer;
    }

    /**
     * Checks run in order: an open drawer is closed first. Next, the current fragment may consume
     * the press. The last resort is the platform default, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (this.drawer.isDrawerOpen(GravityCompat.START)) {
            this.drawer.closeDrawer(GravityCompat.START);
            return;
        }
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) currentFragment;
            // A custom or MainFragment screen lets the fragment consume the press and falls
            // through to super if it does not. Any other BaseFragment sends the user back to the
            // first drawer item instead.
            if (this.hasCustomFragment || (getCurrentFragment() instanceof MainFragment)) {
                if (baseFragment.handleBackPressed()) {
                    return;
                }
            } else {
                selectDrawerItem(0);
                return;
            }
        } else if (currentFragment instanceof ReactNativeFragment) {
            // Let React handle the back press unless it asked for the default behaviour
            if (ReactNativeFragment.isReactBackHandlingEnabled() && this.defaultBackPressEnabled) {
                return;
            }
            // Re-arms React handling for the next press before going back to the first item.
            this.defaultBackPressEnabled = true;
            selectDrawerItem(0);
            return;
        }
        this.defaultBackPressEnabled = true;
        super.onBackPressed();
    }

    public void closeDrawer() {
        this.drawer.closeDrawer(this.drawerContainer);
    }

    @Override
    public void onAvatarClick() {
        onAvatarClicked();
    }

    /**
     * Reads the gold flag and member-since milliseconds from UserSession, then writes the stats
     * line as a fixed label followed by month.year, for example a two-digit month, a dot and a
     * four-digit year. It finishes by reloading the drawer items.
     */
    public void updateHeader() {
        boolean booleanValue = UserSession.getInstance().goldUser.get().booleanValue();
        long longValue = UserSession.getInstance().memberSince.get().longValue();
        // SimpleDateFormat.format accepts a Long and reads it as epoch milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.yyyy", Locale.getDefault());
        this.userHeader.setStatsData(getResources().getString(R.string.me_drawer_second_line_info) + " " + simpleDateFormat.format(Long.valueOf(longValue)));
        if (this.userHeader != null) {
            this.userHeader.setGoldUser(booleanValue);
        }
        refreshDrawerItems();
    }

    public FrameLayout getBackgroundLayout() {
        return this.background;
    }

    /**
     * Developer shortcuts apply only in developer builds and only while a ReactNativeFragment is
     * showing; every other key-up goes straight to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!AppContext.getInstance().appConfig.isDeveloperVersion()) {
            return super.onKeyUp(keyCode, event);
        }
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment == null || !(currentFragment instanceof ReactNativeFragment)) {
            return super.onKeyUp(keyCode, event);
        }
        // Menu key opens the React dev options
        if (keyCode == 82) {
            ReactInstanceHolder.getInstance().showDevOptionsDialog();
            return true;
        }
        // Pressing R twice within 200 ms reloads the JS bundle
        if (keyCode == 46 && !(getCurrentFocus() instanceof EditText)) {
            if (this.reloadArmed) {
                ReactInstanceHolder reactHolder = ReactInstanceHolder.getInstance();
                // With no instance manager yet, nothing is reloaded, but the armed state is still
                // cleared.
                if (reactHolder.reactInstanceManager != null) {
                    reactHolder.reactInstanceManager.getDevSupportManager().handleReloadJS();
                }
                this.reloadArmed = false;
            } else {
                this.reloadArmed = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        MeDrawerActivity.this.reloadArmed = false;
                    }
                }, 200);
            }
        }
        // Reached after the R handling as well, so the key-up still reaches super; only the menu
        // key returns early.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * React calls this when JavaScript leaves the back press unhandled. Clearing the flag makes
     * the re-entered onBackPressed skip React's early return and go to the first drawer item.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        this.defaultBackPressEnabled = false;
        onBackPressed();
    }
}
