/*
 * Shows one of four sleep empty-state screens, chosen by an enum passed through the arguments, and
 * configures a call-to-action button. newInstance stores the type and session in the arguments,
 * onCreate reads them back and caches the activity, and onViewCreated fills title, description,
 * icon and button. For the two manual-logging types, onViewCreated also shows an estimated sleep
 * window computed from the session's sleep data. It then registers on the default EventBus so
 * sync-status events can hide or show the button until onDestroyView unregisters. A button click
 * either starts the intent from DailyProgressUtil.createIntent() or starts an activity for result,
 * seeded from the estimate, the session start or yesterday.
 */
package com.dradatro.android.me.fragments.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import o.DailyProgressUtil;
import o.AppLogger;
import o.BaseFragment;
import o.CalendarDate;
import o.DailySessionContract;
import o.SleepTimeUtil;
import o.SyncState;
import o.TimeFormatUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailSleepEmptyStatesFragment extends BaseFragment {
    private static final String ARG_EMPTY_STATE_TYPE = "arg_empty_state_type";
    private static final String ARG_DAILY_SESSION = "arg_daily_session";

    @InjectView(R.id.fragment_detail_sleep_empty_states_cta_button)
    Button ctaButton;
    @InjectView(R.id.fragment_detail_sleep_empty_states_title)
    TextView title;
    @InjectView(R.id.fragment_detail_sleep_empty_states_description)
    TextView description;
    @InjectView(R.id.fragment_detail_sleep_empty_states_icon)
    ImageView emptyStatesIcon;
    @InjectView(R.id.fragment_detail_sleep_empty_states_estimated_sleep_time)
    TextView estimatedSleepTime;

    private EmptyStateType emptyStateType;
    private DailySessionContract.DailySessionData dailySession;
    /**
     * Holds the estimated start and end at indexes 0 and 1. It is shared by the on-screen text and
     * performCta, and is null whenever no estimate was computed for the current view.
     */
    private long[] estimatedSleepTimes;
    /**
     * Cached in onCreate and used for formatting and starting activities; performCta returns early
     * when it is null.
     */
    private Activity activity;

    /**
     * Both values travel in the arguments bundle rather than fields, so they are read back by
     * onCreate when the framework recreates the fragment.
     */
    public static DetailSleepEmptyStatesFragment newInstance(EmptyStateType emptyStateType, DailySessionContract.DailySessionData dailySession) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_EMPTY_STATE_TYPE, emptyStateType);
        arguments.putSerializable(ARG_DAILY_SESSION, dailySession);
        DetailSleepEmptyStatesFragment detailSleepEmptyStatesFragment = new DetailSleepEmptyStatesFragment();
        detailSleepEmptyStatesFragment.setArguments(arguments);
        return detailSleepEmptyStatesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to have been set, as newInstance does; a fragment built without them
        // fails here.
        emptyStateType = (EmptyStateType) getArguments().getSerializable(ARG_EMPTY_STATE_TYPE);
        dailySession = (DailySessionContract.DailySessionData) getArguments().getSerializable(ARG_DAILY_SESSION);
        activity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a type the layout keeps its defaults and the fragment never registers for sync
        // events.
        if (emptyStateType == null) {
            return;
        }
        // Defaults are reset first: the button is visible, the estimate is hidden and cleared, and
        // each case below overrides only what differs.
        ctaButton.setVisibility(View.VISIBLE);
        estimatedSleepTime.setVisibility(View.GONE);
        estimatedSleepTimes = null;
        switch (emptyStateType) {
            case LOG_MANUAL_SLEEP:
                title.setText(getString(R.string.sleep_improvements_detail_log_manual_sleep_title));
                description.setText(getString(R.string.sleep_improvements_detail_log_manual_sleep_descr));
                ctaButton.setText(getString(R.string.sleep_improvements_detail_log_manual_sleep_cta));
                // During a sync the button is made INVISIBLE, which keeps its layout space unlike
                // GONE; onEventMainThread makes it visible again once a non-sync operation
                // arrives.
                if (SyncState.getInstance().isSyncing) {
                    ctaButton.setVisibility(View.INVISIBLE);
                } else {
                    ctaButton.setVisibility(View.VISIBLE);
                }
                emptyStatesIcon.setImageResource(R.drawable.img_empty_clock);
                showEstimatedSleepTime();
                break;
            case WEARABLE_UPSELL:
                title.setText(getString(R.string.sleep_improvements_detail_wearable_upsell_title));
                description.setText(getString(R.string.sleep_improvements_detail_wearable_upsell_descr));
                // This type removes the button entirely, and onEventMainThread excludes it so
                // later sync events never reveal it.
                ctaButton.setVisibility(View.GONE);
                emptyStatesIcon.setImageResource(R.drawable.img_empty_wearables);
                break;
            case TRACK_SLEEP_TODAY:
                title.setText(getString(R.string.sleep_improvements_detail_track_sleep_today_title));
                description.setText(getString(R.string.sleep_improvements_detail_track_sleep_today_descr));
                ctaButton.setText(getString(R.string.sleep_improvements_detail_log_manual_sleep_cta));
                if (SyncState.getInstance().isSyncing) {
                    ctaButton.setVisibility(View.INVISIBLE);
                } else {
                    ctaButton.setVisibility(View.VISIBLE);
                }
                emptyStatesIcon.setImageResource(R.drawable.img_empty_bed);
                showEstimatedSleepTime();
                break;
            // No sync check is done here, so this button starts visible, though a sync event can
            // still hide it.
            case SLEEP_BETTER_APP_UPSELL:
                title.setText(getString(R.string.sleep_improvements_detail_sleep_better_upsell_title));
                description.setText(getString(R.string.sleep_improvements_detail_sleep_better_upsell_descr));
                ctaButton.setText(getString(R.string.sleep_improvements_detail_sleep_better_upsell_cta));
                emptyStatesIcon.setImageResource(R.drawable.img_empty_launcher);
                break;
        }
        // Registration comes after the views are configured, so an event delivered right away
        // finds the button already set up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void showEstimatedSleepTime() {
        // With no session or sleep data the estimate stays null and hidden, so performCta falls
        // back to the session start or to yesterday.
        if (dailySession == null || dailySession.sleepData == null) {
            return;
        }
        // The estimate is stored before the attachment check, so even when the text cannot be
        // shown the button still opens with the estimated times.
        estimatedSleepTimes = SleepTimeUtil.calculate(dailySession.sleepData);
        if (activity == null || !isAdded() || estimatedSleepTimes == null) {
            return;
        }
        final String from = TimeFormatUtil.format(activity, estimatedSleepTimes[0]);
        final String to = TimeFormatUtil.format(activity, estimatedSleepTimes[1]);
        // The localized template receives the formatted start and end as its two arguments.
        String estimatedTimes = String.format(getContext().getString(R.string.sleep_improvements_detail_log_manual_sleep_estimated_times), from, to);
        estimatedSleepTime.setText(estimatedTimes);
        estimatedSleepTime.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.fragment_detail_sleep_empty_states_cta_button)
    public void performCta() {
        // A null type means onViewCreated configured nothing, so a click does nothing.
        if (emptyStateType == null) {
            return;
        }
        switch (emptyStateType) {
            case SLEEP_BETTER_APP_UPSELL:
                final Activity activity = this.activity;
                if (activity == null) {
                    return;
                }
                // Any exception from creating or starting the intent is swallowed, so a failure
                // leaves the screen unchanged with no message.
                try {
                    Intent intent = DailyProgressUtil.createIntent();
                    activity.startActivity(intent);
                } catch (Exception ignore) {
                }
                break;
            case LOG_MANUAL_SLEEP:
            case TRACK_SLEEP_TODAY:
                try {
                    final Activity activity1 = this.activity;
                    if (activity1 == null) {
                        return;
                    }
                    Intent intent;
                    Long calendarDateMillis;
                    // Fallback order is: estimate (start and end), then session start minus one
                    // day with no end, then yesterday. Example: startTimeMillis 1,000,000,000
                    // gives 1,000,000,000 − 86,400,000 = 913,600,000.
                    if (estimatedSleepTimes != null) {
                        calendarDateMillis = Long.valueOf(estimatedSleepTimes[0]);
                        intent = DailyProgressUtil.createIntent(activity1, calendarDateMillis, Long.valueOf(estimatedSleepTimes[1]));
                    } else if (dailySession != null) {
                        // one day before the session start
                        calendarDateMillis = Long.valueOf(dailySession.startTimeMillis - 86400000L);
                        intent = DailyProgressUtil.createIntent(activity1, calendarDateMillis, null);
                    } else {
                        // yesterday, in a fixed-offset zone matching the current default offset
                        TimeZone zone = TimeZone.getDefault();
                        // The SimpleTimeZone carries only the current offset of the default zone
                        // and has no daylight-saving rules, so the day arithmetic below uses that
                        // single fixed offset.
                        CalendarDate dateWitoutTime = new CalendarDate(new GregorianCalendar(new SimpleTimeZone(
                                zone.getOffset(GregorianCalendar.getInstance(zone).getTimeInMillis()), "")));
                        Calendar calendar = dateWitoutTime.toCalendar();
                        // Calendar.add rolls across month and year boundaries; for example, 1
                        // January 2020 becomes 31 December 2019, and MONTH is zero-based, so 1 is
                        // added when storing it back.
                        calendar.add(Calendar.DATE, -1);
                        dateWitoutTime.day = calendar.get(Calendar.DATE);
                        dateWitoutTime.month = calendar.get(Calendar.MONTH) + 1;
                        dateWitoutTime.year = calendar.get(Calendar.YEAR);

                        calendarDateMillis = Long.valueOf(dateWitoutTime.toMillis());
                        intent = DailyProgressUtil.createIntent(activity1, calendarDateMillis, null);
                    }
                    // Only ActivityNotFoundException is caught and logged here; any other
                    // exception from this block propagates to the caller.
                    activity1.startActivityForResult(intent, 123);
                } catch (ActivityNotFoundException e) {
                    AppLogger.error("DetailSleepEmptyStatesF", "logManualSleep", e);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeSyncStatus.CurrentOperation o) {
        switch (o) {
            case CALCULATING_DATA:
            case CONNECTING:
            case SYNCING_GOOGLE_FIT:
            case SYNCING_DRADATRO:
            case SYNCING_WEARABLE_DATA:
                if (isAdded() && getActivity() != null && ctaButton != null) {
                    ctaButton.setVisibility(View.INVISIBLE);
                }
                break;
            // Every other operation value re-shows the button, except for WEARABLE_UPSELL, which
            // keeps its button GONE.
            default:
                if (isAdded() && getActivity() != null && ctaButton != null
                        && emptyStateType != EmptyStateType.WEARABLE_UPSELL) {
                    ctaButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public enum EmptyStateType {
        LOG_MANUAL_SLEEP, SLEEP_BETTER_APP_UPSELL, TRACK_SLEEP_TODAY, WEARABLE_UPSELL
    }
}
