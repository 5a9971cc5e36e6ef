/*
 * Draws a timeline of sleep intervals across one trace period, laid over a grid with one column
 * per hour, and lets a tap select an interval. setData and onSizeChanged call refresh(), which
 * posts updateItems() to the ThreadUtil handler. updateItems() sizes the grid to the trace length
 * and scales each interval that is not ignored into a horizontal pixel range. onDraw paints the
 * grid and then the bars, coloured by whether each is selected or selectable. A tap goes from the
 * GestureDetector to selectItem(), which notifies the listener. The updating flag makes onDraw
 * show only the grid while items are being rebuilt.
 */
package com.dradatro.android.me.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dradatro.android.common.util.ThreadUtil;
import com.dradatro.android.me.contentProvider.trace.schema.DeviceSchema;
import com.dradatro.android.me.contentProvider.trace.schema.StepSchema;
import com.dradatro.android.me.util.BleSupportChecker;
import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SleepIntervalsView extends View {

    private Paint fillPaint;
    private Paint linePaint;
    /**
     * Defines the time window. Interval times are measured from its startTime and scaled by its
     * duration.
     */
    private StepSchema.TraceSessionRecord traceInfo;
    private List<DeviceSchema.SessionSummaryEntry> intervals;
    /**
     * Rebuilt by updateItems with one entry per interval that is not ignored, in the order of the
     * interval list.
     */
    private List<IntervalItem> items;
    private IntervalItem selectedItem;
    private OnSleepIntervalSelectedListener listener;

    private GestureDetector gestureDetector;

    private int selectedColor;
    private int notSelectedColor;
    private int greyColor;

    private float contentWidth;
    private float contentHeight;

    /**
     * Holds x0, y0, x1, y1 groups for Canvas.drawLines, one group of four floats per hour column.
     */
    private float[] gridLines;

    /**
     * Set while updateItems is rebuilding. onDraw draws only the grid during that time, and a
     * second updateItems call returns at once.
     */
    boolean updating = false;

    public SleepIntervalsView(Context context) {
        super(context);
        init(context);
    }

    public SleepIntervalsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepIntervalsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        selectedColor = getResources().getColor(R.color.sleep_interval_selected);
        notSelectedColor = getResources().getColor(R.color.sleep_interval_not_selected);
        greyColor = getResources().getColor(R.color.grey_lighter);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(notSelectedColor);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(0xFFCACACA);

        intervals = new ArrayList<>();
        items = new ArrayList<>();

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector keep following the gesture, which
                // it needs before it can report onSingleTapUp.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tap is tested against the full bounds, which start at y 0, so a tap above
                // the drawn bar still hits. The first item that matches wins.
                for (IntervalItem item : items) {
                    if (item.bounds.contains((int) e.getX(), (int) e.getY())) {
                        selectItem(item);
                        return true;
                    }
                }
                return false;
            }
        });

        // contentWidth is still zero here, so all 48 lines sit at the left padding until
        // updateItems rebuilds the grid for the real width.
        initDefaultGrid();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (updating || intervals == null || intervals.size() == 0) {
            canvas.drawLines(gridLines, linePaint);
            return;
        }

        canvas.drawLines(gridLines, linePaint);

        for (IntervalItem item : items) {
            int color;
            boolean selected = (selectedItem == item);

            // Selection takes precedence, then the non-selectable grey, then the default colour.
            if (selected) {
                color = selectedColor;
            } else if (!item.selectable) {
                color = greyColor;
            } else {
                color = notSelectedColor;
            }

            fillPaint.setColor(color);

            // Draw item
            canvas.drawRect(item.bounds.left, item.top, item.bounds.right, item.bounds.bottom, fillPaint);

            // Label position of the selected item; the label itself is not drawn
            if (selected && item.label != null) {
                float labelX = item.bounds.exactCenterX();
                float labelY = item.bounds.exactCenterY() + item.labelBounds.height() / 2;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private void selectItem(IntervalItem item) {
        // A non-selectable item still notifies the listener but leaves the current selection
        // unchanged. Its selectable flag is passed as the endMarked argument.
        if (item.selectable) {
            selectedItem = item;
        }

        // send callback
        if (listener != null) {
            listener.onSleepIntervalSelected(item.interval, item.startMarked, item.selectable);
        }

        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setOnSleepIntervalSelected(OnSleepIntervalSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<DeviceSchema.SessionSummaryEntry> intervals, StepSchema.TraceSessionRecord traceInfo) {
        this.intervals = intervals;
        this.traceInfo = traceInfo;
        refresh();
    }

    public void setSelectedSleepInterval(DeviceSchema.SessionSummaryEntry interval) {
        for (IntervalItem item : items) {
            // Items are matched by id, and every match is selected in turn, so the last match ends
            // up selected.
            if (item.interval.id == interval.id) {
                selectItem(item);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // The item positions depend on contentWidth and contentHeight, so they are recomputed for
        // the new size.
        refresh();
    }

    public void refresh() {
        // updateItems runs later on the ThreadUtil handler's thread, so items and the selection
        // change only after setData or onSizeChanged has returned.
        ThreadUtil.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                updateItems();
            }
        });
    }

    private void initDefaultGrid() {
        buildGrid(48);
    }

    private void buildGrid(int hours) {
        // Each hour needs four floats, so 24 hours gives 96.
        gridLines = new float[hours * 4];
        // With contentWidth 960 and 24 hours, the columns are 40 px apart, the first line sits at
        // paddingLeft plus 20, and the stroke is 32 px, which leaves 8 px gaps between columns.
        float lineDistance = contentWidth / hours;

        float currX = (lineDistance / 2) + getPaddingLeft();

        linePaint.setStrokeWidth(0.8f * lineDistance);

        // Each line runs vertically from contentHeight to this y. With zero padding, that is a
        // stub of detail_graph_empty_bar_height at the bottom of the view.
        float lineY = ((float) (getHeight() - getPaddingTop() - getPaddingBottom())) + getPaddingTop() - getResources().getDimensionPixelSize(R.dimen.detail_graph_empty_bar_height);

        for (int i = 0; i < gridLines.length; i = i + 4) {
            gridLines[i] = currX;
            gridLines[i + 1] = contentHeight;
            gridLines[i + 2] = currX;
            gridLines[i + 3] = lineY;
            currX += lineDistance;
        }
    }

    private void updateItems() {
        // Nothing is built before the view has a size. onSizeChanged calls refresh again once the
        // size is known.
        if (contentHeight == 0 || contentWidth == 0 || (traceInfo == null && intervals != null) || updating) {
            return;
        }

        updating = true;

        long traceDuration = traceInfo.getDuration(getContext());
        long now = BleSupportChecker.getCurrentTime();
        // A trace that is still in progress and shorter than a day is stretched to 24 hours, so
        // the timeline spans a full day.
        if ((traceInfo.startTime < now) && (traceInfo.endTime > now) && (traceDuration < DateUtils.DAY_IN_MILLIS)) {
            traceDuration = DateUtils.DAY_IN_MILLIS;
        }
        // The column count rounds up, so a 7.2-hour trace gets 8 columns.
        int hours = (int) Math.ceil((double) traceDuration / DateUtils.HOUR_IN_MILLIS);
        items.clear();
        buildGrid(hours);

        for (DeviceSchema.SessionSummaryEntry interval : intervals) {
            if (interval.isIgnored()) {
                continue;
            }
            long startPoint = interval.startTime - traceInfo.startTime;
            long endPoint = interval.endTime - traceInfo.startTime;

            // Take an 8-hour trace, 800 px of content, and an interval starting 2 hours in: its
            // left edge is paddingLeft plus 200. An interval that began before the trace is
            // clamped to paddingLeft, and right is clamped to the content's right edge.
            int left = Math.max(getPaddingLeft(), getPaddingLeft() + (int) ((startPoint * contentWidth) / traceDuration));
            int right = (int) Math.min(getPaddingLeft() + contentWidth, getPaddingLeft() + (int) ((endPoint * contentWidth) / traceDuration));
            int bottom = (int) (getPaddingTop() + contentHeight);
            int top = (int) (getPaddingTop() + contentHeight * 0.5f);

            // The bounds reach from y 0, which makes the whole height tappable, while the drawn
            // top is kept separately in IntervalItem.top.
            Rect bounds = new Rect(left, 0, right, bottom);
            Rect labelBounds = new Rect();

            // For example, 5,400,000 ms is 90 minutes, which formats as "01:30".
            String intervalLabel = formatDuration(interval.getDuration(), "%02d:%02d");

            // The label is dropped when its measured bounds are wider than the bar.
            if (labelBounds.width() > bounds.width()) {
                intervalLabel = null;
            }
            // startMarked and selectable record whether the trace window contains the interval's
            // start and end times.
            boolean startMarked = traceInfo.containsTime(interval.startTime);
            boolean selectable = traceInfo.containsTime(interval.endTime);

            IntervalItem item = new IntervalItem(bounds, top, intervalLabel, labelBounds, startMarked, selectable, interval);
            items.add(item);
        }

        // The first item becomes selected when it is selectable, replacing any earlier selection.
        // Otherwise selectedItem is left as it was.
        if (items != null && items.size() > 0 && items.get(0).selectable) {
            selectedItem = items.get(0);
        }

        updating = false;

        // postInvalidate is used because this runs on the handler's thread rather than directly
        // from a draw call.
        postInvalidate();
    }

    private String formatDuration(long durationMillis, String format) {
        // The duration is cut down to whole minutes, so seconds are dropped. Locale.US keeps the
        // digits in ASCII.
        int minutesTotal = (int) (durationMillis / 1000 / 60);

        int hours = minutesTotal / 60;
        int minutes = minutesTotal % 60;

        return String.format(Locale.US, format, hours, minutes);
    }

    private static class IntervalItem {

        Rect bounds;
        int top;
        String label;
        Rect labelBounds;
        boolean startMarked;
        boolean selectable;
        DeviceSchema.SessionSummaryEntry interval;

        public IntervalItem(Rect bounds, int top, String label, Rect labelBounds, boolean startMarked, boolean selectable, DeviceSchema.SessionSummaryEntry interval) {
            this.bounds = bounds;
            this.top = top;
            this.label = label;
            this.labelBounds = labelBounds;
            this.startMarked = startMarked;
            this.selectable = selectable;
            this.interval = interval;
        }
    }

    /**
     * The third argument receives the item's selectable flag, which comes from whether the trace
     * contains the interval's end time.
     */
    public interface OnSleepIntervalSelectedListener {
        void onSleepIntervalSelected(DeviceSchema.SessionSummaryEntry sessionSummaryEntry, boolean startMarked, boolean endMarked);
    }
}
