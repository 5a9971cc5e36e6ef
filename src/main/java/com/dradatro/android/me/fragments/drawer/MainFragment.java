/*
 * Runs the main daily-progress screen: a ViewPager of per-day pages filled from a cursor of daily
 * sessions, an avatar showing the selected day's progress, a streak badge, a tips menu action, and
 * a pull-to-refresh area that shows sync status. onViewCreated sets up the views, observers,
 * EventBus and the loader, and onDestroyView removes the EventBus, observer, subscription and
 * overlay registrations. onLoadFinished rebuilds the adapter's id array oldest-first and jumps to
 * the selected day; page selection and progress callbacks then update the avatar and streak badge.
 * Sync events and pull gestures update the status label through delayed Handler messages, and a
 * finished sync schedules a streak-popup check that reads and writes the shared MainState
 * singleton.
 */
package com.dradatro.android.me.fragments.drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.MeSwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import com.dradatro.android.btle.wearable.data.BatteryConfigData;
import com.dradatro.android.btle.wearable.data.SetModeData;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.me.activities.StreakPopupActivity;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.fragments.DailyProgressFragment;
import com.dradatro.android.me.fragments.DailyProgressArrowVisibilityUpdater;
import com.dradatro.android.me.fragments.ProfileFragment;
import com.dradatro.android.me.fragments.dialog.NoStreaksDialogFragment;
import com.dradatro.android.me.fragments.dialog.RateUsDialog;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.models.Streak;
import com.dradatro.android.me.receivers.DradatroTimeZoneChangedReceiver;
import com.dradatro.android.me.receivers.TimeChangedBroadcastReceiver;
import com.dradatro.android.me.services.ForegroundSyncService;

