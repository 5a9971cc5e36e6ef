/*
 * Bottom navigation view that serves as the presenter's view. A tab tap goes to
 * presenter.onNavigationItemSelected, and the presenter answers through navigateTo or scrollToTop,
 * which forward to the NavigationListener. setPresenter and setCallback must be called before any
 * tap or presenter call, since both fields are used without null checks. Item lists are converted
 * to library items, and colors come from XML attributes with fallbacks.
 */
package app.core;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.navigation.NavigationContract;
import com.dradatro.android.navigation.presenter.NavigationPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom Navigation Bar.
 */
public class NavigationBar extends AHBottomNavigation implements NavigationContract.View,
        AHBottomNavigation.OnTabSelectedListener {

    private NavigationPresenter presenter;
    private NavigationListener callback;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Registered in every constructor, so each tap reaches onTabSelected.
        setOnTabSelectedListener(this);

        if (attrs != null) {
            final TypedArray values = context.obtainStyledAttributes(attrs,
                    R.styleable.NavigationBar,
                    0,
                    0);
            // The finally block recycles the TypedArray even if applying an attribute throws.
            try {
                applyAttributes(context, values);
            } finally {
                values.recycle();
            }
        }
    }

    public void setPresenter(NavigationPresenter presenter) {
        this.presenter = presenter;
        // The presenter is initialised as soon as it is set, receiving the Android main-thread
        // scheduler.
        this.presenter.initialize(AndroidSchedulers.mainThread());
    }

    @Override
    public void setNavigationItems(List<NavigationItem> items) {
        // Old items are removed first, so each call replaces the whole tab list rather than
        // appending.
        removeAllItems();
        List<AHBottomNavigationItem> newItems = new ArrayList<>(items.size());
        for (NavigationItem item : items) {
            newItems.add(toItem(item));
        }
        addItems(newItems);
    }

    @Override
    public void setInitialItem(int initialItem) {
        // Sets the starting tab by feeding onRestoreInstanceState a Bundle with current_item and a
        // list of five empty notifications.
        final Bundle bundle = new Bundle();
        bundle.putInt("current_item", initialItem);
        bundle.putParcelableArrayList("notifications", new ArrayList<>(AHNotification.generateEmptyList(5)));
        onRestoreInstanceState(bundle);
    }

    public void setCallback(NavigationListener callback) {
        this.callback = callback;
    }

    @Override
    public void navigateTo(String title, int position) {
        // The listener is told first, then the tab is marked. The false argument keeps
        // setCurrentItem from firing the tab listener, so the selection is not sent to the
        // presenter again.
        callback.onNavigationItemSelected(title, position);
        setCurrentItem(position, false);
    }

    @Override
    public void scrollToTop() {
        callback.onNavigationScrollToTopSelected();
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        presenter.onNavigationItemSelected(position);
        // The selection is handed to the presenter. In the code here, a tab is marked current only
        // in navigateTo.
        return false;
    }

    private AHBottomNavigationItem toItem(NavigationItem item) {
        // An explicit title string wins; otherwise the title is loaded from getTitleResId().
        final String title = (item.getTitle() != null)
                ? item.getTitle()
                : getResources().getString(item.getTitleResId());

        // A drawable icon wins when present; otherwise the tab is built from getIconResId().
        return (item.getIcon() != null)
                ? new AHBottomNavigationItem(title, item.getIcon())
                : new AHBottomNavigationItem(title, item.getIconResId());
    }

    private void applyAttributes(Context context,
                                 TypedArray values) {
        // Fallbacks when an attribute is missing: the theme's colorAccent for the accent, white
        // for the background, gray for inactive items.
        final int defaultAccentColor = DisplayUtils.getThemeColor(context,
                R.attr.colorAccent);
        final int defaultBackgroundColor = Color.WHITE;
        final int defaultInactiveColor = Color.GRAY;

        final int backgroundColor = values.getColor(R.styleable
                        .NavigationBar_nb_background_color,
                defaultBackgroundColor);
        final int accentColor = values.getColor(R.styleable
                .NavigationBar_nb_item_accent_color, defaultAccentColor);
        final int inactiveColor = values.getColor(R.styleable
                .NavigationBar_nb_item_inactive_color, defaultInactiveColor);

        setDefaultBackgroundColor(backgroundColor);
        setAccentColor(accentColor);
        setInactiveColor(inactiveColor);
    }

    @Override
    public void setNavigationItemsTitleState(NavigationData.VisibilityMode titlesVisibilityMode) {
        // Any other mode leaves the current title state unchanged.
        if (titlesVisibilityMode == NavigationData.VisibilityMode.ALWAYS_SHOW) {
            setTitleState(TitleState.ALWAYS_SHOW);
        } else if (titlesVisibilityMode == NavigationData.VisibilityMode.SHOW_WHEN_ACTIVE) {
            setTitleState(TitleState.SHOW_WHEN_ACTIVE);
        }
    }

    @Override
    public void hideBottomNavigationBar(boolean animate) {
        hideBottomNavigation(animate);
    }

    @Override
    public void showBottomNavigationBar(boolean animate) {
        restoreBottomNavigation(animate);
    }

    @Override
    public void doOnNavigationItemsSelectedActions(String url, int index) {
        // no-op
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        // no-op
    }

}
