/*
 * Keeps a time of day as a string in shared preferences and lets the user edit it in a dialog
 * holding a TimePicker. The stored string always uses an English short time format (formatter),
 * while the summary shown to the user uses the device's time format; persistDate writes the string
 * and refreshes the summary together. The date field caches the current string and is filled
 * lazily with an 18:30 default by getDateOrDefault. When the dialog closes through onClick, the
 * picker's hour and minute become pendingTime, and onDialogClosed applies it only after the change
 * listener accepts it. The static getDateFor reads the same stored format from any
 * SharedPreferences.
 */
package com.dradatro.android.common.util.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimePreference extends DialogPreference implements TimePicker.OnTimeChangedListener {
    /**
     * Created in onCreateDialogView, so it is null until the dialog has been shown at least once;
     * onClick and onDialogClosed read it.
     */
    private TimePicker timePicker;

    /**
     * Current value in formatter() format; null until onSetInitialValue, setDate or
     * getDateOrDefault assigns it.
     */
    private String date;

    /**
     * Time chosen in the dialog but not yet stored; cleared after a positive close.
     */
    private String pendingTime;

    public TimePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        timePicker = new TimePicker(getContext());
        // An unparseable stored string falls back to 18:30 here, so the picker always opens on a
        // valid time.
        Calendar now = getDate();
        if (DateFormat.is24HourFormat(getContext()))
            timePicker.setIs24HourView(true);

        timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(now.get(Calendar.MINUTE));

        return timePicker;
    }

    public Calendar getDate() {
        try {
            // Parsing uses the same English short format as storage, so the result lies on 1
            // January 1970 and only its hour and minute matter.
            Date d = formatter().parse(getDateOrDefault());
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c;
        } catch (ParseException e) {
            return defaultCalendar();
        }
    }

    public void setDate(String date) {
        this.date = date;
    }

    public static java.text.DateFormat formatter() {
        // A fixed locale keeps the stored string parseable after the user changes device language;
        // display goes through summaryFormatter instead.
        return java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, Locale.ENGLISH);
    }

    public static java.text.DateFormat summaryFormatter(Context context) {
        return DateFormat.getTimeFormat(context);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as a plain string and is expected to be in formatter() format.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
            // Falls back to the cached or built-in default when nothing is persisted; applyDate
            // then writes it back and sets the summary.
            date = getPersistedString(getDateOrDefault());
            applyDate(date);
        } else {
            // The new default, or the built-in default when none is given, is always persisted so
            // the summary is set.
            setDate((String) defaultValue);
            persistDate(getDateOrDefault());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final TimePreference.SavedState myState = new TimePreference.SavedState(superState);
        myState.date = date;
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state == null || !(state instanceof TimePreference.SavedState)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        TimePreference.SavedState myState = (TimePreference.SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // applyDate also recomputes the summary from the restored string.
        applyDate(myState.date);
    }

    @Override
    public void onTimeChanged(TimePicker picker, int hourOfDay, int minute) {
        // Pins the date to 1 January 1970 so only hour and minute reach the string; for example 7
        // and 5 give the English short form of 7:05 AM.
        GregorianCalendar d = new GregorianCalendar(1970, 0, 1, hourOfDay, minute);
        pendingTime = formatter().format(d.getTime());
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // A negative close, or one with no pending time, leaves the stored value untouched.
        if (positiveResult && pendingTime != null) {
            // The Calendar for the listener is rebuilt from the picker rather than by parsing
            // pendingTime.
            GregorianCalendar d = new GregorianCalendar(1970, 0, 1, timePicker.getCurrentHour(),
                    timePicker.getCurrentMinute());
            // The listener gets a Calendar, not the string. The time is applied only if it
            // accepts it.
            if (callChangeListener(d)) {
                applyDate(pendingTime);
            }
            // Cleared whether or not the listener accepted, so a second positive close with no new
            // pick does nothing.
            pendingTime = null;
        }
    }

    private void applyDate(String dateString) {
        setDate(dateString);
        // setDate must come first, because persistDate builds the summary from getDate, which
        // parses the field rather than the argument.
        persistDate(dateString);
    }

    private void persistDate(String dateString) {
        persistString(dateString);
        // If the string cannot be parsed, the summary shows the 18:30 default even though the
        // unparseable string is what gets stored.
        setSummary(summaryFormatter(getContext()).format(getDate().getTime()));
    }

    public static Calendar defaultCalendar() {
        // Month 0 is January; the default is 18:30 on the epoch day.
        return new GregorianCalendar(1970, 0, 1, 18, 30);
    }

    public static String defaultCalendarString() {
        return formatter().format(defaultCalendar().getTime());
    }

    private String getDateOrDefault() {
        if (date == null) {
            // Stores the default in the field, so later calls return the same string without
            // reformatting.
            setDate(defaultCalendarString());
        }
        return date;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);

        timePicker.clearFocus();
        // Reads the picker directly, so a pending time exists even if no time-change callback ever
        // fired.
        onTimeChanged(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());

        onDialogClosed(which == DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Carries the date string across configuration changes only when the preference is not
     * persistent; the parcel holds the superclass state followed by the date, and both
     * constructors read in that order.
     */
    static class SavedState extends Preference.BaseSavedState {
        String date;

        public SavedState(Parcel source) {
            super(source);
            date = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(date);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Creator<TimePreference.SavedState> CREATOR = new Creator<TimePreference.SavedState>() {
            public TimePreference.SavedState createFromParcel(Parcel in) {
                return new TimePreference.SavedState(in);
            }

            public TimePreference.SavedState[] newArray(int size) {
                return new TimePreference.SavedState[size];
            }
        };
    }

    public static Calendar getDateFor(SharedPreferences sharedPreferences, String key) {
        // A missing key yields the default string, and an unparseable value yields 18:30 through
        // parseDate.
        Date d = parseDate(sharedPreferences.getString(key, defaultCalendarString()));
        Calendar c = Calendar.getInstance();
        c.setTime(d);

        return c;
    }

    private static Date parseDate(String date) {
        try {
            return formatter().parse(date);
        } catch (ParseException e) {
            return defaultCalendar().getTime();
        }
    }
}
