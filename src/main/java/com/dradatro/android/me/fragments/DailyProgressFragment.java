/*
 * Shows one day's activity totals as a list of goal rows under a date header. It loads that day's
 * session row through a cursor loader keyed by the session id from the arguments. Each load fills
 * the adapter's row states and reports step progress to the parent through DailyProgressCallbacks.
 * On the today page, once a session's totals are kept in the shared settings store, later loads
 * keep showing the stored totals. They switch to the new totals, with diffs and goal-reached
 * flags, only after a sync event from the event bus sets refreshPending and restarts the loader.
 * Scrolling switches the header shadow and the parent's swipe-to-refresh, and the today page may
 * show a first-step help tooltip once.
 */
package com.dradatro.android.me.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.me.activities.MeDrawerActivity;
import com.dradatro.android.me.adapter.DailyProgressListAdapter;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.fragments.drawer.MainFragment;
import com.dradatro.android.me.lite.R;

import gueei.binding.IObservable;
import gueei.binding.Observer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Dictionary;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import shared.AppLogger;
import shared.AppSettings;
import shared.AppSettingsStore;
import shared.BaseFragment;
import shared.CalendarDate;
import shared.DailySessionContract;
import shared.DateFormatFactory;
import shared.DailyProgressUtil;
import shared.FontLoader;
import shared.HelpState;
import shared.HelpTooltip;
import shared.ProgressListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyProgressFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, ProgressListView.ListScrollCallbacks, DailyProgressListAdapter.RowActionListener
{
    /**
     * Date of the loaded session. It stays null until a load succeeds, and while it is null
     * onAddSleepClick falls back to the device's current date.
     */
    public CalendarDate currentDate;
    /**
     * Days back from today: 0 is the today page and maxOffset is the oldest page, so neither arrow
     * is offered beyond those ends.
     */
    public int todayOffset;

    @InjectView(R.id.fragment_daily_progress_list)
    public ProgressListView list;
    @InjectView(R.id.fragment_daily_progress_header_shadow)
    View headerShadow;
    @InjectView(R.id.fragment_daily_progress_header_divider)
    View headerDivider;
    @InjectView(R.id.fragment_daily_progress_date_big)
    TextView dateBig;
    @InjectView(R.id.fragment_daily_progress_date_small)
    TextView dateSmall;
    @InjectView(R.id.fragment_daily_progress_prev)
    View prev;
    @InjectView(R.id.fragment_daily_progress_next)
    View next;

    /**
     * Static and shared by all instances. Each onCreate rebuilds both formats from the application
     * instance.
     */
    private static SimpleDateFormat fullDateFormat = DateFormatFactory.createFullDateFormat(DradatroBaseApplication.getInstance());
    private static SimpleDateFormat shortDateFormat = DateFormatFactory.createShortDateFormat(DradatroBaseApplication.getInstance());
    private final SimpleDateFormat weekdayFormat;
    public int maxOffset;
    /**
     * Chosen in onCreate and used for initLoader, restartLoader and destroyLoader on the
     * activity's loader manager.
     */
    private int loaderId;
    private long sessionId;

    public float progress;
    private DailyProgressCallbacks parentListener;
    private MainFragment parentFragment;
    /**
     * Time in ms of the last load that was handled. It starts at 0, so the first load is never
     * throttled.
     */
    private long lastLoadTime;
    /**
     * Set only by a sync that connected to a device and cleared by every sync event. Together with
     * a non-zero diff it makes the progress update animate.
     */
    private boolean syncResultPending;
    /**
     * Set by sync results and cleared when a sync starts working. When it is true, the today page
     * shows the freshly loaded totals with diffs instead of the stored ones.
     */
    private boolean refreshPending;
    private DailyProgressListAdapter adapter;
    /**
     * Row heights keyed by list position, recorded whenever a position is the first visible one.
     * onScroll sums them to estimate how far the list is scrolled.
     */
    private Dictionary<Integer, Integer> itemHeights;
    /**
     * True while this page's first-step tooltip is showing, so the next row click dismisses it.
     */
    private boolean tooltipPending;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Whether the loaded day has any sleep minutes. It chooses the upsell row state in
     * onLoadFinished and again in onDismiss.
     */
    private boolean hasSleepData;
    /**
     * Runs on every change of the shared settings state while the view exists: it subscribes in
     * onViewCreated and unsubscribes in onDestroyView.
     */
    private Observer stateObserver = new Observer() {
        @Override
        public final void onPropertyChanged(IObservable<?> iObservable, Collection<Object> objects) {
            DailyProgressFragment.this.adapter.applySavedOrder();
            if (DailyProgressFragment.this.list != null) {
                for (int i = 0; i < DailyProgressFragment.this.list.getChildCount(); i++) {
                    // 0 is View.VISIBLE, so each child laid out at that moment is shown again
                    // after the saved row order is applied.
                    DailyProgressFragment.this.list.getChildAt(i).setVisibility(0);
                }
            }
        }
    };

    /**
     * Implemented by the parent fragment and taken up in onAttach only if the parent implements
     * it. The arrows, row clicks and load results all report through it.
     */
    public interface DailyProgressCallbacks
    {
        void onScrollEnded();

        void onScrollStarted();

        void onItemSelected(int type, View view);

        void showToday();

        /**
         * progress is the steps total divided by the steps goal. animate is true only when a
         * connected sync left a non-zero diff.
         */
        void onProgressUpdated(long sessionId, float progress, CalendarDate date, boolean animate);

        void showNextDay();

        void showPreviousDay();

        void showFirstDay();
    }

    public DailyProgressFragment()
    {
        // The pattern EEEE gives the full weekday name in the default locale. It is used as the
        // big header for days older than yesterday.
        this.weekdayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        this.todayOffset = 0;
        this.maxOffset = 0;
        this.loaderId = 0;
        this.progress = 0.0f;
        this.refreshPending = false;
        this.itemHeights = new Hashtable<>();
    }

    /**
     * The three values go into the arguments so they survive the fragment being recreated, and
     * onCreate reads them back from there.
     */
    public static DailyProgressFragment newInstance(long sessionId, int todayOffset, int maxOffset) {
        Bundle args = new Bundle();
        args.putLong("dailySessionId", sessionId);
        args.putInt("todayOffset", todayOffset);
        args.putInt("maxOffset", maxOffset);
        DailyProgressFragment fragment = new DailyProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the parent is any other fragment type. With no
        // parent at all the field stays null, and onScroll and onDismiss check for that.
        this.parentFragment = (MainFragment) getParentFragment();
        this.sessionId = getArguments().getLong("dailySessionId");
        fullDateFormat = DateFormatFactory.createFullDateFormat(DradatroBaseApplication.getInstance());
        shortDateFormat = DateFormatFactory.createShortDateFormat(DradatroBaseApplication.getInstance());
        if (savedInstanceState != null) {
            savedInstanceState.containsKey("todayOffset");
        }
        this.todayOffset = getArguments().getInt("todayOffset");
        this.maxOffset = getArguments().getInt("maxOffset");
        // The loader id is the session id plus 1000, narrowed to int, plus a random int. Overflow
        // wraps silently, and two instances for the same session still get different ids unless
        // the random values collide.
        this.loaderId = (int) (this.sessionId + 1000) + new Random().nextInt();

        this.preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String property) {
                // Only the UnitSystem key is acted on, compared without case. adapter is null
                // until onViewCreated, so changes before then are ignored.
                if (property.equalsIgnoreCase("UnitSystem") && DailyProgressFragment.this.adapter != null) {
                    DailyProgressFragment.this.adapter.notifyDataSetChanged();
                }
            }
        };
        // The listener stays reachable through its field, which matters because SharedPreferences
        // holds registered listeners only weakly. onDestroy unregisters it under the same attached
        // check.
        if (isAdded() && getActivity() != null) {
            PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this.preferenceListener);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the parent does not implement the callbacks, parentListener stays null.
        if (getParentFragment() instanceof DailyProgressCallbacks) {
            this.parentListener = (DailyProgressCallbacks) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.parentListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("todayOffset", this.todayOffset);
        outState.putInt("maxOffset", this.maxOffset);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This registration pairs with the unregister in onDestroyView, so sync events reach only
        // a fragment that has a view.
        EventBus.getDefault().register(this);
        // Each new view gets a fresh adapter, so the row values it carries over between loads
        // start from the adapter's defaults.
        this.adapter = new DailyProgressListAdapter(getActivity());
        this.adapter.listener = this;
        this.list.setItems(adapter.goalItems);
        this.list.setAdapter(adapter);
        this.list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        this.list.setCallbacks(this);
        // The typeface is loaded once and cached for all date labels
        if (DailyProgressUtil.robotoMedium == null) {
            DailyProgressUtil.robotoMedium = FontLoader.loadFont(this.dateBig.getContext(), "fonts/Roboto-Medium.ttf");
        }
        this.dateBig.setTypeface(DailyProgressUtil.robotoMedium);
        if (DailyProgressUtil.robotoMedium == null) {
            DailyProgressUtil.robotoMedium = FontLoader.loadFont(this.dateSmall.getContext(), "fonts/Roboto-Medium.ttf");
        }
        this.dateSmall.setTypeface(DailyProgressUtil.robotoMedium);
        // The shared store is created by whichever code reaches it first. The same null check is
        // repeated before every use in this class.
        if (AppSettings.store == null) {
            AppSettings.store = new AppSettingsStore();
        }
        AppSettings.store.stateChanges.subscribe(this.stateObserver);
        // Offset 0 is today, which has no later day, so the next arrow is hidden.
        if (this.todayOffset == 0) {
            this.next.setVisibility(View.INVISIBLE);
        }
        // At maxOffset there is no earlier day, so the previous arrow is hidden. If both offsets
        // are 0, both arrows are hidden.
        if (this.todayOffset == this.maxOffset) {
            this.prev.setVisibility(View.INVISIBLE);
        }
        this.list.setOnScrollListener(this);
        this.list.setOnItemClickListener(this);
        // initLoader reuses a running loader with this id or creates one through onCreateLoader.
        // Either way, its results arrive in onLoadFinished.
        getActivity().getSupportLoaderManager().initLoader(this.loaderId, null, this);
        if (this.todayOffset == 0) {
            // Only the today page checks for the tooltip, once, after its first layout pass, so
            // that the rows exist as child views.
            this.list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
				public final void onGlobalLayout() {
                    if (DailyProgressFragment.this.list != null && DailyProgressFragment.this.list.getViewTreeObserver() != null) {
                        // The listener removes itself on its first call, so later layouts do not
                        // schedule another tooltip check.
                        DailyProgressFragment.this.list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Handler handler = new Handler() {
                            @Override
                            public final void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // Shows the first-step help tooltip on the first visible steps row
                                if (DailyProgressFragment.this.list != null) {
                                    // Child i is adapter item visibleIndex + i. The scan stops at
                                    // the first row whose type is 0, whether or not a tooltip is
                                    // then shown.
                                    int visibleIndex = DailyProgressFragment.this.list.getFirstVisiblePosition();
                                    int i = 0;
                                    while (true) {
                                        if (i >= DailyProgressFragment.this.list.getChildCount()) {
                                            break;
                                        } else if (DailyProgressFragment.this.adapter.goalItems.get(visibleIndex + i).type == 0) {
                                            if (HelpState.instance == null) {
                                                HelpState.instance = new HelpState();
                                            }
                                            HelpState helpState = HelpState.instance;
                                            FragmentActivity activity = DailyProgressFragment.this.getActivity();
                                            View cell = DailyProgressFragment.this.list.getChildAt(i);
                                            boolean shown = false;
                                            // Shown only when no tooltip is active, this tooltip
                                            // was never shown before, there have been at least 2
                                            // launches, and there have been no taps or swipes yet.
                                            // For example, on the second launch with no taps it is
                                            // shown.
                                            if (helpState.activeTooltip == null && !helpState.firstStepShown.get().booleanValue() && helpState.launchCount.get().intValue() >= 2 && helpState.tapCount.get().intValue() == 0 && helpState.swipeCount.get().intValue() == 0) {
                                                shown = true;
                                            }
                                            if (shown) {
                                                if (activity instanceof MeDrawerActivity) {
                                                    ((MeDrawerActivity) activity).prepareHelpOverlay();
                                                }
                                                String title = activity.getString(R.string.help_mainscreen_first_step_title);
                                                String text = activity.getString(R.string.help_mainscreen_first_step_description);
                                                HelpTooltip tip = HelpTooltip.create(activity, HelpTooltip.TooltipType.Tap, cell, cell, title, text);
                                                // The null check just above guarantees that no other
                                                // tooltip is active at this point.
                                                if (helpState.activeTooltip != null) {
                                                    helpState.activeTooltip.dismiss();
                                                }
                                                helpState.activeTooltip = tip;
                                                tip.show();
                                                helpState.firstStepShown.set(true);
                                            }
                                            // Set on the first type-0 row found, even when shown
                                            // is false, so that onItemClick only dismisses a
                                            // tooltip that this page opened.
                                            DailyProgressFragment.this.tooltipPending = shown;
                                            break;
                                        } else {
                                            i++;
                                        }
                                    }
                                }
                            }
                        };
                        // The check runs 400 ms after the first layout on the main thread's
                        // handler.
                        handler.sendEmptyMessageDelayed(0, 400);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Creating the store if it is missing keeps the unsubscribe from running on a null store.
        if (AppSettings.store == null) {
            AppSettings.store = new AppSettingsStore();
        }
        AppSettings.store.stateChanges.unsubscribe(this.stateObserver);
        EventBus.getDefault().unregister(this);
        // Destroying the loader stops onLoadFinished from running against views that are gone. The
        // next onViewCreated calls initLoader again with the same id.
        getActivity().getSupportLoaderManager().destroyLoader(this.loaderId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isAdded() && getActivity() != null) {
            // This mirrors the registration in onCreate. If the fragment is no longer attached
            // here, the listener is not unregistered.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
        }
    }

    /**
     * Goes back one day by asking the parent. prev() and the other three arrow methods rely on
     * parentListener being set in onAttach.
     */
    @OnClick({R.id.fragment_daily_progress_prev})
    public void prev() {
        this.parentListener.showPreviousDay();
    }

    /**
     * Returning true consumes the long-press, so no click follows it.
     */
    @OnLongClick({R.id.fragment_daily_progress_prev})
    public boolean toFirstDay() {
        this.parentListener.showFirstDay();
        return true;
    }

    @OnClick({R.id.fragment_daily_progress_next})
    public void next() {
        this.parentListener.showNextDay();
    }

    /**
     * The long-press counterpart of next(), which jumps straight to the today page.
     */
    @OnLongClick({R.id.fragment_daily_progress_next})
    public boolean toCurrentDay() {
        this.parentListener.showToday();
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolled distance is the first child's hidden part plus the recorded heights of all
        // positions above it. For example, first position 2 with top -30 and recorded heights 100
        // and 120 gives 30+220 = 250. Positions never seen at the top add nothing.
        if (this.list.getChildAt(0) != null) {
            View firstChild = this.list.getChildAt(0);
            int top = -firstChild.getTop();
            this.itemHeights.put(this.list.getFirstVisiblePosition(), firstChild.getHeight());
            for (int i = 0; i < this.list.getFirstVisiblePosition(); i++) {
                if (this.itemHeights.get(i) != null) {
                    top += this.itemHeights.get(i);
                }
            }
            // Any scroll above 0 swaps the flat divider for the shadow; at the very top the
            // divider is shown again.
            if (top > 0) {
                this.headerDivider.setVisibility(View.GONE);
                this.headerShadow.setVisibility(View.VISIBLE);
            } else {
                this.headerDivider.setVisibility(View.VISIBLE);
                this.headerShadow.setVisibility(View.GONE);
            }
            if (this.parentFragment == null) {
                return;
            }
            this.getUserVisibleHint();
            // canScrollVertically(list, -1) asks whether the list can still scroll up.
            // Swipe-to-refresh is enabled only when it cannot, which means the list is at its top.
            if (ViewCompat.canScrollVertically(this.list, -1)) {
                if (this.parentFragment.swipeRefreshLayout != null) {
                    this.parentFragment.swipeRefreshLayout.setEnabled(false);
                }
            } else if (this.parentFragment.swipeRefreshLayout != null) {
                this.parentFragment.swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The row type at the clicked position is passed to the parent. After that, any tooltip
        // this page showed is dismissed and forgotten.
        this.parentListener.onItemSelected(this.adapter.goalItems.get(i).type, view);
        if (this.tooltipPending) {
            if (HelpState.instance == null) {
                HelpState.instance = new HelpState();
            }
            HelpState state = HelpState.instance;
            if (state.activeTooltip != null) {
                state.activeTooltip.dismiss();
                state.activeTooltip = null;
            }
            this.tooltipPending = false;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the daily session content for the single row whose _id equals the session id,
        // with no sort order. onLoadFinished reads only the first row.
        return new CursorLoader(
                getActivity(),
                SampleFacade.CONTENT_URI_DAILY_SESSION,
                DailySessionContract.Columns.PROJECTION,
                "_id=?",
                new String[] {String.valueOf(this.sessionId)},
                null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Drops loads that arrive within 1000 ms of the last handled one, and asks the loader to
        // load again once that window has passed, so the latest data is still shown. lastLoadTime
        // is set only after a handled load, so a dropped load does not extend the window.
        if (System.currentTimeMillis() - this.lastLoadTime < 1000) {
            // The reload waits out the rest of the 1000 ms window. For example, a load arriving
            // 300 ms after the last handled one posts onContentChanged 700 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    loader.onContentChanged();
                }
            }, 1000 - (System.currentTimeMillis() - this.lastLoadTime));
            return;
        }
        // Nothing is updated when the cursor is empty or the fragment has no activity or is
        // detached. In that case lastLoadTime is not touched either.
        if (data != null && data.moveToFirst() && getActivity() != null && !isDetached()) {
            int animationDelay;
            DailySessionContract.DailySessionData sessionData = DailySessionContract.DailySessionData.fromCursor(data);
            this.currentDate = new CalendarDate(sessionData.day, sessionData.month, sessionData.year);
            // This Date constructor takes the year minus 1900 and a zero-based month, so stored
            // month 3 becomes index 2. The date is at midnight in the default time zone.
            Date cal = new Date(sessionData.year - 1900, sessionData.month - 1, sessionData.day);
            String weekday = this.weekdayFormat.format(cal);
            String date = fullDateFormat.format(cal);
            String dateShort = shortDateFormat.format(cal);
            // daysBetween of 0 shows Today and 1 shows Yesterday, each with the short date. Any
            // other value shows the weekday with the full date.
            int daysBetween = DailyProgressUtil.daysBetween(sessionData.year, sessionData.month, sessionData.day);
            if (daysBetween == 0) {
                this.dateBig.setText(R.string.today);
                this.dateSmall.setText(dateShort);
            } else if (daysBetween == 1) {
                this.dateBig.setText(R.string.yesterday);
                this.dateSmall.setText(dateShort);
            } else {
                this.dateBig.setText(weekday);
                this.dateSmall.setText(date);
            }
            int newSteps = sessionData.steps;
            int newCalories = sessionData.calories;
            int newDistance = sessionData.distance;
            int newActiveMinutes = sessionData.activeMinutes;
            int newSleepMinutes = sessionData.sleepMinutes;
            if (AppSettings.store == null) {
                AppSettings.store = new AppSettingsStore();
            }
            AppSettingsStore store = AppSettings.store;
            long lastSessionId = store.lastSessionId.get().longValue();
            int stepDiff = 0;
            int calorieDiff = 0;
            int distanceDiff = 0;
            int activeMinutesDiff = 0;
            int sleepMinutesDiff = 0;
            // Animation starts off and only the refresh branch below turns it on, so pages other
            // than today never animate.
            this.adapter.animateProgress = false;
            this.adapter.animateDiff = false;
            boolean diffAvailable = false;
            if (this.todayOffset == 0) {
                // A different session than last time starts the stored totals at zero, and the
                // stored session id is updated here.
                if (this.sessionId != lastSessionId) {
                    store.lastSessionId.set(Long.valueOf(this.sessionId));
                    store.lastSteps.set(Integer.valueOf(0));
                    store.lastCalories.set(Integer.valueOf(0));
                    store.lastDistance.set(Integer.valueOf(0));
                    store.lastActiveMinutes.set(Integer.valueOf(0));
                    store.lastSleepMinutes.set(Integer.valueOf(0));
                }
                // lastSessionId holds the value read before any reset, so a new session skips this
                // block. Its fresh totals are then shown and stored directly below.
                if (this.sessionId == lastSessionId) {
                    // Without a pending refresh, the stored totals replace the loaded ones. The
                    // rows therefore keep their last values, and the stored values are written
                    // back unchanged.
                    if (!this.refreshPending) {
                        newSteps = store.lastSteps.get().intValue();
                        newCalories = store.lastCalories.get().intValue();
                        newDistance = store.lastDistance.get().intValue();
                        newActiveMinutes = store.lastActiveMinutes.get().intValue();
                        newSleepMinutes = store.lastSleepMinutes.get().intValue();
                    } else {
                        // Each diff is the loaded value minus the stored one. For example, 4200
                        // loaded steps against 3900 stored gives a step diff of 300.
                        stepDiff = sessionData.steps - store.lastSteps.get().intValue();
                        calorieDiff = sessionData.calories - store.lastCalories.get().intValue();
                        distanceDiff = sessionData.distance - store.lastDistance.get().intValue();
                        activeMinutesDiff = sessionData.activeMinutes - store.lastActiveMinutes.get().intValue();
                        sleepMinutesDiff = sessionData.sleepMinutes - store.lastSleepMinutes.get().intValue();
                        // Progress animates only while this page is visible to the user, but diffs
                        // animate whenever a refresh applies.
                        this.adapter.animateProgress = getUserVisibleHint();
                        this.adapter.animateDiff = true;
                        if (stepDiff != 0 || calorieDiff != 0 || distanceDiff != 0 || activeMinutesDiff != 0 || sleepMinutesDiff != 0) {
                            diffAvailable = true;
                        }
                    }
                    // A goal is flagged as reached only on the load that crosses it, with the
                    // stored value below the goal and the new one at or above it. With goal 10000,
                    // stored 9500 and new 10200 it is true; on the next load the stored value is
                    // 10200, so it is false.
                    if (sessionData.stepsGoal > 0) {
                        DailyProgressListAdapter.RowState row = this.adapter.getItemById(0);
                        if (this.todayOffset == 0 && newSteps >= sessionData.stepsGoal) {
                            if (AppSettings.store == null) {
                                AppSettings.store = new AppSettingsStore();
                            }
                            if (AppSettings.store.lastSteps.get().intValue() < sessionData.stepsGoal) {
                                row.goalReached = true;
                            } else {
                                row.goalReached = false;
                            }
                        } else {
                            row.goalReached = false;
                        }
                    }
                    if (sessionData.caloriesGoal > 0) {
                        DailyProgressListAdapter.RowState row = this.adapter.getItemById(3);
                        if (this.todayOffset == 0 && newCalories >= sessionData.caloriesGoal) {
                            if (AppSettings.store == null) {
                                AppSettings.store = new AppSettingsStore();
                            }
                            if (AppSettings.store.lastCalories.get().intValue() < sessionData.caloriesGoal) {
                                row.goalReached = true;
                            } else {
                                row.goalReached = false;
                            }
                        } else {
                            row.goalReached = false;
                        }
                    }
                    if (sessionData.distanceGoal > 0) {
                        DailyProgressListAdapter.RowState row = this.adapter.getItemById(2);
                        if (this.todayOffset == 0 && newDistance >= sessionData.distanceGoal) {
                            if (AppSettings.store == null) {
                                AppSettings.store = new AppSettingsStore();
                            }
                            if (AppSettings.store.lastDistance.get().intValue() < sessionData.distanceGoal) {
                                row.goalReached = true;
                            } else {
                                row.goalReached = false;
                            }
                        } else {
                            row.goalReached = false;
                        }
                    }
                    if (sessionData.activeMinutesGoal > 0) {
                        DailyProgressListAdapter.RowState row = this.adapter.getItemById(1);
                        if (this.todayOffset == 0 && newActiveMinutes >= sessionData.activeMinutesGoal) {
                            if (AppSettings.store == null) {
                                AppSettings.store = new AppSettingsStore();
                            }
                            if (AppSettings.store.lastActiveMinutes.get().intValue() < sessionData.activeMinutesGoal) {
                                row.goalReached = true;
                            } else {
                                row.goalReached = false;
                            }
                        } else {
                            row.goalReached = false;
                        }
                    }
                    if (sessionData.sleepGoal > 0) {
                        DailyProgressListAdapter.RowState row = this.adapter.getItemById(5);
                        if (this.todayOffset == 0 && newSleepMinutes >= sessionData.sleepGoal) {
                            if (AppSettings.store == null) {
                                AppSettings.store = new AppSettingsStore();
                            }
                            if (AppSettings.store.lastSleepMinutes.get().intValue() < sessionData.sleepGoal) {
                                row.goalReached = true;
                            } else {
                                row.goalReached = false;
                            }
                        } else {
                            row.goalReached = false;
                        }
                    }
                }
                // The totals shown are saved as the baseline for the next load's diffs and goal
                // crossings. Pages other than today never write to the store.
                store.lastSessionId.set(Long.valueOf(this.sessionId));
                store.lastSteps.set(Integer.valueOf(newSteps));
                store.lastCalories.set(Integer.valueOf(newCalories));
                store.lastDistance.set(Integer.valueOf(newDistance));
                store.lastActiveMinutes.set(Integer.valueOf(newActiveMinutes));
                store.lastSleepMinutes.set(Integer.valueOf(newSleepMinutes));
            }
            // Row ids are 0 for steps, 1 for active minutes, 2 for distance, 3 for calories and 5
            // for sleep. Each row's startValue keeps the value shown before, so the adapter has
            // both ends of the change.
            DailyProgressListAdapter.RowState stepsRow = this.adapter.getItemById(0);
            int i = sessionData.stepsGoal;
            stepsRow.startValue = stepsRow.value;
            stepsRow.value = newSteps;
            stepsRow.goal = i;
            stepsRow.diff = stepDiff;
            DailyProgressListAdapter.RowState caloriesRow = this.adapter.getItemById(3);
            int i2 = sessionData.caloriesGoal;
            caloriesRow.startValue = caloriesRow.value;
            caloriesRow.value = newCalories;
            caloriesRow.goal = i2;
            caloriesRow.diff = calorieDiff;
            DailyProgressListAdapter.RowState distanceRow = this.adapter.getItemById(2);
            int i3 = sessionData.distanceGoal;
            distanceRow.startValue = distanceRow.value;
            distanceRow.value = newDistance;
            distanceRow.goal = i3;
            distanceRow.diff = distanceDiff;
            DailyProgressListAdapter.RowState activeMinutesRow = this.adapter.getItemById(1);
            i = sessionData.activeMinutesGoal;
            activeMinutesRow.startValue = activeMinutesRow.value;
            activeMinutesRow.value = newActiveMinutes;
            activeMinutesRow.goal = i;
            activeMinutesRow.diff = activeMinutesDiff;
            DailyProgressListAdapter.RowState sleepRow = this.adapter.getItemById(5);
            i = sessionData.sleepGoal;
            sleepRow.startValue = sleepRow.value;
            sleepRow.value = newSleepMinutes;
            sleepRow.goal = i;
            sleepRow.diff = sleepMinutesDiff;
            // Any sleep minutes above 0 count as sleep data, and this decides which upsell row
            // state the adapter shows.
            this.hasSleepData = newSleepMinutes > 0;
            DailyProgressListAdapter.RowType sleepState = DailyProgressUtil.upsellStateFor(this.hasSleepData);
            this.adapter.upsellState = sleepState;
            // Stamped only after a handled load, so throttled loads do not move the 1000 ms
            // window.
            this.lastLoadTime = System.currentTimeMillis();
            this.adapter.notifyDataSetChanged();
            // Row sorting is turned off while the sleep install row is shown and is on for every
            // other upsell state.
            this.list.setSortingEnabled(sleepState != DailyProgressListAdapter.RowType.INSTALL_SLEEP_BETTER);
            if (sessionData.stepsGoal > 0) {
                // For example, 7500 steps with a goal of 10000 gives 0.75. The value can exceed 1,
                // and a goal of 0 or less gives 0, which avoids dividing by zero.
                this.progress = ((float) newSteps) / ((float) sessionData.stepsGoal);
            } else {
                this.progress = 0.0f;
            }

            // The update animates only when a connected sync is pending and at least one total
            // changed.
            if (this.syncResultPending && diffAvailable) {
                animationDelay = 1;
            } else {
                animationDelay = 0;
            }
            this.parentListener.onProgressUpdated(this.sessionId, this.progress, this.currentDate, animationDelay != 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeSyncStatus.CurrentOperation operation) {
        this.syncResultPending = false;
        switch (operation) {
            case AIRPLANE_MODE:
            case BLUETOOTH_OFF:
            case FOREGROUND_CONNECTING_FAILED:
            case NOT_ALLOWED:
                // A failed or blocked sync still marks a refresh, so the next load shows the
                // newest totals from the provider with diffs.
                this.refreshPending = true;
                return;

            case FINISHED_TODAY_ONLY_SYNC:
            case FOREGROUND_OK_DISCONNECTED:
            case FOREGROUND_CONNECTED_OK:
                this.refreshPending = true;
                // A today-only sync refreshes without marking a connected result, so its changes
                // do not trigger the animated progress update.
                this.syncResultPending = !operation.equals(MeSyncStatus.CurrentOperation.FINISHED_TODAY_ONLY_SYNC);
                final Handler handler = new Handler() {
                    @Override
                    public final void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Set again here because a busy status arriving within the 1000 ms clears
                        // the flag. The restart is skipped if the fragment has lost its activity
                        // by then.
                        DailyProgressFragment.this.refreshPending = true;
                        if (DailyProgressFragment.this.getActivity() != null) {
                            DailyProgressFragment.this.getActivity().getSupportLoaderManager().restartLoader(DailyProgressFragment.this.loaderId, null, DailyProgressFragment.this);
                        }
                    }
                };
                handler.sendEmptyMessageDelayed(0, 1000);
                return;

            case CALCULATING_DATA:
            case SYNCING_DRADATRO:
            case CONNECTING:
                // Once a sync is working, the add-manual-sleep upsell is hidden. The flag is
                // cleared, so loads keep showing the stored totals until a result arrives.
                this.refreshPending = false;
                if (this.adapter != null && this.adapter.upsellState == DailyProgressListAdapter.RowType.ADD_MANUAL_SLEEP) {
                    this.adapter.upsellState = DailyProgressListAdapter.RowType.GONE;
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                return;

            // This case does the same as the busy states above for the wearable and Google Fit
            // sync steps.
            case SYNCING_WEARABLE_DATA:
            case SYNCING_GOOGLE_FIT:
                this.refreshPending = false;
                if (this.adapter != null && this.adapter.upsellState == DailyProgressListAdapter.RowType.ADD_MANUAL_SLEEP) {
                    this.adapter.upsellState = DailyProgressListAdapter.RowType.GONE;
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                return;

            default:
                return;
        }
    }

    /**
     * Swipe-to-refresh is off while the list's own scroll runs and back on when it ends. Both
     * callbacks do nothing when no parent listener is attached.
     */
    @Override
    public final void onListScrollStarted() {
        if (this.parentListener != null) {
            if (this.parentFragment.swipeRefreshLayout != null) {
                this.parentFragment.swipeRefreshLayout.setEnabled(false);
            }
            this.parentListener.onScrollStarted();
        }
    }

    @Override
    public final void onListScrollEnded() {
        if (this.parentListener != null) {
            if (this.parentFragment.swipeRefreshLayout != null) {
                this.parentFragment.swipeRefreshLayout.setEnabled(true);
            }
            this.parentListener.onScrollEnded();
        }
    }

    /**
     * Opens the add-sleep screen for the night before the day shown, with request code 123. If no
     * activity can handle it, the failure is logged and nothing else happens.
     */
    @Override
    public final void onAddSleepClick() {
        try {
            if (getActivity() != null) {
                Long date;
                if (this.currentDate != null) {
                    CalendarDate d = new CalendarDate(this.currentDate.day, this.currentDate.month, this.currentDate.year);
                    Calendar cal = d.toCalendar();
                    // Calendar handles month and year rollover, so day 1 of month 3 becomes the
                    // last day of month 2. The +1 converts Calendar's zero-based month back.
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    d.day = cal.get(Calendar.DAY_OF_MONTH);
                    d.month = cal.get(Calendar.MONTH) + 1;
                    d.year = cal.get(Calendar.YEAR);
                    date = d.toTimestamp();
                } else {
                    TimeZone zone = TimeZone.getDefault();
                    // Without a loaded date, today is taken in a fixed-offset zone that uses the
                    // default zone's current offset, and then one day is subtracted as above.
                    CalendarDate d = new CalendarDate(new GregorianCalendar(new SimpleTimeZone(zone.getOffset(GregorianCalendar.getInstance(zone).getTimeInMillis()), "")));
                    Calendar cal = d.toCalendar();
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    d.day = cal.get(Calendar.DAY_OF_MONTH);
                    d.month = cal.get(Calendar.MONTH) + 1;
                    d.year = cal.get(Calendar.YEAR);
                    date = d.toTimestamp();
                }
                getActivity().startActivityForResult(DailyProgressUtil.createAddSleepIntent(getActivity(), date, null), 123);
            }
        } catch (ActivityNotFoundException e) {
            AppLogger.logError("DailyProgressFragment", "onAddSleepClicked", e);
        }
    }

    @Override
    public final void onDismiss() {
        if (AppSettings.store == null) {
            AppSettings.store = new AppSettingsStore();
        }
        AppSettings.store.dailyProgressShown.set(true);
        this.adapter.upsellState = DailyProgressUtil.upsellStateFor(this.hasSleepData);
        this.adapter.notifyDataSetChanged();
        if (this.parentFragment != null) {
            this.parentFragment.pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onInstallClick() {
        Activity a = getActivity();
        if (a != null) {
            try {
                a.startActivity(DailyProgressUtil.createSettingsIntent());
            } catch (Exception e) {

            }
        }
        if (this.parentFragment != null) {
            this.parentFragment.pagerAdapter.notifyDataSetChanged();
        }
    }
}
