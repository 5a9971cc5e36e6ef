/*
 * Lays out and paints a strip of time segments for a graph view. loadData turns the adapter's
 * TimeFrameData events into TimeSegment objects, layoutEntries maps each segment onto a thin
 * horizontal bar placed by minutes since midnight, and draw paints the resulting columns. Segments
 * whose bars overlap are merged into one Column that carries one icon per distinct type, and a
 * second pass spreads out the icons of neighbouring columns whose icon rows collide. The width,
 * height, sessions and groups fields are shared between these calls, so layout only matches the
 * view once both setSize and loadData have run; setSize lays out again by itself once an adapter
 * exists.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.timeframes.ui.TimeFrameGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TimeFrameGraphRenderer
{

    private int width;
    private int height;

    private long startTime;
    private long endTime;

    private ArrayList<TimeSegment> sessions;

    /**
     * Horizontal scale set by layoutEntries, treating each adapter entry as 60 minutes of width.
     */
    private float pixelsPerMinute;
    private float extraOffset = 0;

    private Paint barPaint;
    private Context context;
    private TimeFrameGraph graph;

    /**
     * Used as the pixel height of every bar strip, not as a gap.
     */
    private float barGap = 0;
    private float iconSize = 0;

    private int labelTextSize = 10;
    private Paint labelPaint;

    private Paint backgroundPaint;
    /**
     * -1 means not yet converted; the constructor replaces it with a pixel value.
     */
    private int columnInnerPadding = -1;
    private int horizontalPadding = -1;

    private float bottomPadding = 0;
    private float topPadding = 0;
    /**
     * Columns built by layoutEntries and painted by draw; cleared at the start of each layout.
     */
    List<Column> groups;

    public TimeFrameGraphRenderer(TimeFrameGraph graph)
    {
        this.graph = graph;
        context = graph.getContext();

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(ContextCompat.getColor(context, R.color.blue_lighter));

        // init the background paint
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.WHITE);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The 10 here is in dp and is overwritten by its pixel value.
        labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, labelTextSize, context.getResources().getDisplayMetrics());
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        labelPaint.setColor(ContextCompat.getColor(context, R.color.grey_lighter));

        iconSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics()));
        barGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());

        // Minimum column width in pixels
        if (columnInnerPadding == -1)
        {
            columnInnerPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));
        }

        // The space between columns
        if (horizontalPadding == -1)
        {
            horizontalPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));
        }

        // getDimension gives pixels, so dividing by density and truncating to int yields whole dp,
        // which is converted back; for example 25px at density 2 becomes 12dp and then 24px.
        this.bottomPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) (context.getResources().getDimension(R.dimen.detail_graph_padding_bottom) / context.getResources().getDisplayMetrics().density), context.getResources().getDisplayMetrics()));
        topPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));

        groups = new ArrayList<Column>();
    }


    public void draw(Canvas canvas)
    {
        // Draw each group column
        for (Column column : groups)
        {
            // The background covers the icon row and is drawn first so the bar and icons land on
            // top of it; a column with no icons gets an empty rect.
            canvas.drawRect(column.computeBounds(), backgroundPaint);
            // draw the bar
            canvas.drawRect(column.bounds, barPaint);

            for (IconItem iconItem : column.icons)
            {
                // draw the icon
                canvas.save();
                // createIcon sets every icon's bounds at the origin, so the translate places it;
                // save and restore stop the offset from carrying over to the next icon or column.
                canvas.translate(iconItem.x, iconItem.y);
                iconItem.icon.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Works in three phases: build one Column per group of overlapping bars, centre each column's
     * icons under its bar, then sort by start time and re-spread icons of neighbouring columns
     * whose icon rows intersect. It returns without changes when sessions is null.
     */
    public void layoutEntries()
    {
        if (sessions == null)
        {
            return;
        }

        groups.clear();
        // If the adapter reports 24 entries, this is width / 1440, so a 720px view gives 0.5
        // pixels per minute.
        pixelsPerMinute = width / (graph.getAdapter().size() * 60f);

        for (int i = 0; i < sessions.size(); i++)
        {
            TimeSegment sessionPart = sessions.get(i);

            if (sessionPart == null)
            {
                continue;
            }

            boolean createNew = true;

            long startTime = sessionPart.getStartMillis();
            long endTime = sessionPart.getEndMillis();
            int type = sessionPart.getType();
            // Only negative spans are skipped; a zero span is kept and later widened to the
            // minimum width.
            long timespan = endTime - startTime;

            // Ignore sessions that are less than 0 seconds
            if (timespan < 0)
            {
                continue;
            }

            // Each timestamp is measured from the start of its own day, using the current timezone
            // offset.
            Long minutesSinceMidnightStart = (sessionPart.getStartMillis() - MeUtils.getStartOfDayMillis(sessionPart.getStartMillis(), MeUtils.getTimezoneOffset())) / 1000 / 60;
            Long minutesSinceMidnightEnd = (sessionPart.getEndMillis() - MeUtils.getStartOfDayMillis(sessionPart.getEndMillis(), MeUtils.getTimezoneOffset())) / 1000 / 60;

            int start = minutesSinceMidnightStart.intValue();
            int end = minutesSinceMidnightEnd.intValue();

            // A session that started before the frame is drawn from minute 0. One that ends after
            // the frame runs to minute 1440. Both sides may be clamped.
            if (sessionPart.getStartMillis() < this.startTime)
            {
                start = 0;
            }
            if (sessionPart.getEndMillis() > this.endTime)
            {
                end = 1440;
            }

            // start and end in pixels
            int xStart = (int) (start * pixelsPerMinute);
            int xEnd = (int) (end * pixelsPerMinute);
            // Every bar shares the same vertical strip, topPadding below the bottomPadding line,
            // so bars only differ in x.
            int yStart = (int) (height - bottomPadding + topPadding);
            int yEnd = yStart + Math.round(barGap);

            // Widens a bar narrower than columnInnerPadding around its centre; with xStart 100,
            // xEnd 102 and padding 7 the difference is 5, and int truncation of the 2.5 steps
            // gives 97 to 104.
            if (xEnd - xStart - columnInnerPadding < 0)
            {
                float deltaXdiff = Math.abs(xEnd - xStart - columnInnerPadding);
                xEnd += deltaXdiff / 2;
                xStart -= deltaXdiff / 2;
            }

            // Try to detect if this column is part of another group column
            // If none is found create a new column and add it to the group list
            for (Column column : groups)
            {
                // horizontalPadding widens the probe on both sides, so bars up to that many pixels
                // apart still join the same column; the first matching column wins.
                if (column.bounds.intersects(xStart - horizontalPadding, yStart, xEnd + horizontalPadding, yEnd))
                {
                    // Expand the column to show the added icon
                    column.bounds.union(xStart, yStart, xEnd, yEnd);

                    IconItem iconItem = new IconItem(createIcon(type), type);
                    // Icons hang from the bottom of the bar, read after the union.
                    iconItem.y = column.bounds.bottom;

                    // IconItem equality is by type only, so a column keeps one icon per type
                    // however many segments it absorbs.
                    if (!column.icons.contains(iconItem))
                    {
                        column.icons.add(iconItem);
                    }

                    // This startTime is the segment's local value, not the field; the column keeps
                    // its earliest segment start for sorting.
                    if (startTime < column.startTime)
                    {
                        column.startTime = startTime;
                    }

                    createNew = false;
                    break;
                }
            }

            if (createNew)
            {
                Column newColumn = new Column(iconSize, startTime);
                newColumn.bounds = new Rect(xStart, yStart, xEnd, yEnd);

                // Create the icon item and add it to the column list
                IconItem iconItem = new IconItem(createIcon(type), type);
                iconItem.y = newColumn.bounds.bottom;
                newColumn.icons.add(iconItem);

                groups.add(newColumn);
            }
        }

        // Prepare columns for the next step by calculating the x values for each icon individually
        for (Column column : groups)
        {
            int size = column.icons.size();
            // Icons sit 7px apart and are centred under the bar; with iconSize 28 and two icons
            // the row is 63px wide, so x values are center - 31.5 and center + 3.5.
            float fullColumnWidth = (iconSize * size) + ((size - 1) * 7);

            for (int i = 0; i < size; i++)
            {
                IconItem iconItem = column.icons.get(i);
                iconItem.x = column.bounds.exactCenterX() - fullColumnWidth / 2 + (iconSize + 7) * i;
            }
        }

        // Make sure that the columns are in ascending order based on the start timestamp
        sortColumns(groups);

        // Detect group columns that overlap not detected in the previous step by comparing
        // The current column with the next column to check if they intersect.
        // If they intersect, they are combined into a single group.
        for (int i = 0; i < groups.size(); i++)
        {
            boolean changed = false;
            // Compares column i's icon bounds with each later column; Rect.intersects needs real
            // overlap, so icon rows that only touch stay apart.
            Rect bounds = groups.get(i).computeBounds();
            for (int n = i + 1; n < groups.size(); n++)
            {

                Rect other = groups.get(n).computeBounds();

                // If the columns do not intersect and no change has been detected yet, break
                // Otherwise continue. If a column group has been formed [changed == true] and
                // the next column does not intersect, then use the union of the first and the last column.

                // Or if the last column we looked at [which intersected]
                // has no other columns to the right

                boolean intersects = Rect.intersects(bounds, other);
                // Stops at the first non-overlapping neighbour when nothing has overlapped yet; a
                // run of overlaps ends either at a gap or at the last column.
                if (!intersects && !changed)
                {
                    break;
                } else if (!intersects && changed || intersects && n == groups.size() - 1)
                {
                    // last is the final overlapping column: n itself when the run reaches the list
                    // end, otherwise the one before the gap.
                    int last = intersects ? n : n - 1;
                    other = groups.get(last).computeBounds();
                    other.union(bounds);
                    // The merged row is centred on the union of the first and last columns' icon
                    // bounds.
                    float centerX = other.exactCenterX();
                    float iconOffset = 0;

                    int itemCount = 0;
                    for (int x = i; x <= last; x++)
                    {
                        itemCount += groups.get(x).icons.size();
                    }

                    // Width of all icons in columns i through last laid side by side with 7px
                    // gaps, used to find the left edge of the shared row.
                    float allItemWidth = (iconSize * itemCount) + ((itemCount - 1) * 7);
                    for (int x = i; x <= last; x++)
                    {
                        Column group = groups.get(x);

                        for (int j = 0; j < group.icons.size(); j++)
                        {
                            IconItem item = group.icons.get(j);
                            // j restarts for each column, so iconOffset shifts that column past
                            // the previous ones.
                            item.x = (centerX - allItemWidth / 2 + (iconSize + 7) * j) + iconOffset;
                        }

                        // Taken after the column's icons moved; the shift keeps its width
                        // unchanged.
                        iconOffset += (group.computeBounds().width() + 7);
                    }

                    break;
                }
                if (intersects)
                {
                    changed = true;
                }
            }
        }
    }

    /**
     * Rebuilds sessions only when the summary is TimeFrameData; any other summary re-lays out the
     * previous sessions, and null sessions make layoutEntries return. It does not invalidate the
     * view.
     */
    public void loadData()
    {
        if (graph.getAdapter() == null)
        {
            return;
        }

        if (graph.getAdapter().getSummary() instanceof TimeFrameData)
        {
            TimeFrameData data = (TimeFrameData) graph.getAdapter().getSummary();
            startTime = data.startTimestamp;
            endTime = data.endTimestamp;

            sessions = new ArrayList<>();
            int[] sleepPhaseColors = new int[data.events.size()];
            long[] sleepPhaseStartTime = new long[data.events.size()];
            long[] sleepPhaseEndTime = new long[data.events.size()];

            for (int i = 0; i < data.events.size(); i++)
            {
                // Each event's sportType is turned into a colour, which becomes the first
                // constructor argument of its TimeSegment.
                sleepPhaseColors[i] = SleepColorHelper.getColor(context, data.events.get(i).sportType);
                sleepPhaseStartTime[i] = data.events.get(i).startTime;
                sleepPhaseEndTime[i] = data.events.get(i).endTime;
                sessions.add(new TimeSegment(sleepPhaseColors[i], sleepPhaseStartTime[i], sleepPhaseEndTime[i]));
            }
        }

        layoutEntries();
    }

    /**
     * Layout depends on width and height, so a new size triggers a fresh layout and redraw once an
     * adapter is attached; before that only the size is stored.
     */
    public void setSize(int w, int h)
    {
        this.width = w;
        this.height = h;

        if (graph.getAdapter() != null)
        {
            layoutEntries();
            invalidate();
        }
    }

    public void invalidate()
    {
        graph.invalidate();
    }

    /**
     * mutate() gives this drawable its own state so the colour filter does not tint other users of
     * the same resource; the icon is tinted with the bar colour and sized to a square of iconSize
     * pixels.
     */
    private Drawable createIcon(int resourceId)
    {
        Drawable icon = context.getResources().getDrawable(resourceId).mutate();
        icon.setColorFilter(barPaint.getColor(), PorterDuff.Mode.SRC_ATOP);
        icon.setBounds(0, 0, (int) Math.floor(iconSize), (int) Math.floor(iconSize));
        return icon;
    }

    /**
     * Sorts in place by ascending Column.startTime; equal starts compare as 0.
     */
    private void sortColumns(List<Column> columns)
    {
        // Sort the columns based on the startTime
        Collections.sort(columns, new Comparator()
        {

            @Override
            public int compare(Object o1, Object o2)
            {
                return compareColumns((Column) o1, (Column) o2);
            }

            public int compareColumns(Column x, Column y)
            {
                float xStart = x.startTime;
                float yStart = y.startTime;
                if (xStart > yStart)
                {
                    return 1;
                } else if (xStart == yStart)
                {
                    return 0;
                }
                return -1;
            }

        });
    }

    /**
     * One merged bar: bounds is the bar rectangle, icons its distinct-type icons in left-to-right
     * order, startTime the earliest segment start.
     */
    static class Column
    {
        Rect bounds;
        List<IconItem> icons;
        float iconWidth;
        long startTime;

        public Column(float iconWidth, long startTime)
        {
            this.iconWidth = iconWidth;
            this.startTime = startTime;
            this.icons = new ArrayList<IconItem>();
        }


        /**
         * Spans from the first icon's top-left to the last icon's x and y plus iconWidth, so it
         * assumes icons are ordered left to right; with no icons it returns an all-zero rect.
         */
        public Rect computeBounds()
        {
            Rect rect = new Rect();

            if (icons.size() > 0)
            {
                int l = Math.round(icons.get(0).x);
                int t = Math.round(icons.get(0).y);
                int r = Math.round(icons.get(icons.size() - 1).x + iconWidth);
                int b = Math.round(icons.get(icons.size() - 1).y + iconWidth);

                rect.left = l;
                rect.top = t;
                rect.right = r;
                rect.bottom = b;
            }

            return rect;
        }
    }

    static class IconItem
    {
        float y;
        float x;
        Drawable icon;
        int typeId;

        public IconItem(Drawable icon, int typeId)
        {
            this.icon = icon;
            this.typeId = typeId;
        }

        /**
         * Compares typeId only, which is what the contains check in layoutEntries relies on.
         */
        @Override
        public boolean equals(Object o)
        {
            return o instanceof IconItem && ((IconItem) o).typeId == this.typeId;
        }
    }
}
