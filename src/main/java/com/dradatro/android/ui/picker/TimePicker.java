/*
 * Subclasses the platform time picker, adding two getters that forward to getHour and getMinute.
 */
package com.dradatro.android.ui.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform time picker, read through getSelectedHour and getSelectedMinute.
 */
public class TimePicker extends android.widget.TimePicker {

    public TimePicker(Context context) {
        super(context);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * getHour gives 0 to 23 whether or not the picker shows a 24-hour clock.
     */
    public int getSelectedHour() {
        return getHour();
    }

    public int getSelectedMinute() {
        return getMinute();
    }
}
