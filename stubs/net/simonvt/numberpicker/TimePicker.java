// Stand-in for the android-numberpicker library's TimePicker (no registry serves it): the
// platform TimePicker, with the hour and minute accessors the library keeps.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class TimePicker extends android.widget.TimePicker {
    public TimePicker(Context context) {
        super(context);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Integer getCurrentHour() {
        return getHour();
    }

    @Override
    public void setCurrentHour(Integer currentHour) {
        setHour(currentHour);
    }

    @Override
    public Integer getCurrentMinute() {
        return getMinute();
    }

    @Override
    public void setCurrentMinute(Integer currentMinute) {
        setMinute(currentMinute);
    }
}
