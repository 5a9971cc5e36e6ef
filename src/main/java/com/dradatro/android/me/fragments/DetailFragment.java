/*
 * Hosts the daily details screen: an outer vertical pager with one page per quantity type, and a
 * title strip showing the day of the current page. A cursor loader fetches the user's recent daily
 * sessions. The first load builds the pager adapter and picks the starting session; later loads
 * only tell the existing page fragments to refresh. Page fragments can read the cursor, count,
 * titles and selected position through the public getters, and updateDailySession pushes a new
 * position down to them. quantityType and dailySessionPosition survive recreation through the
 * saved state.
 */
package com.dradatro.android.me.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MePagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import com.dradatro.android.common.DradatroApp;
import com.dradatro.android.common.util.DateFormats;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.util.tracking.Tracker;
import com.dradatro.android.me.adapter.DetailPagerAdapter;
import com.dradatro.android.me.contentProvider.trace.TraceFacade;
import com.dradatro.android.me.contentProvider.trace.data.session.DailySessionTable;
import com.dradatro.android.me.util.AppSettings;
import com.dradatro.android.me.util.DailySessionCursor;
import com.dradatro.android.me.util.TimeUtils;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.VerticalPagerIndicator;
import com.dradatro.android.me.ui.VerticalViewPager;
import com.dradatro.android.me.viewmodel.MeViewModel;

