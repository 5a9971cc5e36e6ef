/*
 * Edits the wearable's idle notification settings: a daily time window and how long inactivity
 * lasts before a reminder. The window is a range slider over half-hour steps of the day, and the
 * period is a SeekBar in 15-minute steps. Both are seeded from the configuration passed to
 * newInstance. Their listeners decode the positions into the int fields, and on OK
 * saveConfiguration writes those fields back into the same configuration object, enables the
 * notification and hands it to a parent fragment that implements the listener interface.
 */
package com.dradatro.android.me.modules.wearable.notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;
import android.support.v4.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradatro.android.btle.wearable.data.IdleNotificationConfigurationData;
import com.dradatro.android.me.lite.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.core.NumberRangeSlider;
import app.core.RangeSeekBase;

public class WearableIdleNotificationDialogFragment extends DialogFragment implements RangeSeekBase.OnRangeSeekBarChangeListener, SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.fragment_dialog_wearable_idle_notification_period)
    TextView period;
    @BindView(R.id.fragment_dialog_wearable_idle_notification_seekbar_inactive_time)
    SeekBar seekBarInactiveTime;
    @BindView(R.id.fragment_dialog_wearable_idle_notification_summary)
    TextView summary;

    private Unbinder unbinder;
    private IdleNotificationConfigurationData config;
    /**
     * Argument key under which newInstance stores the configuration and onCreate reads it back.
     */
    private static final String PARAM_IDLE_NOTIFICATION_DATA = "idleNotificationData";
    /**
     * One shared calendar is reused for formatting; only its hour and minute are set, and its date
     * stays at the moment the fragment was created.
     */
    private Calendar calendar = GregorianCalendar.getInstance();
    private OnIdleNotificationConfiguredListener listener;

    /**
     * Written by onProgressChanged and updateSummary, read by saveConfiguration; onCreateDialog
     * calls both once so these hold the starting values even if the user changes nothing.
     */
    private int inactiveMinutes;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBase bar, Object minValue, Object maxValue) {
        // The slider is created with Integer bounds, so both values arrive as Integers.
        updateSummary(bar, (Integer) minValue, (Integer) maxValue);
    }

    /**
     * The configuration goes into the arguments bundle so it is restored when the fragment is
     * recreated.
     */
    public static WearableIdleNotificationDialogFragment newInstance(IdleNotificationConfigurationData config) {
        WearableIdleNotificationDialogFragment fragment = new WearableIdleNotificationDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable(PARAM_IDLE_NOTIFICATION_DATA, config);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Depends on newInstance; without arguments getArguments returns null and this line
        // throws.
        config = (IdleNotificationConfigurationData) getArguments().getSerializable(PARAM_IDLE_NOTIFICATION_DATA);
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_wearable_idle_notification, null);
        unbinder = ButterKnife.bind(this, contentView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WearableIdleNotificationDialogFragment.this.saveConfiguration();
            }
        });
        // Cancel dismisses without touching the configuration or the listener.
        builder.setNegativeButton(R.string.cancel, null);

        // Range values are half-hour steps of the day (0..48)
        NumberRangeSlider<Integer> rangeSeekBar = new NumberRangeSlider<>(0, 48, 1, 6, getActivity());
        // Times round down to a half-hour slot: 07:45 gives (420 + 45) / 30 = 15, which shows as
        // 07:30.
        int startValue = (config.getStartTimeHour() * 60 + config.getStartTimeMinute()) / 30;
        int endValue = (config.getEndTimeHour() * 60 + config.getEndTimeMinute()) / 30;
        rangeSeekBar.setSelectedMinValue(startValue);
        rangeSeekBar.setSelectedMaxValue(endValue);
        // Called by hand because the change listener is not registered yet, so the summary and the
        // time fields start filled.
        updateSummary(rangeSeekBar, startValue, endValue);
        // Makes the summary update live while a thumb is dragged, not only on release.
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(this);

        // Assumes the layout root is a ViewGroup; the slider is appended as its last child.
        ViewGroup rootViewGroup = (ViewGroup) contentView;
        rootViewGroup.addView(rangeSeekBar);

        // Inactive period in 15 minute steps (15..180 minutes)
        seekBarInactiveTime.setMax(11);
        // A period of 60 gives progress 3, and 180 gives 11, the maximum; values below 30 give 0
        // (15 minutes).
        int progress = (config.getPeriod() / 15) - 1;
        seekBarInactiveTime.setProgress(progress);
        seekBarInactiveTime.setOnSeekBarChangeListener(this);
        // setProgress ran before the listener was attached, so this direct call sets
        // inactiveMinutes and the period label.
        onProgressChanged(seekBarInactiveTime, seekBarInactiveTime.getProgress(), false);
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParentFragment() instanceof OnIdleNotificationConfiguredListener) {
            listener = (OnIdleNotificationConfiguredListener) getParentFragment();
        }
    }

    /**
     * Turns slot numbers back into clock time: slot 15 is 450 minutes, hour 7 and minute 30. Slot
     * 48 gives hour 24, which the lenient calendar rolls over to midnight.
     */
    public void updateSummary(RangeSeekBase<?> bar, Integer minValue, Integer maxValue) {
        startHour = 30 * minValue / 60;
        startMinute = (30 * minValue) % 60;
        endHour = 30 * maxValue / 60;
        endMinute = (30 * maxValue) % 60;
        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, startMinute);
        // getTimeFormat follows the device's 12- or 24-hour setting.
        String start = DateFormat.getTimeFormat(getActivity()).format(calendar.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, endHour);
        calendar.set(Calendar.MINUTE, endMinute);
        String end = DateFormat.getTimeFormat(getActivity()).format(calendar.getTime());
        summary.setText(Html.fromHtml(getString(R.string.idle_notification_summary, start, end)));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress 0 gives 15 minutes and progress 11 gives 180.
        inactiveMinutes = (progress + 1) * 15;
        period.setText(getString(R.string.wearable_idle_notification_period, String.valueOf(inactiveMinutes)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Changes the configuration object taken from the arguments in place and always turns the
     * notification on. With no listener, the edit stays on that object.
     */
    private void saveConfiguration() {
        config.setPeriod(inactiveMinutes);
        config.setStartTimeHour(startHour);
        config.setStartTimeMinute(startMinute);
        config.setEndTimeHour(endHour);
        config.setEndTimeMinute(endMinute);
        config.setEnableNotification(true);
        if (listener != null) {
            listener.onIdleNotificationConfigured(config);
        }
    }

    public interface OnIdleNotificationConfiguredListener {
        void onIdleNotificationConfigured(IdleNotificationConfigurationData data);
    }
}
