/*
 * Shows one of four sleep empty-state screens, picked by the EmptyStateType passed in the
 * arguments, with a call-to-action that logs sleep by hand or opens the store page of a sleep app.
 * onCreate reads the type and daily session, getLayoutResId chooses between two layouts, and
 * onViewCreated fills in texts, icon and, for the manual-log types, an estimated sleep window.
 * While a sync runs, sync-status events keep the button invisible. Event bus registration follows
 * the view lifecycle.
 */
package com.dradatro.android.me.modules.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;

import app.core.BaseFragment;
import app.core.CalendarDate;
import app.core.Formatters;
import app.core.Logger;
import app.core.MeUtils;
import app.core.SessionColumns;
import app.core.SleepUtil;
import app.core.SyncEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailSleepEmptyStatesFragment extends BaseFragment {

    public static DetailSleepEmptyStatesFragment newInstance(EmptyStateType type, SessionColumns.DailySession dailySession) {
        Bundle args = new Bundle();
        args.putSerializable("arg_empty_state_type", type);
        args.putSerializable("arg_daily_session", dailySession);
        DetailSleepEmptyStatesFragment fragment = new DetailSleepEmptyStatesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Relies on emptyStateType from onCreate; if asked before onCreate, the field is still null
     * and the default layout is chosen.
     */
    @Override
    public int getLayoutResId() {
        if (emptyStateType == EmptyStateType.SLEEP_BETTER_APP_UPSELL)
            return R.layout.fragment_detail_sleep_empty_states_install_sleep_better;
        else {
            return R.layout.fragment_detail_sleep_empty_states;
        }
    }

    @BindView(R.id.fragment_detail_sleep_empty_states_cta_button) Button ctaButton;
    @BindView(R.id.fragment_detail_sleep_empty_states_title) TextView title;
    @BindView(R.id.fragment_detail_sleep_empty_states_description) TextView description;
    @BindView(R.id.fragment_detail_sleep_empty_states_icon) ImageView emptyStatesIcon;
    @BindView(R.id.fragment_detail_sleep_empty_states_estimated_sleep_time) TextView estimatedSleepTime;

    private SessionColumns.DailySession dailySession;
    private EmptyStateType emptyStateType;
    /**
     * Holds start and end times at indexes 0 and 1; null unless showEstimatedSleepTime got a
     * range.
     */
    private long[] estimatedSleepRange;
    /**
     * The activity captured in onCreate, used for formatting, the store link and starting the
     * sleep-log screen.
     */
    private Activity activity;

    public enum EmptyStateType {
        LOG_MANUAL_SLEEP,
        SLEEP_BETTER_APP_UPSELL,
        TRACK_SLEEP_TODAY,
        WEARABLE_UPSELL
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyStateType = (EmptyStateType) getArguments().getSerializable("arg_empty_state_type");
        dailySession = (SessionColumns.DailySession) getArguments().getSerializable("arg_daily_session");
        activity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no type nothing is filled in and the fragment does not register on the bus.
        if(emptyStateType == null){
            return;
        }
        // Resets button, estimate text and range before the type-specific setup, so each type
        // starts from the same state.
        ctaButton.setVisibility(View.VISIBLE);
        estimatedSleepTime.setVisibility(View.GONE);
        estimatedSleepRange = null;
        switch (emptyStateType) {
            case LOG_MANUAL_SLEEP:
                title.setText(getString(R.string.sleep_improvements_detail_log_manual_sleep_title));
                description.setText(getString(R.string.sleep_improvements_detail_log_manual_sleep_descr));
                ctaButton.setText(getString(R.string.sleep_improvements_detail_log_manual_sleep_cta));
                updateCtaVisibility();
                emptyStatesIcon.setImageResource(R.drawable.ic_values_time_winter);
                showEstimatedSleepTime();
                break;
            case SLEEP_BETTER_APP_UPSELL:
                title.setText(getString(R.string.sleep_improvements_detail_sleep_better_upsell_title));
                description.setText(getString(R.string.sleep_improvements_detail_sleep_better_upsell_descr));
                ctaButton.setText(getString(R.string.sleep_improvements_detail_sleep_better_upsell_cta));
                break;
            case TRACK_SLEEP_TODAY:
                title.setText(getString(R.string.sleep_improvements_detail_track_sleep_today_title));
                description.setText(getString(R.string.sleep_improvements_detail_track_sleep_today_descr));
                // Today's tracking prompt reuses the manual-log button text and, in performCta,
                // the manual-log action.
                ctaButton.setText(getString(R.string.sleep_improvements_detail_log_manual_sleep_cta));
                updateCtaVisibility();
                emptyStatesIcon.setImageResource(R.drawable.ic_values_time_winter);
                showEstimatedSleepTime();
                break;
            case WEARABLE_UPSELL:
                title.setText(getString(R.string.sleep_improvements_detail_wearable_upsell_title));
                description.setText(getString(R.string.sleep_improvements_detail_wearable_upsell_descr));
                // The wearable upsell has no action, and the sync handler skips this type, so the
                // button stays hidden.
                ctaButton.setVisibility(View.GONE);
                emptyStatesIcon.setImageResource(R.drawable.img_empty_wearables);
                break;
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.fragment_detail_sleep_empty_states_cta_button)
    public void performCta() {
        if(emptyStateType == null){
            return;
        }
        // WEARABLE_UPSELL matches no case, so a click does nothing for it.
        switch (emptyStateType) {
            case LOG_MANUAL_SLEEP:
            case TRACK_SLEEP_TODAY:
                logManualSleep();
                break;
            case SLEEP_BETTER_APP_UPSELL:
                MeUtils.openSleepBetterPlayStore(activity);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeSyncStatus.CurrentOperation currentOperation) {
        // While any sync stage runs, the button is INVISIBLE so it keeps its space in the layout.
        // Any other state shows it again. The wearable upsell keeps its button hidden.
        if (emptyStateType == EmptyStateType.WEARABLE_UPSELL) {
            return;
        }
        switch (currentOperation) {
            case CALCULATING_DATA:
            case CONNECTING:
            case SYNCING_GOOGLE_FIT:
            case SYNCING_DRADATRO:
            case SYNCING_WEARABLE_DATA:
                if (isAdded() && getActivity() != null && ctaButton != null) {
                    ctaButton.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (isAdded() && getActivity() != null && ctaButton != null) {
                    ctaButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void updateCtaVisibility() {
        // Sets the starting state from the sync engine, since sync events only report later
        // changes.
        if (SyncEngine.getInstance().isSyncing()) {
            ctaButton.setVisibility(View.INVISIBLE);
        } else {
            ctaButton.setVisibility(View.VISIBLE);
        }
    }

    private void showEstimatedSleepTime() {
        if (dailySession != null && dailySession.sampleId != null) {
            // The range can be stored even when the text below is not shown, and logManualSleep
            // will still use it.
            estimatedSleepRange = SleepUtil.getEstimatedSleepRange(dailySession.sampleId);
            if (activity != null && isAdded() && estimatedSleepRange != null) {
                String startTime = Formatters.formatDateTime(activity, estimatedSleepRange[0]);
                String endTime = Formatters.formatDateTime(activity, estimatedSleepRange[1]);
                String estimatedText = String.format(getContext().getString(R.string.sleep_improvements_detail_log_manual_sleep_estimated_times), startTime, endTime);
                estimatedSleepTime.setText(estimatedText);
                estimatedSleepTime.setVisibility(View.VISIBLE);
            }
        }
    }

    private void logManualSleep() {
        try {
            if(activity == null){
                return;
            }
            Intent intent;
            // Prefers the estimated window, then a start one day before the session start, then
            // the start of yesterday with no end.
            if (estimatedSleepRange != null) {
                intent = MeUtils.createSleepSessionIntentForIds(activity, estimatedSleepRange[0], estimatedSleepRange[1]);
            } else if (dailySession != null) {
                // 24 × 60 × 60 × 1000 = 86,400,000 ms, so the start is exactly one day before the
                // session's start timestamp.
                long startTime = dailySession.startTimestamp - (24 * 60 * 60 * 1000);
                intent = MeUtils.createSleepSessionIntent(activity, startTime);
            } else {
                long todaysLastNight = CalendarDate.today().minusDays(1).startOfDayMillis();
                intent = MeUtils.createSleepSessionIntentForIds(activity, todaysLastNight, null);
            }
            // The result goes to the activity, not to this fragment, with request code 123; a
            // missing handler for the intent is only logged.
            activity.startActivityForResult(intent, 123);
        } catch (ActivityNotFoundException anf) {
            Logger.error("DetailSleepEmptyStatesF", "logManualSleep", anf);
        }
    }

}
