/*
 * Shows one horizontal pager page per day, week, month or year item from a TimeFrameBuilder, plus
 * a spinner for the quantity and one for the time frame. The selected date in AppSettings.instance
 * is shared state: page selection writes it, and dataObserver relabels the time-frame spinner
 * whenever it changes. Changing the time frame runs refreshCurrentFragment, which may animate the
 * visible graph, then posts to updateHandler, which rebuilds the pager on the page holding the
 * selected date. onCreate reads the arguments and quantity list, onViewCreated builds spinners and
 * subscriptions, and onDestroyView undoes them. A swipe hint tooltip is tracked through HelpState.
 */
package com.dradatro.android.me.fragments.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.InjectView;

import com.dradatro.android.gold.events.GoldStateChangedEvent;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.EmptyStateViewPager;

import gueei.binding.IObservable;
import gueei.binding.Observer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import common.AppConstants;
import common.AppSettings;
import common.AppSettingsStore;
import common.BaseFragment;
import common.CalendarDate;
import common.DailyProgressUtil;
import common.HelpState;
import common.HelpTooltip;
import common.HostActivity;
import common.OptionSpinnerAdapter;
import common.TabbedFragmentPagerAdapter;
import common.TimeFrame;
import common.TimeFrameBuilder;
import common.TimeFrameInfo;
import common.UserSession;
import common.ValueFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailRootFragment extends BaseFragment implements TimeFrameBuilder.TimeFrameBuilderListener, EmptyStateViewPager.OnPageChangeListener {
    @InjectView(R.id.fragment_detail_root_spinner_quantity) Spinner quantitySpinner;
    @InjectView(R.id.fragment_detail_root_spinner_timeframe) Spinner timeFrameSpinner;
    @InjectView(R.id.fragment_detail_root_pager) EmptyStateViewPager pager;
    @InjectView(R.id.fragment_detail_root_cling_target) View clingTarget;

    public boolean hasLoadedData = false;

    public boolean forceRefresh = false;

    public boolean pagerReady = false;
    /**
     * Subscribed to the selected date in onViewCreated only after setupSpinners has filled
     * timeFrameAdapter, which updateTimeFrameTitles needs.
     */
    private final Observer dataObserver = new Observer() {
        @Override
        public final void onPropertyChanged(IObservable<?> observable, Collection<Object> collection) {
            updateTimeFrameTitles();
        }
    };
    /**
     * Quantity ids in spinner order; quantityIndex indexes into this array.
     */
    private Integer[] quantities;
    int quantityIndex;
    TimeFrame timeFrame = TimeFrame.Day;
    /**
     * One-shot flag: when set, the next onPageSelected keeps the stored selected date instead of
     * overwriting it with the page's date, then clears the flag.
     */
    private boolean suppressPageUpdate = false;
    boolean needsFullRefresh = true;
    /**
     * Set once the swipe hint is shown, so a later back press records the hint as seen.
     */
    private boolean swipeHintPending = false;
    private TimeFrameBuilder timeFrameBuilder;
    private int currentPosition;
    private DetailRootPagerAdapter pagerAdapter;
    private MenuItem jumpToTodayItem;

    private OptionSpinnerAdapter quantityAdapter;
    private OptionSpinnerAdapter timeFrameAdapter;

    private int todayOffset;

    /**
     * Handles any message the same way, rebuilding the pager for the current time frame and
     * re-enabling the spinner that refreshCurrentFragment disabled.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            pagerReady = true;

            if (DetailRootFragment.this.timeFrameSpinner != null) {
                DetailRootFragment.this.timeFrameSpinner.setEnabled(true);

                if (AppSettings.instance == null) {
                    AppSettings.instance = new AppSettingsStore();
                }
                CalendarDate selected = CalendarDate.fromMillis(AppSettings.instance.selectedDate.get());
                // Scans from the last (newest) item backwards and stops at the first range
                // containing the selected date; if none matches, currentPosition keeps its old
                // value.
                for (int index = DetailRootFragment.this.getTimeFrameItems().size() - 1; index >= 0; --index) {
                    if (selected.isBetween(DetailRootFragment.this.getTimeFrameItems().get(index).start, DetailRootFragment.this.getTimeFrameItems().get(index).end)) {
                        DetailRootFragment.this.currentPosition = index;
                        break;
                    }
                }

                // Detaching the adapter first lets the position be set before the new page set is
                // attached; getItemPosition returning POSITION_NONE makes the notify drop every
                // old page.
                DetailRootFragment.this.pager.setAdapter(null);
                DetailRootFragment.this.pager.setCurrentItem(DetailRootFragment.this.currentPosition);
                DetailRootFragment.this.pagerAdapter.timeFrame = DetailRootFragment.this.timeFrame;
                DetailRootFragment.this.pagerAdapter.notifyDataSetChanged();
                DetailRootFragment.this.pager.setAdapter(DetailRootFragment.this.pagerAdapter);
                // Keeps the date the user selected rather than the start date of the page that now
                // contains it.
                DetailRootFragment.this.suppressPageUpdate = true;
                DetailRootFragment.this.onPageSelected(DetailRootFragment.this.currentPosition);
            }
        }
    };

    /**
     * Consumes the back press only while a tooltip is open, dismissing it; otherwise defers to the
     * base class.
     */
    @Override
    public final boolean onBackPressed() {
        if (swipeHintPending) {
            if (HelpState.instance == null) {
                HelpState.instance = new HelpState();
            }
            HelpState.instance.swipeHintShown.set(true);

            swipeHintPending = false;
        }

        if (HelpState.instance == null) {
            HelpState.instance = new HelpState();
        }
        HelpState helpState = HelpState.instance;
        if (helpState.activeTooltip != null) {
            helpState.activeTooltip.dismiss();
            helpState.activeTooltip = null;
            return true;
        }

        return super.onBackPressed();
    }

    /**
     * Both values are read back from the arguments in onCreate.
     */
    public static DetailRootFragment newInstance(int verticalPosition, int offset) {
        Bundle args = new Bundle();
        args.putInt("todayOffset", offset);
        args.putInt("verticalPagerPosition", verticalPosition);

        DetailRootFragment fragment = new DetailRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (HelpState.instance == null) {
            HelpState.instance = new HelpState();
        }
        HelpState helpState = HelpState.instance;
        // Counted on each onCreate, including recreation; the swipe hint in onStart waits for a
        // count of at least 3.
        helpState.launchCount.set(helpState.launchCount.get() + 1);

        todayOffset = getArguments().getInt("todayOffset");

        // Only on a fresh start, so a restored fragment keeps the date that was already selected.
        if (savedInstanceState == null) {
            // Uses a fixed-offset zone equal to the default zone's current offset, so the current
            // day is computed in local time.
            CalendarDate today = new CalendarDate(new GregorianCalendar(new SimpleTimeZone(TimeZone.getDefault().getOffset(GregorianCalendar.getInstance(TimeZone.getDefault()).getTimeInMillis()), "")));
            Calendar calendar = today.toCalendar();
            // Steps back todayOffset days; for example an offset of 2 on 1 March of a non-leap
            // year gives 27 February.
            calendar.add(Calendar.DAY_OF_MONTH, -todayOffset);
            today.day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, hence the + 1.
            today.month = calendar.get(Calendar.MONTH) + 1;
            today.year = calendar.get(Calendar.YEAR);
            if (AppSettings.instance == null) {
                AppSettings.instance = new AppSettingsStore();
            }
            AppSettings.instance.selectedDate.set(today.toMillis());
        }

        if (AppSettings.instance == null) {
            AppSettings.instance = new AppSettingsStore();
        }
        String idString = AppSettings.instance.quantityIds.get();
        // The setting is a comma-separated list, e.g. "4,1,7" becomes [4, 1, 7]; a piece that is
        // not an integer makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(idString)) {
            String[] split = idString.split(",");
            quantities = new Integer[split.length];
            for (int i = 0; i < split.length; ++i) {
                quantities[i] = Integer.valueOf(split[i]);
            }
        }
        else {
            quantities = AppConstants.QuantityDefaults.defaultQuantities;
        }

        todayOffset = getArguments().getInt("todayOffset");

        int verticalPagerPosition = getArguments().getInt("verticalPagerPosition");
        int index = 0;
        // Matches the verticalPagerPosition argument against quantity ids, not indexes: with [4,
        // 1, 7] and an argument of 1, quantityIndex becomes 1. Without a match it ends at 0.
        for (; index < this.quantities.length; ++index) {
            if (quantities[index].equals(verticalPagerPosition)) {
                quantityIndex = index;
                break;
            }
            quantityIndex = 0;
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On restore the builder comes back from the saved state and the pager is built at once
        // from its lists.
        if (savedInstanceState != null) {
            timeFrameBuilder = (TimeFrameBuilder) savedInstanceState.getSerializable("timeFrameBuilder");
            setUpPager();
        }

        // Covers both a fresh start and a saved state without a builder.
        if (timeFrameBuilder == null) {
            timeFrameBuilder = new TimeFrameBuilder();
            timeFrameBuilder.init(getActivity(), this);
        }

        setupSpinners(false);

        if (AppSettings.instance == null) {
            AppSettings.instance = new AppSettingsStore();
        }
        AppSettings.instance.selectedDate.subscribe(dataObserver);

        // Registration also delivers any sticky GoldStateChangedEvent at once, which rebuilds the
        // spinners again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs 1.5 s after start; the view may be gone by then, hence the null check.
        rootView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (rootView == null) {
                    return;
                }

                // A hint is pointless with a single page.
                if (pager == null || pagerAdapter == null || pagerAdapter.getCount() <= 1) {
                    return;
                }

                // On the first page the hint points right to left, on any other page left to
                // right.
                HelpTooltip.TooltipType swipeDirection = pager.currentPage == 0 ? HelpTooltip.TooltipType.SwipeHorizontalRightToLeft : HelpTooltip.TooltipType.SwipeHorizontalLeftToRight;
                if (HelpState.instance == null) {
                    HelpState.instance = new HelpState();
                }
                HelpState helpState = HelpState.instance;
                FragmentActivity activity = getActivity();
                View dummyTarget = DetailRootFragment.this.clingTarget;
                if (swipeDirection != HelpTooltip.TooltipType.SwipeHorizontalLeftToRight && swipeDirection != HelpTooltip.TooltipType.SwipeHorizontalRightToLeft) {
                    throw new AssertionError("Swipe direction must be horizontal");
                }

                // The hint is shown only after a few launches and as long as it was never dismissed.
                boolean tooltipShown;
                if (helpState.activeTooltip == null && !helpState.swipeHintShown.get() && helpState.launchCount.get() >= 3) {
                    HelpTooltip tooltip = HelpTooltip.create(activity, swipeDirection, dummyTarget, dummyTarget,
                            activity.getString(R.string.help_step_details_swipe_horiz_title),
                            activity.getString(R.string.help_step_details_swipe_horiz_description));
                    if (helpState.activeTooltip != null) {
                        helpState.activeTooltip.dismiss();
                    }
                    helpState.activeTooltip = tooltip;
                    tooltip.show();
                    tooltipShown = true;
                } else {
                    tooltipShown = false;
                }

                // Remembered so onBackPressed marks the hint as shown.
                if (tooltipShown) {
                    swipeHintPending = true;
                }
            }
        }, 1500L);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets onViewCreated rebuild the time-frame lists from saved state.
        outState.putSerializable("timeFrameBuilder", timeFrameBuilder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (AppSettings.instance == null) {
            AppSettings.instance = new AppSettingsStore();
        }
        AppSettings.instance.selectedDate.unsubscribe(dataObserver);

        // Cancels a running load task, with interruption, and drops the reference.
        if (timeFrameBuilder.loadTask != null) {
            timeFrameBuilder.loadTask.cancel(true);
            timeFrameBuilder.loadTask = null;
        }

        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.detail, menu);

        jumpToTodayItem = menu.findItem(R.id.action_jump_to_today);
        // The menu may be created after the first page was selected, so visibility is set here
        // from the current position.
        updateJumpToTodayVisibility(currentPosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_jump_to_today: {
                // The last item is today; the page change listener then updates the title, the
                // selected date and this item's visibility.
                currentPosition = getTimeFrameItems().size() - 1;
                pager.setCurrentItem(currentPosition, true);
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds both spinner adapters. When isGoldStateChanged is true the time-frame spinner keeps
     * the current time frame; otherwise it is reset to position 0.
     */
    private void setupSpinners(boolean isGoldStateChanged) {
        // Configure the quantity spinner.
        List<OptionSpinnerAdapter.OptionItem> quantityItems = new ArrayList<>();
        for (Integer quantity : quantities) {
            // Quantity id 1 gets the distance unit appended in parentheses: the short kilometre
            // string when the distance unit setting is 1, otherwise the short miles string.
            if (quantity == 1) {
                boolean isMetricUnit = UserSession.getInstance().settings.getDistanceUnit() == 1;
                int distanceUnitRes = isMetricUnit ? R.string.km_short : R.string.miles_short;
                String quantityTitle = getString(ValueFormatter.getQuantityTitleRes(quantity));
                quantityItems.add(new OptionSpinnerAdapter.OptionItem(quantityTitle + " (" + getResources().getString(distanceUnitRes) + ")"));
            } else {
                quantityItems.add(new OptionSpinnerAdapter.OptionItem(getString(ValueFormatter.getQuantityTitleRes(quantity))));
            }
        }
        quantityAdapter = new OptionSpinnerAdapter(getActivity());
        quantityAdapter.items = quantityItems;
        quantityAdapter.notifyDataSetChanged();

        quantitySpinner.setAdapter(quantityAdapter);
        quantitySpinner.setSelection(quantityIndex, false);
        quantitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View activeView, int position, long id) {
                // Ignores selections before the pager exists and reselection of the current
                // quantity.
                if (pagerAdapter == null || quantityIndex == position) {
                    return;
                }

                quantityIndex = position;
                // Covers the pages the pager keeps around the current one, clamped to valid
                // positions; e.g. currentPage 5, offscreenPages 1 and 6 pages give indexes 4 to 5.
                int startIndex = Math.max(0, pager.currentPage - pager.offscreenPages);
                int endIndex = Math.min(pager.currentPage + pager.offscreenPages, pagerAdapter.getCount() - 1);
                for (int index = startIndex; index <= endIndex; ++index) {
                    if (needsFullRefresh || index != pager.currentPage) {
                        DetailTimeFrameFragment timeFrameFragment = (DetailTimeFrameFragment) pagerAdapter.fragmentManager.findFragmentByTag(pagerAdapter.getFragmentTag(index));
                        if (timeFrameFragment != null) {
                            // Only the visible page scrolls smoothly; neighbours jump straight to
                            // the new quantity.
                            boolean smoothScroll = index == pager.currentPage;
                            timeFrameFragment.pager.setCurrentItem(timeFrameFragment.getParentFragment() instanceof DetailRootFragment
                                    ? ((DetailRootFragment) timeFrameFragment.getParentFragment()).quantityIndex : 0, smoothScroll);
                        }
                    }
                }
                needsFullRefresh = true;
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Configure the timeframe spinner.
        List<OptionSpinnerAdapter.OptionItem> timeFrameItems = new ArrayList<>();
        timeFrameItems.add(new OptionSpinnerAdapter.OptionItem(getString(R.string.day)));
        timeFrameItems.add(new OptionSpinnerAdapter.OptionItem(getString(R.string.week)));
        timeFrameItems.add(new OptionSpinnerAdapter.OptionItem(getString(R.string.month)));
        timeFrameItems.add(new OptionSpinnerAdapter.OptionItem(getString(R.string.year)));

        timeFrameAdapter = new OptionSpinnerAdapter(getActivity());
        timeFrameAdapter.items = timeFrameItems;
        timeFrameAdapter.notifyDataSetChanged();
        timeFrameSpinner.setAdapter(timeFrameAdapter);
        // Without a gold-state change the spinner starts on the first entry; after one it keeps
        // the current time frame.
        if (!isGoldStateChanged) {
            timeFrameSpinner.setSelection(0, false);
        } else {
            timeFrameSpinner.setSelection(timeFrame.index, false);
        }
        timeFrameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View activeView, int position, long id) {
                // Spinner positions 0 to 3 map to Day, Week, Month and Year; any other position
                // keeps the current time frame but still refreshes.
                switch (position) {
                    case 0:
                        timeFrame = TimeFrame.Day;
                        break;
                    case 1:
                        timeFrame = TimeFrame.Week;
                        break;
                    case 2:
                        timeFrame = TimeFrame.Month;
                        break;
                    case 3:
                        timeFrame = TimeFrame.Year;
                        break;
                    default:
                        break;
                }

                refreshCurrentFragment();
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        updateTimeFrameTitles();
    }

    /**
     * Relabels all four time-frame entries for the selected date. timeFrameAdapter must already
     * hold four items, so setupSpinners has to run first.
     */
    public final void updateTimeFrameTitles() {
        if (AppSettings.instance == null) {
            AppSettings.instance = new AppSettingsStore();
        }
        CalendarDate selectedDate = CalendarDate.fromMillis(AppSettings.instance.selectedDate.get());
        long timeInMilliseconds = selectedDate.toStartMillis();
        String dayTitle = DailyProgressUtil.getTimeFrameLabel(getActivity(), TimeFrame.Day, timeInMilliseconds, true);
        String weekTitle = DailyProgressUtil.getTimeFrameLabel(getActivity(), TimeFrame.Week, timeInMilliseconds, true);
        String monthTitle = DailyProgressUtil.getTimeFrameLabel(getActivity(), TimeFrame.Month, timeInMilliseconds, true);
        String yearTitle = DailyProgressUtil.getTimeFrameLabel(getActivity(), TimeFrame.Year, timeInMilliseconds, true);

        timeFrameAdapter.items.get(0).label = dayTitle;
        timeFrameAdapter.items.get(1).label = weekTitle;
        timeFrameAdapter.items.get(2).label = monthTitle;
        timeFrameAdapter.items.get(3).label = yearTitle;
        timeFrameAdapter.notifyDataSetChanged();
    }

    /**
     * Places the pager todayOffset items before the last one; e.g. 30 items and an offset of 2
     * give position 27.
     */
    @Override
    public final void setUpPager() {
        currentPosition = getTimeFrameItems().size() - 1 - todayOffset;
        pagerAdapter = new DetailRootPagerAdapter(getChildFragmentManager());
        pagerAdapter.timeFrame = timeFrame;

        // The position is set before the adapter is attached so the pager opens on that page.
        pager.setCurrentItem(currentPosition);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Called by hand because attaching the adapter does not go through the listener, and the
        // title, menu item and date must match the opening page.
        onPageSelected(currentPosition);
        DetailRootFragment.this.quantitySpinner.setSelection(quantityIndex, false);
    }

    @Override
    public final void onPageSelected(int position) {
        currentPosition = position;

        updateActionBarTitle(currentPosition);
        updateJumpToTodayVisibility(currentPosition);

        // Normally stores the page's date as the selected date, which also fires dataObserver.
        if (!suppressPageUpdate) {
            int index = currentPosition;
            TimeFrameInfo item = getTimeFrameItems().get(index);
            if (AppSettings.instance == null) {
                AppSettings.instance = new AppSettingsStore();
            }
            AppSettings.instance.selectedDate.set(item.date.toMillis());
        }
        else {
            suppressPageUpdate = false;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State 0 is idle: once a swipe ends the hint counts as seen and any open tooltip is
        // closed.
        if (state == 0) {
            // dismiss tooltip
            if (HelpState.instance == null) {
                HelpState.instance = new HelpState();
            }
            HelpState.instance.swipeHintShown.set(true);
            if (HelpState.instance == null) {
                HelpState.instance = new HelpState();
            }
            HelpState helpState = HelpState.instance;
            if (helpState.activeTooltip != null) {
                helpState.activeTooltip.dismiss();
                helpState.activeTooltip = null;
            }
        }
    }

    private void refreshCurrentFragment() {
        if (pagerAdapter == null) {
            return;
        }

        if (getTimeFrameItems() == null) {
            return;
        }

        // Disabled until updateHandler finishes the rebuild.
        timeFrameSpinner.setEnabled(false);
        DetailTimeFrameFragment timeFrameFragment = pager != null && pagerAdapter != null
                ? (DetailTimeFrameFragment) pagerAdapter.fragmentManager.findFragmentByTag(pagerAdapter.getFragmentTag(pager.currentPage)) : null;
        // The current page and its visible quantity page are found by fragment tag; the quantity
        // tag is the quantity pager's prefix plus the quantity id shown.
        if (timeFrameFragment != null) {
            DetailTimeFrameFragment currentFragment = pager != null && pagerAdapter != null
                    ? (DetailTimeFrameFragment) pagerAdapter.fragmentManager.findFragmentByTag(pagerAdapter.getFragmentTag(pager.currentPage)) : null;
            DetailQuantityFragment quantityFragment = currentFragment.pager != null && currentFragment.pagerAdapter != null
                    ? (DetailQuantityFragment) currentFragment.pagerAdapter.fragmentManager.findFragmentByTag("android:switcher:2131886637:"
                            + currentFragment.pagerAdapter.quantities[currentFragment.pager.currentIndex]) : null;
            if (quantityFragment != null) {
                DetailTimeFrameFragment fragmentAtPosition = pager != null && pagerAdapter != null
                        ? (DetailTimeFrameFragment) pagerAdapter.fragmentManager.findFragmentByTag(pagerAdapter.getFragmentTag(pager.currentPage)) : null;
                DetailQuantityFragment quantityFragmentAtPosition = fragmentAtPosition.pager != null && fragmentAtPosition.pagerAdapter != null
                        ? (DetailQuantityFragment) fragmentAtPosition.pagerAdapter.fragmentManager.findFragmentByTag("android:switcher:2131886637:"
                                + fragmentAtPosition.pagerAdapter.quantities[fragmentAtPosition.pager.currentIndex]) : null;

                // Plays the bar animation, then waits 500 ms before the rebuild so it can be seen.
                quantityFragmentAtPosition.animateGraphBars();
                updateHandler.sendEmptyMessageDelayed(0, 500L);
            } else {
                // Nothing to animate, so the rebuild runs at once.
                updateHandler.sendEmptyMessage(0);
            }
        } else {
            updateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the current time frame's list from the builder. If no builder exists yet, one is
     * created and started, and this call returns an empty list.
     */
    public final List<TimeFrameInfo> getTimeFrameItems() {
        if (timeFrameBuilder == null) {
            timeFrameBuilder = new TimeFrameBuilder();
            timeFrameBuilder.init(getActivity(), this);
            return new ArrayList<>();
        }

        switch (timeFrame) {
            case Year:
                return timeFrameBuilder.yearItems;
            case Month:
                return timeFrameBuilder.monthItems;
            case Week:
                return timeFrameBuilder.weekItems;
            case Day:
                return timeFrameBuilder.dayItems;
        }
        return new ArrayList<>();
    }

    private void updateActionBarTitle(int position) {
        // Takes the start of the item at position and formats it for the current time frame.
        String actionBarTitle = DailyProgressUtil.getTimeFrameLabel(getActivity(), timeFrame, getTimeFrameItems().get(position).date.toStartMillis(), false);
        if (((HostActivity)getActivity()) != null && ((HostActivity)getActivity()).getSupportActionBar() != null) {
            ((HostActivity)getActivity()).getSupportActionBar().setTitle(actionBarTitle);
        }
    }

    private void updateJumpToTodayVisibility(int position) {
        if (jumpToTodayItem != null) {
            if (getTimeFrameItems() != null) {
                // Hidden on the last page, which is today.
                jumpToTodayItem.setVisible(position != getTimeFrameItems().size() - 1);
            } else {
                jumpToTodayItem.setVisible(false);
            }
        }
    }

    /**
     * Sticky, so it also runs on registration if such an event was posted earlier; it rebuilds the
     * spinners while keeping the time frame, then refreshes the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(GoldStateChangedEvent event) {
        setupSpinners(true);
        timeFrameSpinner.setSelection(timeFrame.index, true);
        refreshCurrentFragment();
    }

    /**
     * Pages are the items of the current time frame; the timeFrame copy here is updated by
     * setUpPager and updateHandler.
     */
    public final class DetailRootPagerAdapter extends TabbedFragmentPagerAdapter {
        TimeFrame timeFrame;

        FragmentManager fragmentManager;

        public DetailRootPagerAdapter(FragmentManager fm) {
            super(fm, "f_root");
            fragmentManager = fm;
        }

        @Override
        public final int getCount() {
            // Follows the fragment's current time frame, so the count changes as soon as timeFrame
            // changes.
            return DetailRootFragment.this.getTimeFrameItems().size();
        }

        @Override
        public final BaseFragment getItem(int position) {
            return DetailTimeFrameFragment.newInstance(position);
        }

        @Override
        public final String getFragmentTag(int position) {
            // Includes the time frame in the tag so pages of different time frames never share
            // one; e.g. if Week's index is 1, position 5 gets "android:switcher:<pager id>:1005".
            return "android:switcher:" + R.id.fragment_detail_root_pager + ":" + String.valueOf(timeFrame.index * 1000 + position);
        }

        @Override
        public final int getItemPosition(Object object) {
            // -2 is POSITION_NONE, so every notifyDataSetChanged recreates all pages.
            return -2;
        }
    }
}
