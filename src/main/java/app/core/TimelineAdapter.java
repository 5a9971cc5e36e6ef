/*
 * Turns the segments of a SummaryResult into TimelinePoint items for a chart, once, at
 * construction. Each point's colour, caption and labels are chosen from the TimeFrame mode and the
 * value type, and the list is then served through size, getEntry and getItems. Colours and date
 * formatters are resolved in the constructor before loadItems runs, since loadItems and buildLabel
 * read them. In day mode, hasData also asks TimeZoneCache whether the offset changes within or
 * before the day.
 */
package app.core;

import app.core.TimezoneSampleSchema.TimezoneSample;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;

import com.dradatro.android.me.lite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class TimelineAdapter implements SummaryDataSource {
    private Context context;
    private TimeFrame mode;
    private int valueType;
    private SummaryResult data;
    private List<TimelinePoint> items;
    private SimpleDateFormat weekdayFormat;
    private SimpleDateFormat monthFormat;
    private int activeColor;
    private int redColor;
    private ProgressColors colorScale;
    private int secondaryTextColor;

    public TimelineAdapter(Context context, TimeFrame mode, int valueType, SummaryResult data) {
        this.context = context;
        this.mode = mode;
        this.valueType = valueType;
        this.data = data;
        this.weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        this.monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        this.colorScale = new ProgressColors(context);
        this.activeColor = ContextCompat.getColor(context, R.color.bikini_blue);
        this.secondaryTextColor = ContextCompat.getColor(context, R.color.text_secondary_light);
        this.redColor = ContextCompat.getColor(context, R.color.red);
        // Must stay last: loadItems and buildLabel read the colours, formatters and colour scale
        // set above, and items stays null until this runs.
        loadItems(context);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public TimelinePoint getEntry(int index) {
        return items.get(index);
    }

    // In day mode: true if the time zone offset changes within the day or differs from the one before the day
    @Override
    public boolean hasData() {
        if (mode == TimeFrame.Day && data instanceof TimeFrameData) {
            final long startMillis = ((TimeFrameData)data).startTimestamp;
            final long endMillis = ((TimeFrameData)data).endTimestamp;
            List<TimezoneSample> changes = TimeZoneCache.getInstance(context).getTimeZonesBetween(startMillis, endMillis);
            if (changes != null && !changes.isEmpty()) {
                Comparator<TimezoneSample> sorter = new Comparator<TimezoneSample>() {
                    @Override
                    public int compare(TimezoneSample o1, TimezoneSample o2) {
                        return compareByTime(o1, o2);
                    }

                    public int compareByTime(TimezoneSample v1, TimezoneSample v2) {
                        long v1Millis = v1.startTimestamp;
                        long v2Millis = v2.startTimestamp;
                        if (v1Millis > v2Millis) {
                            return 1;
                        } else {
                            return v1Millis == v2Millis ? 0 : -1;
                        }
                    }
                };
                Collections.sort(changes, sorter);
                // After the ascending sort, the last sample is the latest one inside the day, and
                // its offset is the reference for the checks below.
                TimezoneSample defaultOffset = Lists.getLast(changes);
                // Any sample in the day with a different offset means the day spans a zone change.
                for (final TimezoneSample sample : changes) {
                    if (sample.startTimestampZoneOffset != defaultOffset.startTimestampZoneOffset) {
                        return true;
                    }
                }
                // If the day itself is uniform, the latest sample before it decides: a different
                // offset returns true, a matching one falls through to false, and no earlier
                // sample at all also counts as a change.
                List<TimezoneSample> beforeChanges = TimeZoneCache.getInstance(context).getTimeZonesBetween(0, startMillis);
                if (beforeChanges != null && !beforeChanges.isEmpty()) {
                    Collections.sort(beforeChanges, sorter);
                    if (Lists.getLast(beforeChanges).startTimestampZoneOffset != defaultOffset.startTimestampZoneOffset) {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public SummaryResult getSummary() {
        return data;
    }

    public List<TimelinePoint> getItems() {
        return items;
    }

    private void loadItems(Context context) {
        items = new ArrayList<>();
        CalendarDate lastWeekStart = null;
        int total = 0;
        for (int i = 0, count = data.segments.size(); i < count; i++) {
            TimelinePoint dp = new TimelinePoint();
            SummaryEntry e = data.segments.get(i);
            if (mode == TimeFrame.Month) {
                if (lastWeekStart == null) {
                    lastWeekStart = e.date.startOfWeek();
                }
                // A separator point is inserted between weeks, so in month mode items can hold
                // more entries than segments, and getEntry indices do not match segment indices.
                if (!lastWeekStart.equals(e.date.startOfWeek())) {
                    // empty entry separating the weeks
                    TimelinePoint separator = new TimelinePoint();
                    separator.timestampMillis = 0;
                    separator.animated = false;
                    items.add(separator);
                    lastWeekStart = e.date.startOfWeek();
                }
                // Every day of a week gets the midnight of the week's first day as its timestamp,
                // so the points of one week share one value.
                dp.timestampMillis = lastWeekStart.startOfDayMillis();
            } else {
                dp.timestampMillis = e.date.startOfDayMillis();
            }
            int value = e.values.getPrimary(valueType);
            int target = e.values.getSecondary(valueType);
            if (mode == TimeFrame.Day) {
                total += value;
            }
            // Progress uses the running total in day mode, e.g. hourly values 100 then 200 against
            // a target of 600 give 1/6 and then 1/2. When target is 0, the float division gives
            // infinity or NaN without throwing, and that result is not used.
            float progress = (float)(mode == TimeFrame.Day ? total : value) / (float) target;
            // Without a target, and always in year mode, a point is coloured only by whether it
            // has any value; a point with no value is left unanimated and keeps its default
            // colour.
            if (target == 0 || mode == TimeFrame.Year) {
                if (value > 0) {
                    dp.color = activeColor;
                } else {
                    dp.animated = false;
                }
            } else {
                if (target > 0 && value == 0) {
                    dp.animated = false;
                } else {
                    dp.color = colorScale.getColor(progress);
                }
            }
            // A highlighted segment with a target takes the scale colour even when its value is 0
            // and the branch above left it uncoloured.
            if (e.highlighted && mode != TimeFrame.Year && target > 0) {
                dp.color = colorScale.getColor(progress);
            }
            // Inactive or flagged segments are greyed last, overriding every colour chosen above.
            if (!e.active || e.flagged) {
                dp.color = 0xffcacaca;
            }
            dp.caption = buildLabel(context, i, e);
            dp.value = value;
            dp.target = target;
            // startValue and endValue come from MetricDefaults per value type, period and weight,
            // so endValue does not depend on this segment's own target.
            dp.startValue = value + MetricDefaults.getPeriodBonus(valueType, mode, e.values.weight);
            dp.endValue = MetricDefaults.getPeriodTarget(valueType, mode, e.values.weight);
            dp.flagged = e.flagged;
            String label = MetricDefaults.formatValue(context, value, valueType, false);
            // Week and month labels show value/target when a target exists; day and year labels
            // show the value alone.
            if (target > 0 && (mode == TimeFrame.Week || mode == TimeFrame.Month)) {
                label += "/" + MetricDefaults.formatValue(context, target, valueType, false);
            }
            dp.label = label;
            dp.entry = e;
            items.add(dp);
        }
    }

    private TimelinePoint.Caption buildLabel(Context context, int i, SummaryEntry e) {
        TimelinePoint.Caption caption = new TimelinePoint.Caption();
        caption.color = secondaryTextColor;

        if (mode == TimeFrame.Day) {
            // Only every third segment index gets text, so the other hours carry no caption text.
            if (i % 3 == 0) {
                String amPm = "am";
                String string = "";
                int hourOfDay = e.hour;
                if (DateFormat.is24HourFormat(context)) {
                    string = String.valueOf(e.hour);
                } else {
                    // In 12-hour form, hours above 12 become pm, 12 shows the noon string and 0
                    // shows nothing. For example, hour 15 gives 3 pm and hour 9 gives 9 am, before
                    // upper-casing.
                    if (e.hour > 12) {
                        amPm = "pm";
                        hourOfDay -= 12;
                    }
                    if (hourOfDay == 12) {
                        string = context.getString(R.string.noon);
                    } else if (hourOfDay != 0) {
                        string = String.valueOf(hourOfDay) + " " +  amPm;
                    }
                }
                caption.text = string.toUpperCase();
            }
        } else if (mode == TimeFrame.Week) {
            Calendar calendar = e.date.toCalendar();
            caption.text = weekdayFormat.format(calendar.getTime());
        } else if (mode == TimeFrame.Month) {
            Calendar calendar = e.date.toCalendar();
            boolean isSunday = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
            caption.text = FormatUtils.getWeekdayLetter(calendar.get(Calendar.DAY_OF_WEEK));
            caption.color = isSunday ? redColor : secondaryTextColor;
        } else if (mode == TimeFrame.Year) {
            Calendar calendar = e.date.toCalendar();
            caption.text = monthFormat.format(calendar.getTime());
        }
        return caption;
    }
}
