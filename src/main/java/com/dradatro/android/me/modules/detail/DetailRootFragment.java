/*
 * Hosts a horizontal pager of detail pages, one per date range of the chosen time frame, and keeps
 * the service's shared time-filter key date in step with the selected page. Until the
 * asynchronously loaded FrameData exists, getFrameItems starts the load and returns an empty list,
 * so the pager shows nothing until setupViewPager builds the adapter. Each page selection updates
 * the action bar title, the jump-to-today menu item and the stored key date. A time-frame change
 * disables the buttons, refreshes the visible page and posts a handler message that rebuilds the
 * pager at the range holding the stored key date.
 */
package com.dradatro.android.me.modules.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.dradatro.android.gold.events.GoldStateChangedEvent;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.EmptyStateViewPager;
import com.dradatro.android.me.ui.TimeFrameButtonView;

import java.util.ArrayList;
import java.util.List;

import app.core.BaseFragment;
import app.core.CalendarDate;
import app.core.DateRange;
import app.core.FrameData;
import app.core.MeUtils;
import app.core.ServiceHolder;
import app.core.TabFragmentPagerAdapter;
import app.core.TimeFrame;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailRootFragment extends BaseFragment implements FrameData.Listener, EmptyStateViewPager.OnPageChangeListener, TimeFrameButtonView.TimeFrameChangeListener {
    @BindView(R.id.fragment_detail_root_pager)
    EmptyStateViewPager pager;
    @BindView(R.id.fragment_detail_root_timeframe_buttons)
    TimeFrameButtonView timeFrameButtonView;

    public boolean refreshed = false;
    /**
     * This class only ever sets this to true, when the handler finishes rebuilding the pager after
     * a time-frame change.
     */
    public boolean dataLoaded = false;
    /**
     * When true, the next onPageSelected leaves the stored key date alone and clears the flag, so
     * the rebuild after a time-frame change keeps the exact date the user had instead of replacing
     * it with the range's current date.
     */
    private boolean skipNextPageSelect;

    private DetailPagerAdapter pagerAdapter;
    /**
     * Index into getFrameItems(), where the last index is the newest range, which setupViewPager
     * and jumpToToday treat as today.
     */
    private int pagerPosition;
    /**
     * Defines which element to set as selected based on the number of
     * days from today; if is set to "0" it will select today, if "3"
     * it will select "today - 3 days"
     */
    private int todayOffset;
    private TimeFrame timeFrame = TimeFrame.Day;
    private FrameData frameData;

    private MenuItem jumpToTodayItem;

    /**
     * Position of this fragment inside the vertical pager, passed on to the detail pages
     */
    private int verticalPagerPosition;

    /**
     * Bound to the thread that creates the fragment; the message content is never read, only its
     * arrival.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            dataLoaded = true;

            if (timeFrameButtonView != null) {
                timeFrameButtonView.setEnabled(true);

                // Searches from the newest range backwards for the one holding the stored key
                // date; if none matches, pagerPosition keeps its previous value.
                CalendarDate calendarDate = CalendarDate.parse(ServiceHolder.getService().timeFilterKeyDate.get());
                for (int i = getFrameItems().size() - 1; i >= 0; i--) {
                    if (calendarDate.isBetween(getFrameItems().get(i).start, getFrameItems().get(i).end)) {
                        pagerPosition = i;
                        break;
                    }
                }

                // The adapter is detached while its time frame changes and attached again after,
                // so the pager rebuilds its pages from the new frame's items.
                pager.setAdapter(null);
                pagerAdapter.setTimeFrame(getTimeFrame());
                pager.setCurrentItem(pagerPosition);
                pagerAdapter.notifyDataSetChanged();
                pager.setAdapter(pagerAdapter);

                // The manual onPageSelected below only updates the title and menu item, because
                // the key date already lies inside the chosen range.
                skipNextPageSelect = true;
                onPageSelected(pagerPosition);
            }
        }
    };

    /**
     * The time frame is stored by ordinal; with null the key is left out and onCreate keeps the
     * Day default.
     */
    public static DetailRootFragment newInstance(int verticalPagerPosition, int todayOffset, @Nullable TimeFrame timeFrame) {
        Bundle args = new Bundle();
        args.putInt("todayOffset", todayOffset);
        args.putInt("verticalPagerPosition", verticalPagerPosition);
        if (timeFrame != null) {
            args.putInt("timeFrame", timeFrame.ordinal());
        }

        DetailRootFragment fragment = new DetailRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        todayOffset = getArguments().getInt("todayOffset");
        // Only on first creation is the shared key date written from today and todayOffset; a
        // recreated fragment keeps whatever key date is already stored.
        if (savedInstanceState == null) {
            CalendarDate calendarDate = CalendarDate.today();
            calendarDate.minusDays(todayOffset);
            ServiceHolder.getService().timeFilterKeyDate.set(calendarDate.toIsoString());
        }

        verticalPagerPosition = getArguments().getInt("verticalPagerPosition");
        if (getArguments().containsKey("timeFrame")) {
            // Turns the stored ordinal back into the enum, so it depends on TimeFrame keeping the
            // same constant order.
            timeFrame = TimeFrame.values()[getArguments().getInt("timeFrame", 0)];
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (frameData == null) {
            loadFrameData();
        }

        timeFrameButtonView.setOnTimeFrameChangedListener(this);
        timeFrameButtonView.setActiveTimeFrame(timeFrame);

        // Registration follows the view lifecycle and is undone in onDestroyView; because the
        // subscriber is sticky, the last GoldStateChangedEvent is delivered right away.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        frameData.cancel();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.detail, menu);

        // The menu can be created after the pager has picked a position, so the item's visibility
        // is synced here; until then jumpToTodayItem is null.
        this.jumpToTodayItem = menu.findItem(R.id.action_jump_to_today);
        updateJumpToTodayVisibility(pagerPosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_jump_to_today: {
                jumpToToday();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void setupViewPager() {
        // Counts back from the newest range; with 30 items and todayOffset 3 this gives index 26,
        // and with todayOffset 40 it gives -11, which the check below turns into 29.
        pagerPosition = getFrameItems().size() - 1 - todayOffset;

        // fall back to the latest item when the offset exceeds the available items
        if (pagerPosition < 0) {
            pagerPosition = getFrameItems().size() - 1;
        }

        pagerAdapter = new DetailPagerAdapter(getChildFragmentManager());
        pagerAdapter.setTimeFrame(getTimeFrame());
        pager.setCurrentItem(pagerPosition);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        pager.setOffscreenPageLimit(0);

        // Called directly so the title, menu item and key date match the initial page.
        onPageSelected(pagerPosition);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no need to do anything here
    }

    @Override public void onPageSelected(int position) {
        pagerPosition = position;

        updateActionBarTitle(pagerPosition);
        updateJumpToTodayVisibility(pagerPosition);

        if (!skipNextPageSelect) {
            saveSelectedPosition(pagerPosition);
        } else {
            skipNextPageSelect = false;
        }
    }

    @Override public void onPageScrollStateChanged(int state) {
        // no need to do anything here
    }

    @Override public void onTimeFrameChanged(TimeFrame newTimeFrame) {
        // Ignores a repeat of the current frame and any change before the pager adapter exists.
        if (timeFrame != newTimeFrame && pagerAdapter != null && getFrameItems() != null) {
            timeFrame = newTimeFrame;
            timeFrameButtonView.setEnabled(false);
            // With a visible page, that page is refreshed and the rebuild waits 500 ms; with none,
            // the rebuild is queued at once.
            final DetailQuantityFragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.refresh();
                handler.sendEmptyMessageDelayed(0, 500);
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    }

    public void saveSelectedPosition(int position) {
        DateRange dateRange = getFrameItems().get(position);
        ServiceHolder.getService().timeFilterKeyDate.set(dateRange.current.toIsoString());
    }

    public TimeFrame getTimeFrame() {
        return timeFrame;
    }

    /**
     * Returns FrameData's own list for the current frame; while no FrameData exists it starts a
     * load and hands back a new empty list.
     */
    public List<DateRange> getFrameItems() {
        if (frameData == null) {
            loadFrameData();
            return new ArrayList<>();
        } else {
            switch (timeFrame) {
                case Day:
                    return frameData.dayItems;
                case Week:
                    return frameData.weekItems;
                case Month:
                    return frameData.monthItems;
                case Year:
                    return frameData.yearItems;
                default:
                    return new ArrayList<>();
            }
        }
    }

    public void highlightTimeFrame(TimeFrame timeFrame) {
        timeFrameButtonView.setActiveTimeFrame(timeFrame);
    }

    public void goToNextPage() {
        pager.setCurrentItem(pager.getCurrentPage() + 1, true);
    }

    public void updateActionBarTitle(int position) {
        // The title is formatted from the start of day of the range's current date for the active
        // time frame.
        DateRange dateRange = getFrameItems().get(position);
        String title = MeUtils.formatDateLabel(getActivity(), getTimeFrame(), dateRange.current.startOfDayMillis(), false);
        if (getMeActivity() != null && getMeActivity().getSupportActionBar() != null) {
            getMeActivity().getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Re-applies the active time frame to the buttons whenever this event arrives, including the
     * sticky one delivered at registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldStateChangedEvent event) {
        timeFrameButtonView.setActiveTimeFrame(timeFrame);
    }

    void loadFrameData() {
        // A new FrameData replaces any earlier one, with this fragment as its listener.
        frameData = new FrameData();
        frameData.load(getActivity(), this);
    }

    private void jumpToToday() {
        pagerPosition = getFrameItems().size() - 1;
        pager.setCurrentItem(pagerPosition, true);
    }

    private void updateJumpToTodayVisibility(int position) {
        if (jumpToTodayItem != null) {
            if (getFrameItems() != null) {
                // With 30 items, position 29 hides the item and any other position shows it.
                boolean atToday = position == getFrameItems().size() - 1;
                jumpToTodayItem.setVisible(!atToday);
            } else {
                jumpToTodayItem.setVisible(false);
            }
        }
    }

    private DetailQuantityFragment getCurrentFragment() {
        if (pager != null && pagerAdapter != null) {
            // Looks the page up by tag, so this is null until that page's fragment has been added.
            return pagerAdapter.getFragmentAt(pager.getCurrentPage());
        } else {
            return null;
        }
    }

    /**
     * Pages read their items live through getFrameItems; the adapter's own timeFrame field is used
     * only to build fragment tags.
     */
    class DetailPagerAdapter extends TabFragmentPagerAdapter {
        private TimeFrame timeFrame;
        private FragmentManager fragmentManager;

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm, "f_root");
            fragmentManager = fm;
        }

        public void setTimeFrame(TimeFrame timeFrame) {
            this.timeFrame = timeFrame;
        }

        @Override public int getCount() {
            return getFrameItems().size();
        }

        @Override public Fragment createFragment(int i) {
            return DetailQuantityFragment.newInstance(verticalPagerPosition, getTimeFrame(), getFrameItems().get(i), i, getFrameItems().size());
        }

        @Override public String getFragmentTag(int i) {
            // Tags combine the frame code and the index, e.g. code 2 and index 5 give 2005, so
            // pages of different frames never share a tag while the index stays below 1000.
            return getTagPrefix() + String.valueOf(timeFrame.code * 1000 + i);
        }

        @Override public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged recreate all pages rather
            // than reuse them.
            return POSITION_NONE;
        }

        public DetailQuantityFragment getFragmentAt(int i) {
            // Finds the page by the same tag that getFragmentTag builds, and casts it to
            // DetailQuantityFragment.
            return (DetailQuantityFragment) fragmentManager.findFragmentByTag(getFragmentTag(i));
        }

        private String getTagPrefix() {
            return "android:switcher:2131427778:";
        }
    }
}
