/*
 * Base activity for screens navigated through a side drawer; it keeps the drawer list, toggle and
 * toolbar in step with the current drawer item. switchToItem is the central path. It looks the
 * item id up in the adapter, falling back to the first item, and does nothing more if that item's
 * fragment is already shown. Otherwise it either navigates up to upActivityClass, when fragments
 * are not used, or swaps the content fragment. It then applies the item's toolbar and status-bar
 * flags and marks the row selected. The current id and the layout flags are saved with the
 * instance state and applied again on restore.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.common.ProjectConfiguration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public abstract class MaterialDrawerActivity extends BaseActivity implements DrawerLayout.DrawerListener, UserCardView.AvatarClickListener {
    /**
     * Target of up navigation when usesFragments is false; because it is static, every instance of
     * every subclass shares it.
     */
    private static Class<? extends Activity> upActivityClass;
    /**
     * Becomes the toolbar's top margin while content is drawn behind the status bar.
     */
    private int statusBarHeight;
    protected ListView drawerList;
    protected DrawerLayout drawerLayout;
    protected ActionBarDrawerToggle drawerToggle;
    protected UserCardView drawerController;
    private Toolbar toolbar;
    /**
     * currentItemId is the drawer item's own id and currentItemPosition its index in the adapter;
     * switchToItem updates both together.
     */
    private int currentItemId = 0;
    private int currentItemPosition = 0;
    private boolean drawerEnabled = true;
    private ItemAdapter drawerAdapter;
    private float toolbarOffset = -1.0f;
    private boolean toolbarTransparent = false;
    private boolean contentBehindStatusBar = false;
    private boolean contentBehindToolbar = false;
    /**
     * Set by the custom-fragment path; customFragmentItemId records which item it served, so
     * choosing that item again is a no-op.
     */
    private boolean hasCustomFragment = false;
    private int customFragmentItemId = -1;
    /**
     * When false, switching items leaves this activity through up navigation instead of replacing
     * a fragment.
     */
    private boolean usesFragments = false;
    private Fragment currentFragment;
    private InsetRelativeLayout insetsLayout;
    private DrawerPanel drawerPanel;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration opened here is closed in onDestroy; it is what delivers
        // ItemsUpdatedEvent to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.drawerToggle != null) {
            this.drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Refreshes the user card every time the drawer opens, and hides the soft keyboard when some
     * view holds focus.
     */
    public void onDrawerOpened(View v) {
        this.drawerController.refresh();
        InputMethodManager inputMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!(inputMM == null || getCurrentFocus() == null)) {
            inputMM.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void onDrawerClosed(View v) {
    }

    /**
     * Runs on the main thread because it touches the adapter and fragments. Selecting the current
     * id again after the reload restores its highlight, or falls back to the first item if that id
     * has gone from the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemsUpdatedEvent event) {
        updateDrawerItems();
        selectItem(getCurrentItemId());
    }

    /**
     * Replaces the whole list with the one from ProjectConfiguration; notifyDataSetChanged makes
     * the list view redraw with the new items.
     */
    public void updateDrawerItems() {
        ArrayList<ListItem> items = ProjectConfiguration.getInstance().getDrawerItems();
        this.drawerAdapter.clear();
        this.drawerAdapter.addAll(items);
        this.drawerAdapter.notifyDataSetChanged();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (this.drawerToggle != null && this.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void selectItem(int id) {
        switchToItem(id, false, false, false);
    }

    /**
     * useCustomFragment picks the path that keeps the new fragment in currentFragment instead of
     * replacing the content container. forceReload rebuilds even when the position is unchanged,
     * and animated adds enter and exit animations to the replace.
     */
    public void switchToItem(int switchToItemId, boolean useCustomFragment, boolean forceReload, boolean animated) {
        ListItem item = null;
        // Nothing happens while the adapter is missing or empty, which guarantees that getItem(0)
        // below has an item. previousId is taken before currentItemId changes, so the check below
        // compares against the old id.
        if (this.drawerAdapter != null && !this.drawerAdapter.isEmpty()) {
            int previousId = this.currentItemId;
            this.currentItemId = switchToItemId;
            int i = 0;
            // Linear search by id; if two items share an id, the first one wins.
            while (i < this.drawerAdapter.getCount()) {
                if (this.drawerAdapter.getItem(i).getId() == switchToItemId) {
                    item = this.drawerAdapter.getItem(i);
                    this.currentItemPosition = i;
                    break;
                }
                i++;
            }
            // Unknown id: fall back to the first drawer item
            if (item == null) {
                item = this.drawerAdapter.getItem(0);
                this.currentItemId = item.getId();
                this.currentItemPosition = 0;
            }
            Fragment f = findCurrentFragment();
            // The tagged fragment counts as already shown only when its class matches the item's
            // fragment class and the id did not change. For example, choosing id 7 again while id
            // 7's fragment is shown only re-checks the row and closes the drawer.
            boolean isFragmentAlreadySelected = f != null && f.getClass().getName().equals(item.getFragmentClassName()) && previousId == this.currentItemId;
            boolean isCustomFragmentAlreadySelected = this.hasCustomFragment && this.currentFragment != null && this.currentFragment.getClass().getName().equals(item.getFragmentClassName()) && this.customFragmentItemId == item.getId();
            if (isFragmentAlreadySelected || isCustomFragmentAlreadySelected) {
                this.drawerAdapter.setSelectedIndex(this.currentItemPosition);
                this.drawerList.setItemChecked(this.currentItemPosition, true);
                this.drawerLayout.closeDrawer(this.drawerPanel);
                return;
            }
            this.toolbarTransparent = item.isToolbarTransparent();
            // A transparent toolbar always implies content behind it, whatever the item's own
            // content-behind-toolbar flag says.
            this.contentBehindToolbar = item.isToolbarTransparent() || item.isContentBehindToolbar();
            this.contentBehindStatusBar = item.isContentBehindStatusBar();
            // Without fragments, the requested id travels as the current_item extra, the same key
            // that onNewIntent reads to select an item.
            if (!this.usesFragments) {
                Intent upIntent = new Intent(this, upActivityClass);
                upIntent.putExtra("current_item", switchToItemId);
                NavUtils.navigateUpTo(this, upIntent);
            } else if (forceReload || f == null || this.currentItemPosition != this.drawerAdapter.getSelectedIndex()) {
                if (useCustomFragment) {
                    this.hasCustomFragment = true;
                    if (f != null) {
                        // The existing fragment is removed with only an exit animation.
                        // commitAllowingStateLoss lets the transaction run even after the instance
                        // state was saved.
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(0, AppResources.Animations.EXIT).remove(f).commitAllowingStateLoss();
                    }
                    this.currentFragment = item.createFragment(this);
                    this.customFragmentItemId = item.getId();
                    setToolbarTitle(item.getTitleRes());
                } else {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (animated) {
                        transaction.setCustomAnimations(AppResources.Animations.ENTER, 0, 0, AppResources.Animations.EXIT);
                    }
                    // Replacing under this fixed tag is what lets findCurrentFragment find the
                    // fragment on the next switch.
                    transaction.replace(AppResources.Ids.CONTENT, item.createFragment(this), "fragment_current_drawer").commitAllowingStateLoss();
                    setToolbarTitle(item.getTitleRes());
                }
                // The layout is updated after the fragment change, using the flags set above.
                updateStatusBarLayout();
                updateContentLayout(this.contentBehindToolbar);
            }
            // The adapter's selected index drives the highlight that BaseDrawerItem.createView
            // draws, and the next switch compares against it.
            this.drawerAdapter.setSelectedIndex(this.currentItemPosition);
            this.drawerList.setItemChecked(this.currentItemPosition, true);
            this.drawerLayout.closeDrawer(this.drawerPanel);
        }
    }

    public Fragment findCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag("fragment_current_drawer");
    }

    public int getCurrentItemId() {
        return this.currentItemId;
    }

    /**
     * These keys must match those read in onRestoreInstanceState.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_item", this.currentItemId);
        outState.putBoolean("isToolbarTransparent", this.toolbarTransparent);
        outState.putBoolean("isContentBehindToolbar", this.contentBehindToolbar);
        outState.putBoolean("isContentBehindStatusBar", this.contentBehindStatusBar);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("current_item")) {
            this.currentItemId = savedInstanceState.getInt("current_item");
            // Only ids above zero trigger a forced reload, which brings back the restored item's
            // fragment and title.
            if (this.currentItemId > 0) {
                switchToItem(this.currentItemId, false, true, false);
                setToolbarTitle(getCurrentItemTitle());
            }
        }
        // The flags are read after switchToItem has run, so the saved values override whatever the
        // switch set, and the layout is applied again with them.
        this.toolbarTransparent = savedInstanceState.getBoolean("isToolbarTransparent", false);
        this.contentBehindStatusBar = savedInstanceState.getBoolean("isContentBehindStatusBar", false);
        this.contentBehindToolbar = savedInstanceState.getBoolean("isContentBehindToolbar", false);
        updateContentLayout(this.contentBehindToolbar);
        updateStatusBarLayout();
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An incoming intent with current_item selects that item; an id missing from the adapter
        // only gets logged in selectDrawerItem.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("current_item")) {
            selectDrawerItem(findDrawerItem(intent.getExtras().getInt("current_item")), false);
        }
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (this.drawerToggle != null) {
            // syncState after restore makes the toggle icon match whether the drawer is open or
            // closed.
            this.drawerToggle.syncState();
        }
    }

    /**
     * Reads ProjectConfiguration's list at the adapter position, so the two lists must keep the
     * same order for the title to belong to the current item.
     */
    protected int getCurrentItemTitle() {
        return ProjectConfiguration.getInstance().getDrawerItems().get(this.currentItemPosition).getTitleRes();
    }

    protected ListItem findDrawerItem(int id) {
        for (int i = 0; i < this.drawerAdapter.getCount(); i++) {
            ListItem current = this.drawerAdapter.getItem(i);
            if (current.getId() == id) {
                return current;
            }
        }
        return null;
    }

    /**
     * Items that handle their own click (intent, activity or URL) leave the current item
     * unchanged; all other items are switched to by id.
     */
    private void selectDrawerItem(ListItem item, boolean animated) {
        if (item == null) {
            Logger.log("MaterialDrawerActivity", "selectDrawerItem: DrawerItem is null");
        } else if (!item.handleClick(this)) {
            switchToItem(item.getId(), animated, false, false);
        }
    }

    /**
     * A title resource of 0 shows the logo instead of a title; either way the subtitle is cleared.
     */
    private void setToolbarTitle(int titleResource) {
        ActionBar bar = getSupportActionBar();
        if (titleResource == 0) {
            bar.setDisplayUseLogoEnabled(true);
            bar.setDisplayShowTitleEnabled(false);
            bar.setLogo(AppResources.Drawables.LOGO);
            bar.setSubtitle(null);
            return;
        }
        bar.setDisplayUseLogoEnabled(false);
        bar.setDisplayShowTitleEnabled(true);
        bar.setTitle(titleResource);
        bar.setSubtitle(null);
    }

    /**
     * One rule is anchored to the toolbar id and the other to the parent. Each branch sets one
     * rule and clears the other with argument 0, so switching items never leaves both in effect.
     */
    private void updateContentLayout(boolean contentBehindToolbar) {
        if (this.toolbar != null && this.contentLayout != null) {
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
            if (contentBehindToolbar) {
                contentLayoutParams.addRule(3, 0);
                contentLayoutParams.addRule(10);
            } else {
                contentLayoutParams.addRule(3, AppResources.Ids.TOOLBAR);
                contentLayoutParams.addRule(10, 0);
            }
            if (this.toolbarTransparent) {
                this.toolbar.setBackgroundColor(0);
            } else {
                this.toolbar.setBackgroundColor(getResources().getColor(AppResources.Colors.PRIMARY));
            }
            this.contentLayout.setLayoutParams(contentLayoutParams);
        }
    }

    private void updateStatusBarLayout() {
        // Only runs on API 21 and above; older versions keep their status bar as it is.
        if (Build.VERSION.SDK_INT >= 21) {
            if (this.contentBehindStatusBar) {
                getWindow().getDecorView().setSystemUiVisibility(1280);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
            if (this.drawerLayout != null && this.insetsLayout != null) {
                // Content behind the status bar turns off the layout's top inset and pushes the
                // toolbar down by statusBarHeight, so the toolbar stays clear of the bar while the
                // content fills it.
                if (this.contentBehindStatusBar) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    this.drawerLayout.setStatusBarBackgroundColor(getResources().getColor(AppResources.Colors.PRIMARY_DARK));
                    this.insetsLayout.setApplyTopInset(false);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    this.drawerLayout.setStatusBarBackgroundColor(getResources().getColor(AppResources.Colors.PRIMARY));
                    this.insetsLayout.setApplyTopInset(true);
                }
            }
            if (this.toolbar != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.toolbar.getLayoutParams();
                if (this.contentBehindStatusBar) {
                    params.topMargin = this.statusBarHeight;
                } else {
                    params.topMargin = 0;
                }
                this.toolbar.setLayoutParams(params);
            }
        }
    }
}
