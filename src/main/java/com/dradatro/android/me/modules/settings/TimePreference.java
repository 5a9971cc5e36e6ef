package com.dradatro.android.me.modules.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.v7.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A preference holding a time of day, stored as text in the device's time format (for example
 * "16:00" or "4:00 PM"). Its dialog (TimePreferenceDialogFragment) shows a time picker; a confirmed
 * time is stored, shown as summary and passed to the change listener.
 */
public class TimePreference extends DialogPreference {

    private TimePicker picker;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        String value = restorePersistedValue ? getPersistedString((String) defaultValue) : (String) defaultValue;
        if (!restorePersistedValue && value != null) {
            persistString(value);
        }
        setSummary(value);
    }

    /**
     * The picker for the dialog, set to the stored time (or the current time if none is stored).
     */
    public View createDialogView() {
        picker = new TimePicker(getContext());
        picker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        Calendar calendar = GregorianCalendar.getInstance();
        String value = getPersistedString(null);
        if (value != null && !value.isEmpty()) {
            try {
                Date time = DateFormat.getTimeFormat(getContext()).parse(value);
                calendar.setTime(time);
            } catch (ParseException e) {
                // an unreadable value leaves the picker at the current time
            }
        }
        picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        return picker;
    }

    /**
     * Stores the picked time when the dialog is confirmed.
     */
    public void onDialogClick(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE || picker == null) {
            return;
        }
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
        calendar.set(Calendar.MINUTE, picker.getCurrentMinute());
        String value = DateFormat.getTimeFormat(getContext()).format(calendar.getTime());
        if (callChangeListener(value)) {
            persistString(value);
            setSummary(value);
        }
    }
}