import gueei.binding.IObservable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.Action1;
import app.ActionBarActivity;
import app.ActionSubscriber;
import app.Actions;
import app.AppContext;
import app.AppLogger;
import app.AvatarView;
import app.BackgroundHelper;
import app.BaseFragment;
import app.BatteryLevels;
import app.BitmapLoader;
import app.BufferConfig;
import app.CapabilityInfo;
import app.CompositeDisposable;
import app.ContainerHost;
import app.DailyPagerAdapter;
import app.DailyProgressUtil;
import app.DailySessionContract;
import app.DeviceCapabilities;
import app.DurationFormatter;
import app.ErrorActions;
import app.FeatureFlags;
import app.FeatureFlagsExtra;
import app.ImageListener;
import app.ImageLoader;
import app.ImageRequest;
import app.LiftOperator;
import app.LocalDate;
import app.MainState;
import app.MainStateHolder;
import app.ObserveOnOperator;
import app.PreferencesHelper;
import app.RateUsSettings;
import app.RateUsSettingsHolder;
import app.RxObservable;
import app.Scheduler;
import app.SchedulerProvider;
import app.SchedulingObservable;
import app.SessionRepository;
import app.SetModeCommand;
import app.ShareData;
import app.ShareImageHelper;
import app.ShareOptions;
import app.ShareRenderer;
import app.SleepContract;
import app.SleepStore;
import app.StarsView;
import app.StreakManager;
import app.StreakView;
import app.SyncHelper;
import app.SyncStateView;
import app.TimeFrameHost;
import app.TipsActivity;
import app.TipsView;
import app.TypedImageRequest;
import app.UserSession;
import app.VersionKey;
import app.WearableConnection;
import app.WearableDevices;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener, DailyProgressFragment.Listener,
        LoaderManager.LoaderCallbacks, View.OnClickListener, Observer {
    @InjectView(R.id.fragment_main_avatar)
    AvatarView avatar;
    @InjectView(R.id.fragment_main_avatar_image_dummy)
    ImageView avatarImageDummy;
    @InjectView(R.id.fragment_main_pager)
    ViewPager pager;
    @InjectView(R.id.fragment_main_stars)
    StarsView starsView;
    @InjectView(R.id.fragment_main_streak_view)
    StreakView streakView;
    @InjectView(R.id.fragment_main_swipe_refresh_layout)
    public MeSwipeRefreshLayout swipeRefreshLayout;
    /**
     * syncStateContainer and syncStateView are bound to the same view: the container reference is
     * used for its label and icon, and the View reference only for the vertical translation while
     * pulling.
     */
    @InjectView(R.id.fragment_main_sync_state)
    SyncStateView syncStateContainer;
    @InjectView(R.id.fragment_main_sync_state)
    View syncStateView;
    private MenuItem tipsMenuItem;
    public DailyPagerAdapter pagerAdapter;
    /**
     * Lives in the activity's overlay container, not in this fragment's layout. onViewCreated sets
     * it, and onDestroyView removes every view from that container.
     */
    ImageView blurredBackgroundImage;
    /**
     * In-memory sleep flag. Every sleep check ORs it with the persisted sleep-mode preference, so
     * either one being true counts as sleep mode.
     */
    boolean sleepModeActive;
    private TipsView tipsView;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * -1 means the launching intent carried no sleep start time. onResume reads the extra, and
     * scrollToSelectedDay uses it to step back from today's page.
     */
    private long sleepStartTime = -1L;
    /**
     * selectedDayId is the session id of the page on screen. lastDayId is the id of the newest day
     * that is not in the future, and onLoadFinished sets both. When they are equal, today's page
     * is selected, which onProgressUpdated relies on.
     */
    private long selectedDayId = 0L;
    private long lastDayId = 0L;
    /**
     * -1 until a battery reading arrives from the SYNCING_WEARABLE_DATA request. Only a reading
     * from 0 to 20 counts as low in the sync-success branch, so an unknown level never does.
     */
    int batteryLevel = -1;
    /**
     * tipsAnimated limits the count-up animation to once per new sleep. returnedFromTips is set by
     * openTips so that the next onResume skips the new-sleep check and fades the tips view back
     * in.
     */
    private boolean tipsAnimated = false;
    private boolean returnedFromTips = false;
    /**
     * The two hint flags record which hint the pull listener last showed, so each hint is set only
     * once per crossing. syncMessageShowing stays true for the 5 s that a showSyncMessage message
     * is up, and during that time it blocks showSyncResult and the hiding done after a pull is
     * released.
     */
    boolean pullToRefreshShown = false;
    boolean releaseHintShown = false;
    boolean syncMessageShowing = false;
    /**
     * MainState's stateChanged property can notify from any thread, so the update is posted to the
     * UI thread. When the fragment has no activity, the change is dropped.
     */
    private gueei.binding.Observer tipsStateObserver = new gueei.binding.Observer() {
        @Override
        public final void onPropertyChanged(IObservable<?> observable, Collection<Object> collection) {
            Activity activity = MainFragment.this.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        updateTips(true);
                    }
                });
            }
        }
    };

    /**
     * Rows arrive newest first, because onCreateLoader sorts by calendarDate descending, so any
     * future-dated rows come first. The first pass counts the rows that are not in the future. The
     * second pass skips the future rows and fills itemIds backwards, so the oldest day sits at
     * index 0 and today at the end. Example: rows for tomorrow, today and yesterday give dayCount
     * 2, futureCount 1 and itemIds [yesterday, today]. A null or empty cursor leaves the pager as
     * it is.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        if (cursor != null && cursor.moveToFirst()) {
            int dayCount = 0;
            TimeZone timeZone;
            // Today is computed in a fixed-offset zone built from the default zone's current
            // offset, so the date follows local wall-clock time, including any daylight-saving
            // shift now in effect.
            LocalDate today = new LocalDate(new GregorianCalendar(new SimpleTimeZone((timeZone = TimeZone.getDefault())
                    .getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis()), "")));
            // count the days that are not in the future
            for (int row = 0; row < cursor.getCount(); row++) {
                // LocalDate.parse reads the calendarDate alias built in SQL by onCreateLoader. A
                // row dated today counts; only dates strictly after today are left out.
                if (!LocalDate.parse(cursor.getString(cursor.getColumnIndexOrThrow("calendarDate"))).toCalendar()
                        .after(today.toCalendar())) {
                    dayCount++;
                }
                cursor.moveToNext();
            }
            int futureCount = cursor.getCount() - dayCount;
            long[] itemIds = new long[dayCount];
            cursor.moveToFirst();
            // From the first row, move(futureCount) skips the future rows. The loop then reads
            // exactly dayCount rows, so it ends on the cursor's last row.
            cursor.move(futureCount);
            for (int index = 0; index < dayCount; index++) {
                itemIds[dayCount - 1 - index] = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                cursor.moveToNext();
            }
            // The pager is rebuilt only when the id list changed, so a reload with the same data
            // keeps the user's current page.
            if (!Arrays.equals(itemIds, pagerAdapter.itemIds)) {
                // With no past or present days, selectedDayId and lastDayId keep their old values.
                // Otherwise both point at the newest non-future day, the last entry in the array.
                if (dayCount > 0) {
                    selectedDayId = itemIds[itemIds.length - 1];
                    lastDayId = selectedDayId;
                }
                pager.setPageTransformer(false, null);
                DailyPagerAdapter adapter = pagerAdapter;
                adapter.itemIds = itemIds;
                adapter.pageCount = itemIds.length;
                // Page fragments that already exist are updated in place with their distance from
                // today. With 5 pages, position 0 gets daysAgo 4 and maxDaysAgo 4, and position 4
                // gets daysAgo 0. The arrow update is posted to that fragment's UI thread only
                // while it has an activity.
                for (int position = 0; position < adapter.getCount(); position++) {
                    // tag under which the pager adapter stores its page fragments
                    Fragment fragment = adapter.fragmentManager.findFragmentByTag("android:switcher:2131886752:"
                            + adapter.getItemId(position));
                    if (fragment instanceof DailyProgressFragment) {
                        DailyProgressFragment dailyFragment = (DailyProgressFragment) fragment;
                        int daysAgo = adapter.pageCount - position - 1;
                        int maxDaysAgo = adapter.pageCount - 1;
                        dailyFragment.daysAgo = daysAgo;
                        dailyFragment.maxDaysAgo = maxDaysAgo;
                        if (dailyFragment.getActivity() != null) {
                            dailyFragment.getActivity().runOnUiThread(
                                    new DailyProgressArrowVisibilityUpdater(dailyFragment, daysAgo, maxDaysAgo));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Runs after notifyDataSetChanged so the new page count applies. It jumps to
                // today's page, or to the day from the intent's sleep start, and clears the
                // launching intent's action.
                scrollToSelectedDay();
            }
        }
    }

    /**
     * True when either the in-memory flag or the persisted preference is set; a preference that
     * was never written reads as false.
     */
    private boolean isSleepModeActive() {
        return sleepModeActive || PreferencesHelper.get(getActivity()).preferences
                .getBoolean("orbitCacheSleepModeActive", false);
    }

    /**
     * Used by the manual pull-to-refresh. It starts the spinner and shows the syncing label with
     * the reload icon at full alpha.
     */
    private void showSyncing() {
        swipeRefreshLayout.setRefreshing(true);
        SyncStateView container = syncStateContainer;
        String string = container.getResources().getString(R.string.syncing);
        container.label.setText(string);
        container.setMessageIcon(R.drawable.ic_action_reload);
        container.label.setAlpha(255.0F);
        container.icon.setAlpha(255.0F);
    }

    /**
     * With no streaks at all, opens the no-streaks dialog. Otherwise it picks a popup type by
     * comparing the current streak with the streak on the day being shown.
     */
    private void onStreakViewClicked() {
        if (StreakManager.getInstance().streaks.size() == 0) {
            NoStreaksDialogFragment.newInstance().show(getChildFragmentManager(), "NoStreaksDialogFragment");
            return;
        }
        // Finds the visible page's fragment by the pager's fragment tag. If that fragment doesn't
        // exist yet, the record-streak popup is shown.
        int currentItem = pager.getCurrentItem();
        DailyPagerAdapter adapter = pagerAdapter;
        DailyProgressFragment fragment = (DailyProgressFragment) adapter.fragmentManager
                .findFragmentByTag("android:switcher:2131886752:" + adapter.getItemId(currentItem));
        if (fragment != null) {
            boolean hasTodayStreak = StreakManager.getInstance().hasTodayStreak();
            StreakManager manager = StreakManager.getInstance();
            Streak currentStreak;
            // A currentIndex below 0 means there is no current streak; today's streak then stands
            // in when one exists.
            if (manager.currentIndex >= 0) {
                currentStreak = manager.streaks.get(manager.currentIndex);
            } else {
                currentStreak = null;
            }
            if (currentStreak == null && hasTodayStreak) {
                currentStreak = StreakManager.getInstance().getTodayStreak();
            }
            Streak dayStreak = StreakManager.getInstance().getStreakOn(fragment.currentDate);
            TimeZone timeZone;
            // When no stored streak covers the shown day, but that day is today and a today streak
            // exists, the today streak is used, so today's page can match the current streak.
            if (dayStreak == null
                    && fragment.currentDate.equals(new LocalDate(new GregorianCalendar(new SimpleTimeZone((timeZone = TimeZone
                    .getDefault()).getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis()), ""))))
                    && hasTodayStreak) {
                dayStreak = StreakManager.getInstance().getTodayStreak();
            }
            // If both sides hold the same streak, the popup is record-extended when that streak is
            // also the record, and current-streak otherwise. A mismatch or a missing streak shows
            // the record popup.
            if (currentStreak != null && dayStreak != null && currentStreak.equals(dayStreak)) {
                StreakManager recordManager = StreakManager.getInstance();
                if (recordManager.recordIndex >= 0
                        ? recordManager.streaks.get(recordManager.recordIndex).equals(dayStreak) : false) {
                    startStreakPopup(StreakPopupActivity.PopupType.RecordStreakExtended);
                    return;
                }
                startStreakPopup(StreakPopupActivity.PopupType.CurrentStreak);
                return;
            }
            startStreakPopup(StreakPopupActivity.PopupType.RecordStreak);
            return;
        }
        startStreakPopup(StreakPopupActivity.PopupType.RecordStreak);
    }

    /**
     * Shows a tick and the given message and refreshes the avatar. After 1.5 s it either switches
     * to the sleep-mode message or hides the label and icon, and stops the spinner. 1 s after that
     * it checks whether a streak popup is due. Nothing happens while a showSyncMessage message is
     * up or when the activity or views are gone.
     */
    private void showSyncResult(int messageRes) {
        if (getActivity() != null && !isDetached() && avatar != null && syncStateContainer != null
                && !syncMessageShowing) {
            SyncStateView container = syncStateContainer;
            String string = container.getResources().getString(messageRes);
            container.label.setText(string);
            container.setMessageIcon(R.drawable.ic_action_tick);
            container.label.setAlpha(255.0F);
            container.icon.setAlpha(255.0F);
            updateAvatar();
            // The no-argument Handler binds to the calling thread's looper, so the delayed steps
            // run on the thread that called this method.
            new Handler() {
                @Override
                public final void handleMessage(Message message) {
                    super.handleMessage(message);
                    // The views may have been reset during the 1.5 s delay, so avatar and
                    // swipeRefreshLayout are checked again before use.
                    if (avatar != null) {
                        if (isSleepModeActive() && SyncHelper.isEnabled()) {
                            showSleepModeMessage();
                        } else {
                            avatar.reset();
                            SyncStateView container = syncStateContainer;
                            container.icon.clearAnimation();
                            container.label.setAlpha(0.0F);
                            container.icon.setAlpha(0.0F);
                        }
                    }
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    new Handler() {
                        @Override
                        public final void handleMessage(Message message) {
                            super.handleMessage(message);
                            checkStreakPopup();
                        }
                    }.sendEmptyMessageDelayed(0, 1000L);
                }
            }.sendEmptyMessageDelayed(0, 1500L);
        }
    }

    /**
     * Delays showSyncResult by delayMillis on the calling thread's looper. Callers here use 300 ms
     * after a successful sync and 1000 ms for the new-data message.
     */
    private void postSyncResult(@StringRes final int messageRes, long delayMillis) {
        new Handler() {
            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);
                showSyncResult(messageRes);
            }
        }.sendEmptyMessageDelayed(0, delayMillis);
    }

    /**
     * Builds the share options, saves the rendered bitmap and computes the selected day's count
     * and goal percentage. It then starts SharingService with that data and opens the share screen
     * with the data and options as extras.
     */
    private void share(Bitmap bitmap) throws Exception {
        ShareOptions shareOptions = new ShareOptions();
        // Share targets are switched on or off one by one. The message and subject stay empty, and
        // the saved bitmap is attached as an image file.
        shareOptions.showFacebook = false;
        shareOptions.showTwitter = true;
        shareOptions.message = "";
        shareOptions.showWhatsApp = true;
        shareOptions.showEmail = true;
        shareOptions.subject = "";
        shareOptions.showMore = true;
        // The bitmap is written to storage before its path goes into the options. Any exception
        // thrown by this method reaches the menu callback, which logs it.
        String imagePath = ShareImageHelper.saveBitmap(bitmap, getActivity()).toString();
        shareOptions.useImage = true;
        shareOptions.imagePath = imagePath;
        shareOptions.showClipboard = false;
        shareOptions.showSave = true;
        DailySessionContract.Session dailySession = SessionRepository.getInstance(getActivity())
                .getDailySession(selectedDayId);
        // The count is grouped by the current locale, for example 12345 becomes "12,345" in an
        // English locale. The percentage is count / goal × 100, rounded, so 7500 of 10000 gives
        // 75. A goal of 0 makes the float division infinite, which Math.round turns into
        // Integer.MAX_VALUE, or NaN when the count is also 0, which rounds to 0.
        String format = String.format(getResources().getConfiguration().locale, "%,d",
                Integer.valueOf(dailySession.count));
        int round = Math.round((float) dailySession.count / dailySession.goal * 100.0F);
        ShareData shareData = new ShareData(format, round);
        // The sharing service and the share screen receive the same ShareData instance.
        Intent createIntent = SharingService.createIntent(getActivity(), shareData);
        getActivity().startService(createIntent);
        Intent intent = new Intent(getActivity(), ShareImageHelper.class);
        intent.putExtra("sharingInfo", shareData);
        intent.putExtra("sharingOptions", shareOptions);
        startActivity(intent);
    }

    /**
     * Decides whether a streak popup should follow a sync, using the start date and length of the
     * last streak shown, both stored in MainState. It runs only while the fragment is resumed and
     * its activity is not finishing.
     */
    private void checkStreakPopup() {
        if (getActivity() != null && !getActivity().isFinishing() && isResumed()) {
            if (MainStateHolder.instance == null) {
                MainStateHolder.instance = new MainState();
            }
            MainState mainState = MainStateHolder.instance;
            // An empty stored start date is treated as no popup having been shown yet.
            boolean neverShown = mainState.lastShownStreakStart.get().equals("");
            boolean hasTodayStreak = StreakManager.getInstance().hasTodayStreak();
            StreakManager manager = StreakManager.getInstance();
            Streak streak;
            if (manager.currentIndex >= 0) {
                streak = manager.streaks.get(manager.currentIndex);
            } else {
                streak = null;
            }
            // When there is neither a current nor a today streak, nothing is shown. If the stored
            // start date equals yesterday, the stored length is reset to 0, so a later streak with
            // that start can pass the comparison below.
            if (streak == null && !hasTodayStreak) {
                TimeZone timeZone;
                LocalDate yesterday;
                Calendar calendar = (yesterday = new LocalDate(new GregorianCalendar(new SimpleTimeZone((timeZone = TimeZone
                        .getDefault()).getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis()), ""))))
                        .toCalendar();
                // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR; MONTH is
                // zero-based, hence the + 1. Stepping back one day crosses month and year
                // boundaries, so 1 March becomes the last day of February.
                calendar.add(5, -1);
                yesterday.day = calendar.get(5);
                yesterday.month = calendar.get(2) + 1;
                yesterday.year = calendar.get(1);
                String yesterdayFormatted = yesterday.format();
                if (mainState.lastShownStreakStart.get().equals(yesterdayFormatted)) {
                    if (MainStateHolder.instance == null) {
                        MainStateHolder.instance = new MainState();
                    }
                    MainStateHolder.instance.lastShownStreakLength.set(Integer.valueOf(0));
                }
                return;
            }
            // A today streak takes priority over the current streak. From here on, streak is
            // non-null because the case with neither returned above.
            if (hasTodayStreak) {
                streak = StreakManager.getInstance().getTodayStreak();
            }
            boolean sameStart = streak.startDate.format().equals(mainState.lastShownStreakStart.get());
            boolean shorter = streak.getLength() < mainState.lastShownStreakLength.get().intValue();
            // If a streak with the same start is now shorter than the stored length, the stored
            // length is reset to 0 so the next check does not treat it as already shown.
            if (sameStart && shorter) {
                if (MainStateHolder.instance == null) {
                    MainStateHolder.instance = new MainState();
                }
                MainStateHolder.instance.lastShownStreakLength.set(Integer.valueOf(0));
            }
            if (MainStateHolder.instance == null) {
                MainStateHolder.instance = new MainState();
            }
            MainState currentState = MainStateHolder.instance;
            // Only a streak whose start or length differs from the stored pair can trigger a
            // popup. It then shows when nothing was shown before, at length 2 with no today
            // streak, at any multiple of 5 (5, 10, 15 and so on), or when it is exactly one day
            // longer than the previous streak, for example 8 after a 7-day streak. The shown
            // streak's start and length are then stored, so the same streak at the same length
            // does not pop up twice.
            if (!(currentState.lastShownStreakStart.get().equals(streak.startDate.format())
                    && currentState.lastShownStreakLength.get().intValue() == streak.getLength())) {
                StreakManager recordManager = StreakManager.getInstance();
                boolean isRecord = recordManager.recordIndex >= 0
                        ? recordManager.streaks.get(recordManager.recordIndex).equals(streak) : false;
                Streak previousStreak = StreakManager.getInstance().getPreviousStreak();
                boolean beatsPrevious = previousStreak != null && streak.getLength() == previousStreak.getLength() + 1;
                if (neverShown || streak.getLength() == 2 && !hasTodayStreak || streak.getLength() % 5 == 0
                        || beatsPrevious) {
                    if (isRecord) {
                        startStreakPopup(StreakPopupActivity.PopupType.RecordStreakExtended);
                    } else {
                        startStreakPopup(StreakPopupActivity.PopupType.CurrentStreak);
                    }
                    if (MainStateHolder.instance == null) {
                        MainStateHolder.instance = new MainState();
                    }
                    MainState shownState = MainStateHolder.instance;
                    shownState.lastShownStreakStart.set(streak.startDate.format());
                    shownState.lastShownStreakLength.set(Integer.valueOf(streak.getLength()));
                }
            }
        }
    }

    /**
     * Opens the tips screen with the centre of the tips view as its origin. For example, a 48 × 48
     * view at screen position 100,40 gives x = 124 and y = 64. It disables the window transition
     * and fades the tips view out over 200 ms; returnedFromTips makes onResume fade it back in.
     */
    private void openTips() {
        int[] location = new int[2];
        tipsView.getLocationOnScreen(location);
        int x = location[0] + tipsView.getWidth() / 2;
        int y = location[1] + tipsView.getHeight() / 2;
        Intent intent = new Intent(getActivity(), TipsActivity.class);
        intent.putExtra("TipsActivity.x", x);
        intent.putExtra("TipsActivity.y", y);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
        returnedFromTips = true;
        tipsView.animate().alpha(0.0F).setDuration(200L).start();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needed so that onCreateOptionsMenu runs; that is where tipsView, tipsMenuItem and the
        // share action are set up.
        setHasOptionsMenu(true);
    }

    /**
     * The observer, subscription, EventBus and overlay registrations made here are undone in
     * onDestroyView, so any new registration added here needs a matching removal there.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The blurred background is inflated into the activity's overlay container, outside this
        // fragment's view tree, with attachToRoot false, and is then added to that container by
        // hand.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.view_blurred_background, ((ContainerHost) getActivity()).getOverlayContainer(), false);
        blurredBackgroundImage = (ImageView) viewGroup.findViewById(R.id.view_blurred_background_image);
        ((ContainerHost) getActivity()).getOverlayContainer().addView(viewGroup);
        // refresh the background on the main thread whenever the avatar changes
        CompositeDisposable subscriptions = this.disposables;
        RxObservable avatarObservable = UserSession.current().avatarHolder.asObservable();
        Scheduler scheduler = SchedulerProvider.mainThread();
        int bufferSize = BufferConfig.SIZE;
        RxObservable observedAvatar;
        // The avatar stream is moved to the main thread. A SchedulingObservable schedules itself;
        // any other observable is wrapped in an observe-on operator with a buffer of
        // BufferConfig.SIZE. The resulting subscription is held in disposables, which
        // onDestroyView clears.
        if (avatarObservable instanceof SchedulingObservable) {
            observedAvatar = ((SchedulingObservable) avatarObservable).scheduleOn(scheduler);
        } else {
            ObserveOnOperator operator = new ObserveOnOperator<>(scheduler, bufferSize);
            observedAvatar = RxObservable.create(new LiftOperator(avatarObservable.onSubscribe, operator));
        }
        Action1 onAvatarChanged = new Action1() {
            @Override
            public final void call(Object value) {
                BackgroundHelper.refreshBackground(MainFragment.this.getActivity());
            }
        };
        Action1 onError = ErrorActions.NOT_IMPLEMENTED;
        Actions.EmptyAction onCompleted = Actions.empty();
        subscriptions.add(RxObservable.subscribe(new ActionSubscriber(onAvatarChanged, onError, onCompleted),
                observedAvatar));
        if (MainStateHolder.instance == null) {
            MainStateHolder.instance = new MainState();
        }
        // stateChanged notifications go to tipsStateObserver. Both time receivers call update(),
        // which restarts the loader so the pages follow a new date or zone.
        MainStateHolder.instance.stateChanged.subscribe(tipsStateObserver);
        TimeChangedBroadcastReceiver.getInstance().addObserver(this);
        DradatroTimeZoneChangedReceiver.getInstance().addObserver(this);
        avatar.setOnClickListener(this);
        // The refresh area is made tall enough for the page header plus five list rows, as given
        // by the two dimension resources.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.daily_progress_fragment_header_height)
                + getResources().getDimensionPixelSize(R.dimen.daily_progress_fragment_list_item_height) * 5;
        ViewGroup.LayoutParams layoutParams = swipeRefreshLayout.getLayoutParams();
        layoutParams.height = dimensionPixelSize;
        swipeRefreshLayout.setLayoutParams(layoutParams);
        // The adapter gets the child fragment manager, which is where the page fragments are later
        // looked up by tag.
        pagerAdapter = new DailyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.main_pager_margin));
        streakView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onStreakViewClicked();
            }
        });
        // Type 1 is the dip unit, so this is 8 dp in pixels. The streak view's hit rect grows by
        // that amount on every side. The work is posted so it runs after layout has given the
        // streak view its bounds, and any failure is only logged.
        final float applyDimension = TypedValue.applyDimension(1, 8.0F, getResources().getDisplayMetrics());
        final ViewGroup streakViewParent = (ViewGroup) streakView.getParent();
        // enlarge the touch area of the streak view
        streakViewParent.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    Rect rect = new Rect();
                    MainFragment.this.streakView.getHitRect(rect);
                    rect.top = (int) (rect.top - applyDimension);
                    rect.left = (int) (rect.left - applyDimension);
                    rect.right = (int) (rect.right + applyDimension);
                    rect.bottom = (int) (rect.bottom + applyDimension);
                    streakViewParent.setTouchDelegate(new TouchDelegate(rect, MainFragment.this.streakView));
                } catch (Exception e) {
                    AppLogger.error("MainFragment", "streakViewParent::run", e);
                }
            }
        });
        swipeRefreshLayout.setShowCircleView(false);
        swipeRefreshLayout.setProgressViewOffsetStart(0);
        // The pull distance beyond which releasing starts a refresh; it is read once here and used
        // by the offset listener below.
        final int distanceToTriggerSync = swipeRefreshLayout.getDistanceToTriggerSync();
        swipeRefreshLayout.setOnOffsetChangedListener(new MeSwipeRefreshLayout.OnOffsetChangedListener() {
            // Between 0 and the threshold, the pull hint appears, but only while no wearable is
            // connected. Past the threshold the release hint appears. Back at offset 0, both flags
            // reset. The two flags make each hint text set once per crossing rather than on every
            // offset change.
            @Override
            public final void onOffsetChanged(int offset) {
                if (offset > 0 && offset < distanceToTriggerSync && !pullToRefreshShown
                        && !WearableConnection.getInstance().connected) {
                    pullToRefreshShown = true;
                    releaseHintShown = false;
                    SyncStateView container = syncStateContainer;
                    String string = container.getResources().getString(R.string.pull_to_refresh);
                    container.label.setText(string);
                    container.setMessageIcon(R.drawable.ic_arrow_down);
                    container.label.setAlpha(255.0F);
                    container.icon.setAlpha(255.0F);
                } else if (offset > distanceToTriggerSync && !releaseHintShown) {
                    pullToRefreshShown = false;
                    releaseHintShown = true;
                    SyncStateView container = syncStateContainer;
                    String string = container.getResources().getString(R.string.pull_to_refresh_release);
                    container.label.setText(string);
                    container.setMessageIcon(R.drawable.ic_arrow_down);
                    container.label.setAlpha(255.0F);
                    container.icon.setAlpha(255.0F);
                } else if (offset == 0 && (pullToRefreshShown || releaseHintShown)) {
                    pullToRefreshShown = false;
                    releaseHintShown = false;
                    // The reset waits 100 ms. It then shows the sleep-mode message, or hides the
                    // label and icon unless a wearable is connected or a sync message is showing.
                    new Handler() {
                        @Override
                        public final void handleMessage(Message message) {
                            super.handleMessage(message);
                            if (isSleepModeActive()) {
                                showSleepModeMessage();
                                return;
                            }
                            if (!WearableConnection.getInstance().connected && !syncMessageShowing) {
                                SyncStateView container = syncStateContainer;
                                container.icon.clearAnimation();
                                container.label.setAlpha(0.0F);
                                container.icon.setAlpha(0.0F);
                            }
                        }
                    }.sendEmptyMessageDelayed(0, 100L);
                }
                // The pager and the status view move down with the pull distance.
                pager.setTranslationY(offset);
                syncStateView.setTranslationY(offset);
                SyncStateView container = syncStateContainer;
                float position = offset;
                float distance = distanceToTriggerSync;
                // rotate the arrow while pulling, up to half a turn
                if (position < distance) {
                    // Example: with a 200 px threshold, an offset of 50 gives 45° and 100 gives
                    // 90°. At or past the threshold the rotation stays at 180°.
                    container.iconRotation = 180.0F / distance * position;
                    container.icon.setRotation(container.iconRotation);
                    return;
                }
                if (container.iconRotation < 180.0F) {
                    container.iconRotation = 180.0F;
                    container.icon.setRotation(container.iconRotation);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new MeSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // A manual refresh shows the syncing state, starts the foreground sync service and
                // animates to the last page, which is today.
                showSyncing();
                ForegroundSyncService.start(getActivity());
                pager.setCurrentItem(pagerAdapter.getCount() - 1, true);
            }
        });
        if (MainStateHolder.instance == null) {
            MainStateHolder.instance = new MainState();
        }
        // Rate-us is offered only if it has not been shown, the user has at least 3 sessions, the
        // stored session count is positive and the settings allow it. The shown flag is set before
        // the dialog opens, so it is offered once.
        if (!MainStateHolder.instance.rateUsShown.get().booleanValue()) {
            List sessionList = SessionRepository.getInstance(getActivity())
                    .getSessionList(UserSession.current().userIdHolder.get().longValue());
            if (MainStateHolder.instance == null) {
                MainStateHolder.instance = new MainState();
            }
            int intValue = MainStateHolder.instance.sessionCount.get().intValue();
            if (sessionList.size() >= 3 && intValue > 0) {
                if (RateUsSettingsHolder.instance == null) {
                    RateUsSettingsHolder.instance = new RateUsSettings();
                }
                if (RateUsSettingsHolder.instance.shouldShow.get().booleanValue()) {
                    if (MainStateHolder.instance == null) {
                        MainStateHolder.instance = new MainState();
                    }
                    MainStateHolder.instance.rateUsShown.set(Boolean.valueOf(true));
                    RateUsDialog.newInstance().show(getFragmentManager(), "rate_us_dialog");
                }
            }
        }
        // From here until onDestroyView, EventBus delivers sync status events to
        // onEventMainThread. forceLoad starts the daily-session query straight away.
        EventBus.getDefault().register(this);
        getLoaderManager().initLoader(0, null, this).forceLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen to tracking and initialises DailyProgressUtil each time the fragment
        // starts.
        AppContext.getInstance().configuration.getTrackingReporter().trackScreen(getActivity(), "main");
        DailyProgressUtil.init(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // After returning from the tips screen, the tips are refreshed without the new-sleep check
        // and faded back in. Otherwise the new-sleep check runs and may animate the count.
        if (returnedFromTips) {
            updateTips(false);
            returnedFromTips = false;
            tipsView.animate().alpha(1.0F).setDuration(200L).start();
        } else {
            updateTips(true);
        }
        updateAvatar();
        // Same check as isSleepModeActive, combined with sync being enabled.
        if ((sleepModeActive || PreferencesHelper.get(getActivity()).preferences
                .getBoolean("orbitCacheSleepModeActive", false)) && SyncHelper.isEnabled()) {
            showSleepModeMessage();
        }
        Activity activity = getActivity();
        boolean openedFromAction = false;
        if (activity != null) {
            String string = activity.getString(R.string.action_open_me_app);
            String action = activity.getIntent().getAction();
            // The action is matched case-insensitively against the open-app action string, and
            // only then is the sleep start time extra read. scrollToSelectedDay clears the action,
            // so later resumes skip this step.
            if (action != null && action.equalsIgnoreCase(string)) {
                openedFromAction = true;
            }
        }
        if (openedFromAction) {
            String sleepStartTimeKey = getString(R.string.intent_key_extra_sleep_start_time);
            if (sleepStartTimeKey != null) {
                sleepStartTime = getActivity().getIntent().getLongExtra(sleepStartTimeKey, -1L);
                scrollToSelectedDay();
            }
        }
        // The last known status is replayed through the event handler for the listed states, so a
        // sync that started while the fragment was paused is still shown. Other states are not
        // replayed.
        MeSyncStatus.CurrentOperation lastConnectionStatus = MeSyncStatus.getLastConnectionStatus();
        switch (lastConnectionStatus) {
            case CONNECTING:
            case START_TODAY_ONLY_SYNC:
            case SYNCING_GOOGLE_FIT:
            case CALCULATING_DATA:
            case SYNCING_WEARABLE_DATA:
            case SYNCING_DRADATRO:
            case API_DEPRECATED:
                onEventMainThread(lastConnectionStatus);
                break;
            default:
                break;
        }
    }

    /**
     * Reverses onViewCreated's registrations: EventBus, the overlay views, the avatar
     * subscription, the tips observer and both time receivers. The loader is left to the loader
     * manager.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ((ContainerHost) getActivity()).getOverlayContainer().removeAllViews();
        disposables.clear();
        if (MainStateHolder.instance == null) {
            MainStateHolder.instance = new MainState();
        }
        MainStateHolder.instance.stateChanged.unsubscribe(tipsStateObserver);
        TimeChangedBroadcastReceiver.getInstance().deleteObserver(this);
        DradatroTimeZoneChangedReceiver.getInstance().deleteObserver(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // tipsView is the tips item's action view. Until this runs it is null, and updateTips does
        // nothing.
        menuInflater.inflate(R.menu.main, menu);
        tipsMenuItem = menu.findItem(R.id.menu_main_tips);
        tipsView = (TipsView) tipsMenuItem.getActionView();
        try {
            menu.findItem(R.id.menu_main_share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem menuItem) {
                    // Renders the share image for the selected day through a BitmapLoader task and
                    // shares it in the callback. Failures inside share are logged, not rethrown.
                    ShareRenderer renderer = new ShareRenderer(MainFragment.this.getActivity(), selectedDayId);
                    BitmapLoader.Callback callback = new BitmapLoader.Callback() {
                        @Override
                        public final void onBitmapCreated(Bitmap bitmap) {
                            try {
                                share(bitmap);
                            } catch (Exception e) {
                                AppLogger.error("MainFragment", "shareActionMenuItem::onMenuItemClick", e);
                            }
                        }
                    };
                    new BitmapLoader.Task(renderer, renderer, callback).handler.sendEmptyMessage(0);
                    return true;
                }
            });
        } catch (Exception e) {
            AppLogger.error("MainFragment", "shareActionMenuItem::onMenuItemClick", e);
        }
        updateTips(true);
    }

    /**
     * A tap on the avatar in sleep mode, with sync enabled and no wearable connected, sends a
     * set-mode command with value 0, starts a foreground sync when the command succeeds, and
     * resets the avatar. Any other tap on the avatar opens the profile screen.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(avatar)) {
            if ((sleepModeActive || PreferencesHelper.get(getActivity()).preferences
                    .getBoolean("orbitCacheSleepModeActive", false)) && SyncHelper.isEnabled()
                    && !WearableConnection.getInstance().connected) {
                SetModeData data = new SetModeData(0);
                SyncHelper.sendCommand(getActivity(), new SetModeCommand(data), new SyncHelper.CommandCallback() {
                    @Override
                    public final void onSuccess() {
                        ForegroundSyncService.start(getActivity());
                    }

                    @Override
                    public final void onError() {
                    }
                });
                avatar.reset();
                return;
            }
            startActivity(ActionBarActivity.createIntent(getActivity(), ProfileFragment.class));
        }
    }

    /**
     * Maps each sync status to the status label, spinner and dialogs; either feature flag being
     * enabled suppresses all of this. Progress states show the spinner and a label. Most error
     * states clear the persisted sleep flag and show a message for 5 s. Success states post the
     * sync result, a low-battery message or the sleep message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeSyncStatus.CurrentOperation currentOperation) {
        if (FeatureFlags.enabled || FeatureFlagsExtra.enabled) {
            return;
        }
        switch (currentOperation) {
            case CONNECTING: {
                swipeRefreshLayout.setRefreshing(true);
                SyncStateView container = syncStateContainer;
                String string = container.getResources().getString(R.string.connecting);
                container.label.setText(string);
                container.setMessageIcon(R.drawable.ic_action_reload);
                container.label.setAlpha(255.0F);
                container.icon.setAlpha(255.0F);
                return;
            }
            case START_TODAY_ONLY_SYNC: {
                swipeRefreshLayout.setRefreshing(true);
                SyncStateView container = syncStateContainer;
                String string = container.getResources().getString(R.string.syncing);
                container.label.setText(string);
                container.setMessageIcon(R.drawable.ic_action_reload);
                container.label.setAlpha(255.0F);
                container.icon.setAlpha(255.0F);
                return;
            }
            case SYNCING_GOOGLE_FIT: {
                swipeRefreshLayout.setRefreshing(true);
                SyncStateView container = syncStateContainer;
                String string = container.getResources().getString(R.string.syncing);
                container.label.setText(string);
                container.setMessageIcon(R.drawable.ic_action_reload);
                container.label.setAlpha(255.0F);
                container.icon.setAlpha(255.0F);
                return;
            }
            case SYNCING_WEARABLE_DATA:
                // Requests the battery level and stores BatteryLevels' mapping of the parsed
                // value; a non-numeric value makes Integer.parseInt throw in the callback. A
                // failed request leaves batteryLevel unchanged.
                SyncHelper.requestData(getActivity(), SyncHelper.DataType.BATTERY_LEVEL, new SyncHelper.DataCallback() {
                    @Override
                    public final void onDataReceived(String value) {
                        batteryLevel = BatteryLevels.fromValue(Integer.parseInt(value));
                    }

                    @Override
                    public final void onFailed() {
                    }
                });
                return;
            case API_DEPRECATED: {
                getActivity();
                // Continues only when DailyProgressUtil allows the update dialog. It then clears
                // the sleep flag, shows the failure message, records the time in MainState, and
                // offers a VIEW intent to the store page, with a cancel button.
                if (!DailyProgressUtil.shouldShowUpdateDialog()) {
                    return;
                }
                PreferencesHelper.get(getActivity()).preferences.edit()
                        .putBoolean("orbitCacheSleepModeActive", false).commit();
                showSyncMessage(R.string.sync_failed, R.drawable.ic_alert);
                if (MainStateHolder.instance == null) {
                    MainStateHolder.instance = new MainState();
                }
                MainStateHolder.instance.apiDeprecatedTime.set(Long.valueOf(System.currentTimeMillis()));
                new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.update_your_app_text))
                        .setPositiveButton(getString(R.string.update_your_app_positive_cta),
                                new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse("market://details?id=com.dradatro.android.me.lite&utm_source=me.lite&utm_medium=android&utm_campaign=info.api_deprecated&utm_content=main.update_in_app_store"));
                                MainFragment.this.getActivity().startActivity(intent);
                            }
                        }).setNegativeButton(getString(R.string.update_your_app_negative_cta), null).show();
                break;
            }
            case FINISHED_TODAY_ONLY_SYNC:
                postSyncResult(R.string.sync_successful, 300L);
                return;
            case FOREGROUND_OK_DISCONNECTED:
                PreferencesHelper.get(getActivity()).preferences.edit()
                        .putBoolean("orbitCacheSleepModeActive", false).commit();
                // Success is reported only while the refresh spinner is running; otherwise this
                // state changes nothing on screen apart from clearing the sleep flag.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    postSyncResult(R.string.sync_successful, 300L);
                    return;
                }
                break;
            case BACKGROUND_SYNC_OK:
            case FOREGROUND_CONNECTED_OK: {
                // Low battery means, for one device model, a known level from 0 to 20; for the
                // other, a stored battery config with vibration disabled. Without capability info
                // it is never low. Example: a level of 15 on the first model shows the battery-low
                // message, and the status clears after 5 s.
                CapabilityInfo.Capability capability = DeviceCapabilities.getInstance(getActivity())
                        .getCapability(WearableDevices.DeviceType.WEARABLE);
                boolean lowBattery;
                if (capability != null) {
                    boolean orbitBatteryLow = capability.model == WearableDevices.DeviceModel.ORBIT
                            && batteryLevel >= 0 && batteryLevel <= 20;
                    BatteryConfigData batteryConfig = PreferencesHelper.get(getContext()).getBatteryConfig();
                    boolean momentLowPower = capability.model == WearableDevices.DeviceModel.MOMENT
                            && batteryConfig != null && batteryConfig.vibrationDisabled;
                    lowBattery = orbitBatteryLow || momentLowPower;
                } else {
                    lowBattery = false;
                }
                if (lowBattery) {
                    // The message text depends on the model, while the low-battery icon is shared
                    // by both.
                    int messageRes = capability.model == WearableDevices.DeviceModel.MOMENT
                            ? R.string.moment_low_power_mode_wearable_mainscreen_state
                            : R.string.battery_low;
                    SyncStateView container = syncStateContainer;
                    String string = container.getResources().getString(messageRes);
                    container.label.setText(string);
                    container.setMessageIcon(R.drawable.ic_battery_low);
                    container.label.setAlpha(255.0F);
                    container.icon.setAlpha(255.0F);
                    new Handler() {
                        @Override
                        public final void handleMessage(Message message) {
                            super.handleMessage(message);
                            if (avatar != null) {
                                if (isSleepModeActive() && SyncHelper.isEnabled()) {
                                    showSleepModeMessage();
                                } else {
                                    avatar.reset();
                                    SyncStateView container = syncStateContainer;
                                    container.icon.clearAnimation();
                                    container.label.setAlpha(0.0F);
                                    container.icon.setAlpha(0.0F);
                                }
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }
                    }.sendEmptyMessageDelayed(0, 5000L);
                }
                // When the battery is fine, sleep mode takes priority over the success message.
                // Success is posted only while the spinner is running.
                if (!lowBattery) {
                    if ((sleepModeActive || PreferencesHelper.get(getActivity()).preferences
                            .getBoolean("orbitCacheSleepModeActive", false)) && SyncHelper.isEnabled()) {
                        showSleepModeMessage();
                        return;
                    }
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        postSyncResult(R.string.sync_successful, 300L);
                        return;
                    }
                }
                break;
            }
            case AIRPLANE_MODE:
                PreferencesHelper.get(getActivity()).preferences.edit()
                        .putBoolean("orbitCacheSleepModeActive", false).commit();
                showSyncMessage(R.string.airplane_mode_on, R.drawable.ic_airplane_mode_black_24dp);
                return;
            case BLUETOOTH_OFF:
                PreferencesHelper.get(getActivity()).preferences.edit()
                        .putBoolean("orbitCacheSleepModeActive", false).commit();
                showSyncMessage(R.string.bluetooth_off, R.drawable.ic_bluetooth_disabled_black_24dp);
                return;
            case FOREGROUND_CONNECTING_FAILED:
                PreferencesHelper.get(getActivity()).preferences.edit()
                        .putBoolean("orbitCacheSleepModeActive", false).commit();
                showSyncMessage(R.string.connection_problem, R.drawable.ic_alert);
                return;
            case DISCOVERY_DEVICE_ALREADY_IN_USE:
            case NOT_ALLOWED:
                PreferencesHelper.get(getActivity()).preferences.edit()
                        .putBoolean("orbitCacheSleepModeActive", false).commit();
                showSyncMessage(R.string.wearable_connection_problem_in_use, R.drawable.ic_alert);
                return;
            case ORBIT_PAIRED_IN_SETTINGS:
                // Offers the system Bluetooth settings screen for unpairing, and also shows the
                // paired-error message for 5 s.
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.connect_already_paired_in_settings_section))
                        .setMessage(getString(R.string.connect_already_paired_in_settings_description))
                        .setPositiveButton(getString(R.string.unpair_device), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                                MainFragment.this.startActivity(intent);
                            }
                        }).setNegativeButton(getString(R.string.cancel), null).show();
                showSyncMessage(R.string.wearable_paired_error_msg, R.drawable.ic_alert);
                return;
            default:
                break;
        }
    }

    /**
     * Called by the time and zone change receivers. It restarts loader 0 only when that loader is
     * not started, so the pages are recomputed for the new date.
     */
    @Override
    public void update(Observable observable, Object obj) {
        if (!getLoaderManager().getLoader(0).isStarted()) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Uri uri = SampleFacade.CONTENT_URI_DAILY_SESSION;
        // calendarDate is built in SQL as year-month-day, with month and day zero-padded: '00' ||
        // 3 gives '003', and its last two characters are '03'. date() then normalises the result,
        // which lets the selection and sort compare these strings as dates.
        String[] projection = {"*",
                "date(calendarYear || '-' || substr('00'||calendarMonth, -2, 2) || '-' || substr('00'||calendarDay, -2, 2)) as calendarDate"};
        String format = new LocalDate(1, 1, 1971).format();
        String[] selectionArgs = {String.valueOf(UserSession.current().userIdHolder.get().longValue()), format};
        // Restricts the rows to the current user and to dates from the fixed lower bound onward,
        // newest first, with at most 1825 rows.
        return new CursorLoader(getActivity(), uri, projection, "userId = ? AND calendarDate >= ?", selectionArgs,
                "calendarDate DESC LIMIT 1825");
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Index 0 is the oldest day and the last index is today, so "previous" moves left and "next"
     * moves right. ViewPager clamps an out-of-range index to the first or last page.
     */
    @Override
    public final void showPreviousDay() {
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
    }

    @Override
    public final void showFirstDay() {
        pager.setCurrentItem(0, true);
    }

    @Override
    public final void showNextDay() {
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }

    @Override
    public final void showToday() {
        pager.setCurrentItem(pagerAdapter.getCount() - 1, true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    /**
     * If the page's fragment exists, its list scrolls to the top, and the avatar and streak badge
     * take that page's progress and date. selectedDayId is updated even when the fragment has not
     * been created yet.
     */
    @Override
    public void onPageSelected(int position) {
        long dayId = pagerAdapter.itemIds[position];
        DailyPagerAdapter adapter = pagerAdapter;
        DailyProgressFragment dailyProgressFragment = (DailyProgressFragment) adapter.fragmentManager
                .findFragmentByTag("android:switcher:2131886752:" + adapter.getItemId(position));
        if (dailyProgressFragment != null) {
            if (dailyProgressFragment.list != null) {
                dailyProgressFragment.list.smoothScrollToPosition(0);
            }
            avatar.setProgress(dailyProgressFragment.progress);
            updateStreakView(dailyProgressFragment.currentDate, dailyProgressFragment.progress);
        }
        selectedDayId = dayId;
    }

    /**
     * When there is no adapter or no page fragment, the answer comes from the base class.
     */
    @Override
    public final boolean canScrollUp() {
        // Only the currently visible page is consulted.
        if (pagerAdapter != null) {
            DailyPagerAdapter adapter = pagerAdapter;
            Fragment fragment = adapter.fragmentManager.findFragmentByTag("android:switcher:2131886752:"
                    + adapter.getItemId(pager.getCurrentItem()));
            if (fragment != null && fragment instanceof DailyProgressFragment) {
                return ((DailyProgressFragment) fragment).canScrollUp();
            }
        }
        return super.canScrollUp();
    }

    @Override
    public final void onItemSelected(int i, View view) {
        ActivityOptions makeScaleUpAnimation = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(),
                view.getHeight());
        Intent intent = new Intent(getActivity(), TimeFrameHost.class);
        intent.putExtra("DetailActivity.quantityType", i);
        // Counts pages back from today: with 30 pages and page 27 showing, todayOffset is 2.
        intent.putExtra("DetailActivity.todayOffset", pagerAdapter.getCount() - 1 - pager.getCurrentItem());
        // Started for a result with request code 100, using a scale-up animation from the tapped
        // view.
        getActivity().startActivityForResult(intent, 100, makeScaleUpAnimation.toBundle());
    }

    @Override
    public final boolean canScrollDays() {
        return true;
    }

    @Override
    public final void onProgressUpdated(long sessionId, final float progress, final LocalDate localDate, boolean animate) {
        // Animates the avatar only for updates of today's page while today is selected, and
        // updates the streak badge when the animation ends. animate adds a new-data message 1 s later.
        if (sessionId == lastDayId && selectedDayId == lastDayId) {
            avatar.setProgress(progress, true, new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    updateStreakView(localDate, progress);
                }
            });
            if (animate) {
                postSyncResult(R.string.sync_new_data_included, 1000L);
            }
        }
    }

    /**
     * onScrollEnded disables pull-to-refresh and onListScrollEnded enables it again, so the two
     * callbacks must arrive in pairs.
     */
    @Override
    public final void onScrollEnded() {
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public final void onListScrollEnded() {
        swipeRefreshLayout.setEnabled(true);
    }

    /**
     * Jumps to the last page, then, when a sleep start time is known, steps back by the number of
     * whole days between that start date and today. TimeUnit truncates partial days. Example: 10
     * pages and a sleep that started 2 days ago give index 9 - 2 = 7. A result below 0 leaves
     * today selected, and an empty adapter does nothing.
     */
    private void scrollToSelectedDay() {
        if (pager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
            int count = pagerAdapter.getCount() - 1;
            pager.setCurrentItem(count, false);
            if (sleepStartTime > -1L) {
                TimeZone timeZone;
                LocalDate localDate = new LocalDate(sleepStartTime,
                        (timeZone = TimeZone.getDefault()).getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis()));
                TimeZone todayZone;
                long difference = new LocalDate(new GregorianCalendar(new SimpleTimeZone((todayZone = TimeZone.getDefault())
                        .getOffset(GregorianCalendar.getInstance(todayZone).getTimeInMillis()), ""))).toCalendar()
                        .getTimeInMillis() - localDate.toCalendar().getTimeInMillis();
                int daysAgo;
                if ((daysAgo = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) + 1 - 1) > 0) {
                    count -= daysAgo;
                }
            }
            if (count >= 0) {
                pager.setCurrentItem(count, false);
            }
            // Clearing the action stops onResume from acting on the same launching intent again.
            getActivity().getIntent().setAction(null);
        }
    }

    /**
     * Sets the streak badge's number, record shape and colours for a date and its progress. It
     * does nothing when the date or the streak view is null.
     */
    private void updateStreakView(LocalDate localDate, float f) {
        if (localDate != null && this.streakView != null) {
            Streak streakOn = StreakManager.getInstance().getStreakOn(localDate);
            if (streakOn != null) {
                StreakView streakView = this.streakView;
                Streak streakOn2 = StreakManager.getInstance().getStreakOn(localDate);
                int length;
                if (streakOn2 == null) {
                    length = 0;
                } else {
                    LocalDate startDate = streakOn2.startDate;
                    // Both ends are counted: a streak that started 2 days before the date gives 2
                    // + 1 = 3, and a streak that starts on the date itself gives 1.
                    long difference = localDate.toCalendar().getTimeInMillis() - startDate.toCalendar().getTimeInMillis();
                    length = (int) TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) + 1;
                }
                streakView.setValue(length);
                StreakManager manager = StreakManager.getInstance();
                this.streakView.setIsRecordShape(manager.recordIndex >= 0
                        ? manager.streaks.get(manager.recordIndex).equals(streakOn) : false);
            } else {
                // No stored streak covers the date. Today's page can still show today's streak and
                // its record shape; any other day shows 0 with the normal shape.
                TimeZone timeZone;
                long timeInMillis = GregorianCalendar.getInstance(timeZone = TimeZone.getDefault()).getTimeInMillis();
                int offset = timeZone.getOffset(timeInMillis);
                SimpleTimeZone simpleTimeZone = new SimpleTimeZone(offset, "");
                GregorianCalendar gregorianCalendar = new GregorianCalendar(simpleTimeZone);
                if (localDate.equals(new LocalDate(gregorianCalendar)) && StreakManager.getInstance().hasTodayStreak()) {
                    Streak todayStreak = StreakManager.getInstance().getTodayStreak();
                    this.streakView.setValue(todayStreak.getLength());
                    StreakManager manager;
                    this.streakView.setIsRecordShape((manager = StreakManager.getInstance()).recordIndex >= 0
                            ? manager.streaks.get(manager.recordIndex).equals(todayStreak) : false);
                } else {
                    this.streakView.setValue(0);
                    this.streakView.setIsRecordShape(false);
                }
            }
            int color = ContextCompat.getColor(getActivity(), R.color.progress_green);
            // At a progress of 1.0 or more, the badge uses the green colour resource as background
            // and -1 as text colour. Below that, the background is -1 and the text is -16777216.
            int backgroundColor = f >= 1.0F ? color : -1;
            int textColor = f >= 1.0F ? -1 : -16777216;
            this.streakView.setColor(backgroundColor, textColor);
            this.streakView.invalidate();
        }
    }

    /**
     * Refreshes the tips badge from SleepStore. It runs only once tipsView exists, while
     * MainState's stateChanged is false and the fragment is resumed. When z is true, it first
     * checks for a sleep id that differs from the one stored in MainState; a change resets the
     * sleep index and allows one count-up animation.
     */
    private void updateTips(boolean z) {
        if (MainStateHolder.instance == null) {
            MainStateHolder.instance = new MainState();
        }
        MainState mainState = MainStateHolder.instance;
        if (tipsView != null && !mainState.stateChanged.get().booleanValue() && isResumed()) {
            boolean newSleep = false;
            long lastSleepId = SleepStore.getInstance(getActivity()).getLastSleepId();
            if (z) {
                long longValue = mainState.lastSleepId.get().longValue();
                // A last sleep id of 0 makes the current sleep id get saved and then read back
                // before the comparison.
                if (lastSleepId == 0L) {
                    long currentSleepId = DailyProgressUtil.getCurrentSleepId();
                    SleepStore.getInstance(getActivity()).saveSleep(currentSleepId, true);
                    lastSleepId = SleepStore.getInstance(getActivity()).getLastSleepId();
                }
                if (lastSleepId != longValue) {
                    newSleep = true;
                    tipsAnimated = false;
                    mainState.lastSleepId.set(Long.valueOf(lastSleepId));
                    mainState.sleepIndex.set(Integer.valueOf(0));
                }
            }
            int position = SleepStore.getInstance(getActivity()).getPosition(lastSleepId);
            int value;
            boolean complete;
            // The tips count is complete when the stored value equals the position for that sleep.
            if ((value = SleepStore.getInstance(getActivity()).getValue(lastSleepId)) == position) {
                complete = true;
            } else {
                complete = false;
            }
            // For a new sleep the count animates up from 0, once. Otherwise it is set directly,
            // and the indicator either resets its played flag (when complete) or is scaled down to
            // nothing.
            if (!tipsAnimated && newSleep) {
                tipsAnimated = true;
                tipsView.setValue(0);
                tipsView.animateTo(value, complete);
            } else {
                tipsView.setValue(value);
                if (complete) {
                    tipsView.setAnimationPlayed(false);
                } else {
                    TipsView view = tipsView;
                    view.indicator.setScaleX(0.0F);
                    view.indicator.setScaleY(0.0F);
                }
            }
            // A position of 0 hides the tips menu item. Any other position shows it and makes a
            // tap open the tips screen.
            if (position == 0) {
                tipsMenuItem.setVisible(false);
                return;
            }
            tipsMenuItem.setVisible(true);
            tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    openTips();
                }
            });
        }
    }

    /**
     * Starts the streak popup of the given type, using the streak view's centre on screen as its
     * origin, with no window transition; the calculation is the same as in openTips.
     */
    final void startStreakPopup(StreakPopupActivity.PopupType popupType) {
        int[] iArr = new int[2];
        streakView.getLocationOnScreen(iArr);
        int width = iArr[0] + streakView.getWidth() / 2;
        int height = iArr[1] + streakView.getHeight() / 2;
        Intent intent = new Intent(getActivity(), StreakPopupActivity.class);
        intent.putExtra("StreakPopupActivity.type", popupType);
        intent.putExtra("StreakPopupActivity.x", width);
        intent.putExtra("StreakPopupActivity.y", height);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * An empty avatar URL shows the gendered default image. Otherwise the image is loaded into the
     * hidden dummy view, and the listener copies the bitmap to the avatar and, outside sleep mode,
     * to the blurred background. The sleep background and stars are then shown or cleared
     * regardless of the load result.
     */
    final void updateAvatar() {
        String avatarUrl = UserSession.current().avatarHolder.get();
        String avatarVersion = String.valueOf(UserSession.current().avatarVersionHolder.get());
        if (avatarUrl.equals("")) {
            showDefaultAvatar();
        } else {
            // The avatar version string is passed as the request's signature key together with the
            // URL.
            TypedImageRequest typedRequest = (TypedImageRequest) ImageLoader.with(this).asType(String.class)
                    .load(avatarUrl);
            ((ImageRequest) new ImageRequest<>(typedRequest, typedRequest.streamLoader,
                    typedRequest.fileDescriptorLoader, typedRequest.optionsApplier))
                    .signature(new VersionKey(avatarVersion)).listener(new ImageListener() {
                @Override
                public final boolean onResourceReady(Object resource) {
                    Bitmap bitmap = (Bitmap) resource;
                    if (bitmap != null) {
                        if (!isSleepModeActive()) {
                            BackgroundHelper.setBlurredBackground(MainFragment.this.getActivity(), bitmap,
                                    blurredBackgroundImage);
                        }
                        if (avatar != null) {
                            avatar.setImageDrawable(new BitmapDrawable(bitmap));
                        }
                    }
                    return false;
                }

                // A failed load falls back to the gendered default avatar.
                @Override
                public final boolean onException(Exception e) {
                    showDefaultAvatar();
                    return false;
                }
            }).into(avatarImageDummy);
        }
        // Sleep mode replaces the background with the sleep image and shows the stars. Otherwise
        // the stars are hidden, cleared and redrawn on the next animation frame.
        if (sleepModeActive || PreferencesHelper.get(getActivity()).preferences
                .getBoolean("orbitCacheSleepModeActive", false)) {
            blurredBackgroundImage.setImageResource(R.drawable.img_bg_sleep_mode);
            this.starsView.show();
            return;
        }
        StarsView starsView = this.starsView;
        starsView.visible = false;
        starsView.clear();
        starsView.postInvalidateOnAnimation();
    }

    /**
     * A gender value of "M", in any case, picks the male image; any other value picks the female
     * one. The blurred background is cleared. Nothing happens while the fragment is detached.
     */
    private void showDefaultAvatar() {
        if (getActivity() != null && !isDetached()) {
            avatar.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                    UserSession.current().genderHolder.get().equalsIgnoreCase("M") ? R.drawable.img_user_male
                            : R.drawable.img_user_female));
            blurredBackgroundImage.setImageDrawable(null);
        }
    }

    /**
     * Sets the avatar's action text to the upper-cased end-sleep string and refreshes the avatar.
     * When the latest sleep is still running, it shows that sleep's elapsed time as the status
     * text. It always stops the spinner when the layout exists.
     */
    final void showSleepModeMessage() {
        AvatarView avatar = this.avatar;
        avatar.setActionText(avatar.getResources().getString(R.string.end_sleep).toUpperCase());
        updateAvatar();
        SleepContract.Sleep sleep = SessionRepository.getInstance(getContext())
                .getLatestSleep(UserSession.current().userIdHolder.get().longValue());
        // the latest sleep is still running
        if (sleep != null && (sleep.endTime == 0L || sleep.endTime == Long.MAX_VALUE)) {
            // The elapsed time is shown only while sleep mode is active, no wearable is connected,
            // and the views are still present.
            if (!(sleepModeActive || PreferencesHelper.get(getActivity()).preferences
                    .getBoolean("orbitCacheSleepModeActive", false))
                    || WearableConnection.getInstance().connected || this.avatar == null || syncStateContainer == null) {
                return;
            }
            // Elapsed whole minutes, with a start time in the future clamped to 0. For example, a
            // start 90.5 minutes ago gives 90.
            int minutes = (int) (Math.max(System.currentTimeMillis() - sleep.startTime, 0L) / 60000L);
            String duration = DurationFormatter.format(getActivity(), minutes, 5);
            syncStateContainer.setStatusText(duration);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows the message and icon with the spinner running for 5 s, then shows the sleep message or
     * hides the status, and stops the spinner. syncMessageShowing is true for exactly that window.
     */
    private void showSyncMessage(@StringRes int messageRes, @DrawableRes int iconRes) {
        if (getActivity() != null && !isDetached() && avatar != null) {
            syncMessageShowing = true;
            swipeRefreshLayout.setRefreshing(true);
            SyncStateView container = syncStateContainer;
            String string = container.getResources().getString(messageRes);
            container.label.setText(string);
            container.setMessageIcon(iconRes);
            container.label.setAlpha(255.0F);
            container.icon.setAlpha(255.0F);
            updateAvatar();
            new Handler() {
                @Override
                public final void handleMessage(Message message) {
                    super.handleMessage(message);
                    syncMessageShowing = false;
                    if (avatar != null) {
                        if (isSleepModeActive() && SyncHelper.isEnabled()) {
                            showSleepModeMessage();
                        } else {
                            avatar.reset();
                            SyncStateView container = syncStateContainer;
                            container.icon.clearAnimation();
                            container.label.setAlpha(0.0F);
                            container.icon.setAlpha(0.0F);
                        }
                    }
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }.sendEmptyMessageDelayed(0, 5000L);
        }
    }
}