import gueei.binding.Observer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DetailFragment extends BaseDetailFragment implements
        LoaderManager.LoaderCallbacks, ViewPager.OnPageChangeListener {
    /**
     * The current quantity type, kept in step with the outer pager's selected page and saved
     * across recreation.
     */
    int quantityType;
    /**
     * The index of the selected daily session in the cursor. The value -1 means none has been
     * chosen yet, which lets the first load derive it from todayOffset.
     */
    private int dailySessionPosition = -1;
    boolean pendingTracking;

    @InjectView(R.id.fragment_detail_pager)
    VerticalViewPager pager;
    @InjectView(R.id.fragment_detail_indicator)
    VerticalPagerIndicator indicator;
    @InjectView(R.id.fragment_detail_day_title_strip)
    MePagerTitleStrip dayPagerTitleStrip;

    DetailPagerAdapter pagerAdapter;
    private Cursor cursor;

    private SimpleDateFormat dateFormat;

    /**
     * How many positions back from the last cursor row the first selection lies. It is read only
     * from the arguments.
     */
    private int todayOffset;

    private Observer sortOrderObserver = new SortOrderListener(this);

    public static DetailFragment newInstance(int quantityType, int todayOffset) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putInt("quantityType", quantityType);
        args.putInt("todayOffset", todayOffset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dateFormat = DateFormats.getDateFormat(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh start takes the type and offset from the arguments. A restore takes the type and
        // the previously chosen position instead, leaving todayOffset at 0; todayOffset only
        // matters while the position is still -1.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            quantityType = args.getInt("quantityType");
            todayOffset = args.getInt("todayOffset");
        } else {
            quantityType = savedInstanceState.getInt("quantityType");
            dailySessionPosition = savedInstanceState.getInt("dailySessionPosition");
        }
        trackQuantityType();
        // Subscribed here and unsubscribed in onDestroyView, so the observer stays attached only
        // while the view exists.
        MeViewModel.getInstance().getSettingsViewModel().getGeneralSettings().dailyProgressItemsSortOrder.subscribe(this.sortOrderObserver);
        pager.setOnPageChangeListener(this);
        pager.setOffscreenPageLimit(1);
        // forceLoad starts a query at once, even when initLoader hands back an existing loader
        // that has already delivered data.
        getLoaderManager().initLoader(0, null, this).forceLoad();
        pager.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
    }

    @Override
    public int getTitleResId() {
        return R.string.daily_goals;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Requests the current user's daily sessions sorted by startTimestamp, newest first, with
        // LIMIT 7 carried in the sort-order string.
        return new CursorLoader(getActivity(), TraceFacade.CONTENT_URI_DAILY_SESSION, DailySessionTable.COLUMNS,
                "userId=?", new String[]{String.valueOf(TimeUtils.getUserId())},
                "startTimestamp DESC LIMIT 7");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppSettings.getInstance().onDetailsStarted();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MeViewModel.getInstance().getSettingsViewModel().getGeneralSettings().dailyProgressItemsSortOrder.unsubscribe(this.sortOrderObserver);
        // Dropping the adapter makes the next load on a new view build a fresh adapter instead of
        // refreshing the pages of the destroyed one.
        pagerAdapter = null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        loadCursor(loader, (Cursor) data);
    }

    public void loadCursor(Loader<Cursor> loader, Cursor data) {
        // A null cursor is logged and ignored, leaving the previous cursor and adapter in place.
        if (data == null) {
            Logger.e("DetailFragment", "onLoadFinished, null cursor");
            return;
        }

        cursor = new DailySessionCursor(data);

        // Only the first load after the view exists sets up the pager. Any later load keeps the
        // adapter and asks each existing page fragment to refresh.
        if (pagerAdapter == null) {
            int count = cursor.getCount();
            int selectedPos = count - 1;

            // Example: 7 rows give a last position of 6. With todayOffset 2 the selection is 4,
            // and an offset of 10 is clamped to 0. A restored position of 9 with only 7 rows is
            // lowered to 6.
            if (dailySessionPosition == -1) {
                dailySessionPosition = Math.max(0, selectedPos - todayOffset);
            } else {
                dailySessionPosition = Math.min(dailySessionPosition, selectedPos);
            }

            pagerAdapter = new DetailPagerAdapter(getChildFragmentManager());
            pager.setAdapter(pagerAdapter);
            // The outer pager opens on the page for the current quantity type. The chosen session
            // position is only stored here, for callers of getDailySessionPosition.
            pager.setCurrentItem(pagerAdapter.getPositionForQuantityType(quantityType));
            indicator.setViewPager(pager);
        } else {
            reloadPageFragments();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The indicator receives every state change; the work below runs only once scrolling has
        // settled.
        indicator.onPageScrollStateChanged(state);

        if (state == ViewPager.SCROLL_STATE_IDLE) {
            AppSettings.getInstance().onDetailsPageIdle();
            // pendingTracking is reported once and then cleared, so only the first idle after it
            // is set makes the extra call.
            if (pendingTracking) {
                AppSettings.getInstance().onPendingDetailsPageIdle();
                pendingTracking = false;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Ignored until the first load has created the adapter.
        if (pagerAdapter != null) {
            quantityType = pagerAdapter.getQuantityTypeAt(position);

            // we must not forget to sync titleStrip with new selected viewPager
            syncTitleStrip();
            trackQuantityType();

            // The newly selected page may have no fragment yet; in that case nothing is notified.
            DetailPagerFragment f = pagerAdapter.getFragment(position);
            if (f != null) {
                f.notifyCurrentPageSelected();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("dailySessionPosition", dailySessionPosition);
        outState.putInt("quantityType", quantityType);
    }

    public CharSequence getDailyPageTitle(int position) {
        String title = "";
        // Returns an empty title when there is no cursor or the cursor can't move to the position,
        // such as one past its last row.
        if ((cursor == null) || (!cursor.moveToPosition(position))) {
            Logger.e("DetailFragment", "getDailyPageTitle, cursor null or invalid position");
            return "";
        }

        int day = cursor.getInt(cursor.getColumnIndex("calendarDay"));
        int month = cursor.getInt(cursor.getColumnIndex("calendarMonth"));
        int year = cursor.getInt(cursor.getColumnIndex("calendarYear"));

        // The deprecated Date constructor counts years from 1900 and months from 0, which is why
        // both values are offset. The result is local midnight of that day.
        Date date = new Date(year - 1900, month - 1, day);

        Date today = Calendar.getInstance().getTime();
        int dateDiff = TimeUtils.getDaysBetween(today.getTime(), date.getTime());

        // decide whether to use "today", "yesterday" or the formatted date
        if (dateDiff == 0) {
            // Titles are upper-cased with Locale.US so the case mapping doesn't change with the
            // device locale.
            title = getString(R.string.today).toUpperCase(Locale.US);
        } else if (dateDiff == 1) {
            title = getString(R.string.yesterday).toUpperCase(Locale.US);
        } else {
            title = dateFormat.format(date).toUpperCase(Locale.US);
        }

        return title;
    }

    public int getDailySessionPosition() {
        return dailySessionPosition;
    }

    public int getCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void updateDailySession(int quantityType, int dailySessionPosition) {
        // A call for another quantity type, or one that arrives before the pager and adapter
        // exist, is dropped without storing the position.
        if (quantityType != this.quantityType || pager == null || pagerAdapter == null) {
            return;
        }

        // make sure dayPagerTitleStrip is synced with viewPager
        if (dayPagerTitleStrip.getViewPager() == null) {
            syncTitleStrip();
        }

        // update dailySessionPosition and pass it to the page fragments
        this.dailySessionPosition = dailySessionPosition;
        updatePageFragments(quantityType);
    }

    public int getQuantityType() {
        return quantityType;
    }

    private void updatePageFragments(int quantityType) {
        // Pages without a fragment are skipped and don't receive this position.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (pagerAdapter.getFragment(i) != null) {
                pagerAdapter.getFragment(i)
                        .setDailySessionPosition(dailySessionPosition, quantityType);
            }
        }
    }

    private void reloadPageFragments() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            DetailPagerFragment f = pagerAdapter.getFragment(i);
            if (f != null) {
                f.refreshPages();
            }
        }
    }

    private void syncTitleStrip() {
        // Requires pagerAdapter to be set, which both callers check first. The strip is bound to
        // the inner day pager of the selected page, and stays as it was if that page or its pager
        // isn't ready.
        DetailPagerFragment detailPagerFrag = pagerAdapter.getFragment(pager.getCurrentItem());
        if (detailPagerFrag != null) {
            com.dradatro.android.me.ui.ViewPager viewPager = detailPagerFrag.getViewPager();
            if (viewPager != null) {
                dayPagerTitleStrip.setViewPager(viewPager);
            }
        }
    }

    private void trackQuantityType() {
        // Each known type sends one screen event to the Tracker and one screen view to the app's
        // configured screen tracker. Any other value, including 4, sends nothing.
        switch (quantityType) {
            case 0:
                Tracker.getInstance().trackScreen(getActivity(), "details_steps");
                DradatroApp.getInstance().getAppConfig().getTrackingConfig().getScreenTracker().trackScreenView("Details - Steps");
                break;
            case 1:
                Tracker.getInstance().trackScreen(getActivity(), "details_distance");
                DradatroApp.getInstance().getAppConfig().getTrackingConfig().getScreenTracker().trackScreenView("Details - Distance");
                break;
            case 2:
                Tracker.getInstance().trackScreen(getActivity(), "details_calories");
                DradatroApp.getInstance().getAppConfig().getTrackingConfig().getScreenTracker().trackScreenView("Details - Calories");
                break;
            case 3:
                Tracker.getInstance().trackScreen(getActivity(), "details_activeminutes");
                DradatroApp.getInstance().getAppConfig().getTrackingConfig().getScreenTracker().trackScreenView("Details - Activeminutes");
                break;
            case 5:
                Tracker.getInstance().trackScreen(getActivity(), "details_sleep");
                DradatroApp.getInstance().getAppConfig().getTrackingConfig().getScreenTracker().trackScreenView("Details - Sleep");
                break;
        }
    }

}
