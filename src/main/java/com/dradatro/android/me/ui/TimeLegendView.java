/*
 * Draws a horizontal time axis for one time range. Hour labels run along the top, and session bars
 * sit below them, grouped into clusters with a row of icons under each bar. When the range's day
 * has a time-zone change, a centered note is drawn in place of the sessions. setData or a size
 * change posts updateLayout through the shared handler; updateLayout runs buildLabels, which fills
 * labels, xPositions and the note, and then layoutSessions, which builds clusters and picks
 * visibleLabels from them. onDraw only reads those computed fields and draws nothing until ready
 * is set at the end of that pass.
 */
package com.dradatro.android.me.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dradatro.android.common.util.HandlerHolder;
import com.dradatro.android.common.util.TypefaceUtil;
import com.dradatro.android.me.util.BleSupportChecker;
import com.dradatro.android.me.util.TimeZoneHelper;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.timeframes.TimeFrame;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

public class TimeLegendView extends TextView {

    /**
     * Groups sessions whose bars lie within horizontalGap of each other into one bar (bounds),
     * with one icon per distinct session id; time holds the earliest session start in the group
     * and decides the sort order.
     */
    private static class SessionCluster {
        List<SessionIcon> icons;
        long time;
        float iconSize;
        Rect bounds;

        public SessionCluster(float iconSize, long time) {
            this.iconSize = iconSize;
            this.time = time;
            this.icons = new ArrayList<>();
        }

        /**
         * Returns the span of the icon row: from the first icon's x to the last icon's x plus
         * iconSize, and from the first icon's top to the last icon's top plus iconSize. An empty
         * cluster gives an all-zero Rect. The result is only right when icons are in left-to-right
         * order, which both layout passes produce.
         */
        public Rect computeRect() {
            Rect rect = new Rect();
            if (icons.size() > 0) {
                int left = Math.round(icons.get(0).centerX);
                int top = Math.round(icons.get(0).top);
                int right = Math.round(icons.get(icons.size() - 1).centerX + iconSize);
                int bottom = Math.round(icons.get(icons.size() - 1).top + iconSize);
                rect.left = left;
                rect.top = top;
                rect.right = right;
                rect.bottom = bottom;
            }
            return rect;
        }
    }

    /**
     * One icon under a cluster bar. centerX is the x the canvas is translated to before drawing,
     * so it is the icon's left edge, since its bounds start at 0. top is the bar's bottom.
     */
    private static class SessionIcon {
        Drawable icon;
        int index;

        float top;
        float centerX;

        public SessionIcon(Drawable icon, int index) {
            this.icon = icon;
            this.index = index;
        }

        /**
         * Two icons are equal when they carry the same index, which layoutSessions sets to the
         * session's icon resource id, so the contains() check keeps one icon per id in a cluster.
         */
        @Override
        public boolean equals(Object o) {
            boolean equals = false;
            if (o instanceof SessionIcon) {
                equals = ((SessionIcon) o).index == index;
            }
            return equals;
        }
    }

    /**
     * labels[i] is drawn at xPositions[i]; buildLabels allocates both arrays together with the
     * same length.
     */
    private String[] labels;
    private int[] xPositions;

    List<SessionCluster> clusters;
    /**
     * Indexes into labels whose text does not overlap any cluster's bar or icons; only these are
     * drawn.
     */
    private List<Integer> visibleLabels;

    /**
     * Parallel arrays with one entry per session; layoutSessions rejects them unless all three
     * lengths match.
     */
    private int[] sessionIds;
    private long[] sessionStarts;
    private long[] sessionEnds;

    private int labelY;
    private int noteY;

    /**
     * Given in dp here and converted to whole pixels in init; hourTextSize is handled the same
     * way.
     */
    private int textSize = 10;

    //timeframe parameters
    private long startTime = -1;
    /**
     * startTime and duration stay -1 until setData runs or edit mode sets a preview range;
     * updateLayout waits for a positive startTime.
     */
    private long duration = -1;

    //session size parameters
    private float iconSize = -1;
    /**
     * -1 means not set yet; init fills each one from a layout attribute or a dp default.
     */
    private float sessionHeight = -1;
    private int horizontalGap = -1;
    private int minSpan = -1;

    private Paint labelPaint;
    private Paint hourPaint;
    private int hourTextSize = 12;
    private Paint sessionPaint;
    private String timezoneNote;

    private float textHeight;

    /**
     * onDraw draws nothing while this is false; updateLayout clears it before rebuilding and sets
     * it once labels and sessions are both laid out.
     */
    boolean ready = false;

    public TimeLegendView(Context context) {
        super(context);
        init(context, null);
    }

    public TimeLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TimeLegendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, context.getResources().getDisplayMetrics());
        labelPaint.setTextSize(textSize);
        labelPaint.setTypeface(TypefaceUtil.getTypeface(getContext(), "fonts/RobotoCondensed-Regular.ttf"));
        labelPaint.setColor(context.getResources().getColor(R.color.grey_lighter));

        hourTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hourTextSize, context.getResources().getDisplayMetrics());
        hourPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        hourPaint.setTypeface(TypefaceUtil.getTypeface(getContext(), "fonts/RobotoCondensed-Regular.ttf"));
        hourPaint.setTextSize(hourTextSize);
        hourPaint.setColor(context.getResources().getColor(R.color.grey_lighter));
        Rect textBounds = new Rect();
        // Height of a digit glyph in the hour font, measured once here.
        hourPaint.getTextBounds("8", 0, 1, textBounds);
        textHeight = textBounds.height();

        sessionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sessionPaint.setColor(getContext().getResources().getColor(R.color.blue_lighter));

        if (attrs != null) {
            // Attributes are read by position (2, 3, 4), so the order of the TimeLegendView
            // styleable must match; -1 marks an attribute that is absent.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeLegendView);
            sessionHeight = a.getDimension(2, -1);
            horizontalGap = (int) Math.floor(a.getDimension(3, -1));
            iconSize = a.getDimension(4, -1);
            a.recycle();
        }

        // Defaults are a 2 dp bar height, a 3 dp merge gap, a 4 dp minimum bar width and 18 dp
        // icons; minSpan always takes its default because no attribute sets it.
        if (sessionHeight == -1) {
            sessionHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        }
        if (horizontalGap == -1) {
            horizontalGap = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.getResources().getDisplayMetrics()));
        }
        if (minSpan == -1) {
            minSpan = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics()));
        }
        if (iconSize == -1) {
            iconSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, context.getResources().getDisplayMetrics()));
        }

        // The layout editor has no data, so a 24-hour range starting now lets the labels be
        // previewed.
        if (isInEditMode()) {
            startTime = Calendar.getInstance().getTimeInMillis();
            duration = 86400000;
        }

        clusters = new ArrayList<>();
        visibleLabels = new ArrayList<>();
    }

    /**
     * Mutates before tinting so the color filter and bounds set here stay on this drawable and do
     * not spread to other users of the same resource. Each icon is tinted with the session bar
     * color and sized to an iconSize square.
     */
    private Drawable tintedIcon(int resId) {
        Drawable d = getResources().getDrawable(resId).mutate();

        d.setColorFilter(sessionPaint.getColor(), PorterDuff.Mode.SRC_ATOP);
        d.setBounds(0, 0, (int) Math.floor(iconSize), (int) Math.floor(iconSize));

        return d;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (ready) {
            //labels
            for (int index : visibleLabels) {
                // Alignment matches the overlap test in layoutSessions: the first label starts at
                // its x, the last ends at its x, and inner labels are centered on their x.
                if (index == 0) {
                    hourPaint.setTextAlign(Paint.Align.LEFT);
                } else if (index == xPositions.length - 1) {
                    hourPaint.setTextAlign(Paint.Align.RIGHT);
                } else {
                    hourPaint.setTextAlign(Paint.Align.CENTER);
                }
                canvas.drawText(labels[index], xPositions[index], labelY, hourPaint);
            }

            //note or sessions
            if (!TextUtils.isEmpty(timezoneNote)) {
                labelPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(timezoneNote, getWidth() / 2, noteY, labelPaint);
            } else {
                for (SessionCluster cluster : clusters) {
                    canvas.drawRect(cluster.bounds, sessionPaint);
                    for (SessionIcon icon : cluster.icons) {
                        canvas.save();
                        // Icon bounds start at 0,0, so translating to (centerX, top) puts the
                        // icon's top-left corner there.
                        canvas.translate(icon.centerX, icon.top);
                        icon.icon.draw(canvas);
                        canvas.restore();
                    }
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every x position depends on the width, so labels and sessions are rebuilt for the new
        // size.
        scheduleUpdate();
    }

    /**
     * endTime is used only to decide whether the range contains the current time; labels and bars
     * use startTime + duration.
     */
    public void setData(long startTime, long endTime, long duration, int[] sessionIds, long[] sessionStarts, long[] sessionEnds) {
        long currentTime = BleSupportChecker.getCurrentTime();
        // When the range covers the current time and is shorter than a day, it is stretched to
        // 86400000 ms. For example, a 10-hour range that includes now is laid out as 24 hours.
        if (startTime < currentTime && endTime > currentTime && duration < 86400000) {
            duration = 86400000;
        }
        this.startTime = startTime;
        this.duration = duration;
        this.sessionIds = sessionIds;
        this.sessionStarts = sessionStarts;
        this.sessionEnds = sessionEnds;

        scheduleUpdate();
    }


    /**
     * Runs later on the handler rather than directly; before the first layout getWidth() is 0, and
     * updateLayout would then do nothing.
     */
    public void scheduleUpdate() {
        HandlerHolder.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        });
    }

    private void updateLayout() {
        // Skips until both data and a measured width exist; onSizeChanged and setData each
        // schedule another attempt.
        if (startTime > 0 && getWidth() > 0) {
            ready = false;
            buildLabels();
            layoutSessions();
            ready = true;
            postInvalidate();
        }
    }

    /**
     * Returns null when there are no clusters. Otherwise it returns the horizontal center of the
     * last cluster in time order, at the bar's center moved down by half the height of the icon
     * row.
     */
    public Point getHintLocation() {
        Point position = null;
        if (!clusters.isEmpty()) {
            SessionCluster targetCluster = clusters.get(clusters.size() - 1);
            int x = targetCluster.bounds.centerX();
            int y = targetCluster.bounds.centerY();
            y += targetCluster.computeRect().height() / 2;
            position = new Point(x, y);
        }
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    private void buildLabels() {
        boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
        Date labelDate = new Date();

        final SimpleDateFormat startFormat;
        final SimpleDateFormat endFormat;
        // In 24-hour mode, start and inner labels use H (0-23) and the end label uses k (1-24), so
        // a range ending at midnight reads 24 rather than 0.
        if (is24HourFormat) {
            startFormat = new SimpleDateFormat("H");
            endFormat = new SimpleDateFormat("k");
        } else {
            startFormat = new SimpleDateFormat("h a");
            endFormat = new SimpleDateFormat("h a");
        }

        // Example: 24 hours gives labelCount 24 and labelSkips 4, so five labels at 0, 6, 12 and
        // 18 h plus the end. 26 hours gives ceil(26/6) = 5, but the 2-hour remainder drops one,
        // leaving five labels with the end 8 h after the 18 h label. 23 hours keeps 4 because its
        // remainder of 5 is not below 3.
        int labelCount = (int) Math.ceil(duration / 3600000d); //how many hours? 24, 23, etc.
        int labelSkips = (int) Math.ceil(labelCount / 6d); //one label every 6 hours, plus the end label
        if (labelCount % 6 > 0 && labelCount % 6 < 3) { //drop a label when the last interval is shorter than 3 hours
            labelSkips--;
        }

        //label metrics
        Rect textBounds = new Rect();
        labelPaint.getTextBounds("8", 0, 1, textBounds);
        // Baseline of the hour labels: one digit's height, measured with labelPaint, below the top
        // padding.
        labelY = textBounds.height() + getPaddingTop();

        xPositions = new int[labelSkips + 1];
        labels = new String[labelSkips + 1];

        //start tz-labels
        labelDate.setTime(startTime);
        // Each label gets a fixed-offset zone built from the offset at its own instant, so labels
        // on either side of a zone change show local time.
        startFormat.setTimeZone(new SimpleTimeZone(TimeZoneHelper.getInstance(getContext()).getOffset(startTime), ""));
        xPositions[0] = getPaddingLeft();
        labels[0] = startFormat.format(labelDate);

        //end labels
        long endTime = startTime + duration;
        labelDate.setTime(endTime);
        endFormat.setTimeZone(new SimpleTimeZone(TimeZoneHelper.getInstance(getContext()).getOffset(endTime), ""));
        // Both ends are pinned to the padded edges whatever the duration; inner labels are placed
        // in proportion to time.
        xPositions[xPositions.length - 1] = getWidth() - getPaddingRight();
        labels[xPositions.length - 1] = endFormat.format(labelDate);

        //inner labels
        int currentLabelSkips = 6;
        for (int i = 1; i < xPositions.length - 1; i++) {
            // Inner labels fall every 6 hours after the start: 6 h, 12 h and so on.
            long currentTime = startTime + 1000 * 60 * 60 * currentLabelSkips;

            labelDate.setTime(currentTime);
            startFormat.setTimeZone(new SimpleTimeZone(TimeZoneHelper.getInstance(getContext()).getOffset(currentTime), ""));
            // Proportional x: with a 24 h duration and 1000 px of content width, the 6-hour label
            // lands at 250 px plus the left padding. The multiplication is done in long before the
            // division.
            xPositions[i] = (int) ((currentTime - startTime) * (getWidth() - getPaddingLeft() - getPaddingRight()) / duration + getPaddingLeft());
            labels[i] = startFormat.format(labelDate);
            currentLabelSkips += 6;
        }

        // The note appears only when the helper reports a zone change for the calendar day of the
        // start.
        TimeFrame startFrame = new TimeFrame(startTime);
        boolean dstChange = TimeZoneHelper.getInstance(getContext()).hasTimeZoneChange(startFrame.year, startFrame.month, startFrame.day);
        // Moves the baseline down by 10 pixels; noteY is measured from this lowered value.
        labelY += 10;
        timezoneNote = null;
        if (dstChange) {
            // Zone shift in hours between the end and the start of the range, for example 1.0 or
            // -1.0.
            double timezoneChange = (TimeZoneHelper.getInstance(getContext()).getOffset(endTime) - TimeZoneHelper.getInstance(getContext()).getOffset(startTime))
                    / (3600000d);
            String timezoneChangeString = "";
            // Whole-hour shifts print as integers (+1 hour, -2 hours) and other shifts as decimals
            // (+0.5 hours). Positive values get a leading plus, and a zero shift leaves the suffix
            // empty.
            if (timezoneChange % 1 == 0) {
                int value = (int) timezoneChange;
                if (value == 0) {
                    timezoneChangeString = "";
                } else if (value == 1) {
                    timezoneChangeString = "+" + value + " " + getResources().getString(R.string.hour);
                } else if (value == -1) {
                    timezoneChangeString = value + " " + getResources().getString(R.string.hour);
                } else if (value > 1) {
                    timezoneChangeString = "+" + value + " " + getResources().getString(R.string.hours);
                } else {
                    timezoneChangeString = value + " " + getResources().getString(R.string.hours);
                }
            } else {
                if (timezoneChange == 0) {
                    timezoneChangeString = "";
                } else if (timezoneChange == 1) {
                    timezoneChangeString = "+" + timezoneChange + " " + getResources().getString(R.string.hour);
                } else if (timezoneChange == -1) {
                    timezoneChangeString = timezoneChange + " " + getResources().getString(R.string.hour);
                } else if (timezoneChange > 0) {
                    timezoneChangeString = "+" + timezoneChange + " " + getResources().getString(R.string.hours);
                } else {
                    timezoneChangeString = timezoneChange + " " + getResources().getString(R.string.hours);
                }
            }
            timezoneNote = getResources().getString(R.string.timezone_change) + " " + timezoneChangeString;


            labelPaint.getTextBounds(timezoneNote, 0, timezoneNote.length(), textBounds);
            // Centers the note vertically in the space between labelY and the bottom of the view.
            noteY = (getHeight() - labelY) / 2 + textBounds.height() / 2 + labelY;
        }

    }

    /**
     * Rebuilds clusters and visibleLabels from the session arrays using the current labels and
     * xPositions, so buildLabels must run first. Without session ids, every label is visible.
     */
    public void layoutSessions() {
        clusters.clear();
        visibleLabels.clear();

        if (sessionIds == null) {
            for (int i = 0; i < xPositions.length; ++i) {
                visibleLabels.add(i);
            }
        } else {
            if (sessionIds.length != sessionStarts.length || sessionStarts.length != sessionEnds.length) {
                throw new IllegalArgumentException("Array must have the same length to setSessions in TimeLegendView");
            }

            if (sessionIds.length != -1) {
                for (int i = 0; i < sessionIds.length; i++) {
                    long sessionStart = sessionStarts[i];
                    long sessionEnd = sessionEnds[i];
                    int iconId = sessionIds[i];
                    long distance = sessionEnd - sessionStart;

                    // Sessions that end before they start are skipped; zero-length ones still get
                    // a bar, widened to minSpan below.
                    if (distance >= 0) {
                        long currentSessionStart = sessionStart - startTime;
                        long currentSessionEnd = sessionEnd - startTime;

                        int timeLegendWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                        // Maps times relative to startTime onto the content width; the math is
                        // done in double so the product cannot overflow, then floored.
                        int left = (int) Math.floor((double) currentSessionStart * timeLegendWidth / duration);
                        int right = (int) Math.floor((double) currentSessionEnd * timeLegendWidth / duration);

                        left += getPaddingLeft();
                        right += getPaddingLeft();

                        int top = getPaddingTop();
                        int bottom = top + Math.round(sessionHeight);

                        // Bars narrower than minSpan are widened equally on both sides. For
                        // example, minSpan 8 with left 100 and right 102 gives width -6, so the
                        // bar becomes 97 to 105.
                        float width = right - left - minSpan;
                        if (width < 0) {
                            float delta = Math.abs(width);
                            left = (int) (left - delta / 2);
                            right = (int) (right + delta / 2);
                        }

                        //are we near an existing session?
                        boolean foundCluster = false;
                        for (SessionCluster currentCluster : clusters) {
                            // A session joins the first cluster whose bar it touches once its own
                            // bar is widened by horizontalGap on each side; the cluster bar then
                            // grows to cover it.
                            if (currentCluster.bounds.intersects(left - horizontalGap, top, right + horizontalGap, bottom)) {
                                currentCluster.bounds.union(left, top, right, bottom);

                                SessionIcon icon = new SessionIcon(tintedIcon(iconId), iconId);
                                // Icons hang directly under the bar. Every bar has the same top
                                // and height, so every icon row starts at the same y.
                                icon.top = currentCluster.bounds.bottom;
                                if (!currentCluster.icons.contains(icon)) {
                                    currentCluster.icons.add(icon);
                                }
                                foundCluster = true;
                                // Keeps the cluster's time at its earliest session start for
                                // sorting.
                                if (sessionStart < currentCluster.time) {
                                    currentCluster.time = sessionStart;
                                }
                                break;
                            }
                        }

                        //create a new cluster if not
                        if (!foundCluster) {
                            SessionCluster cluster = new SessionCluster(iconSize, sessionStart);
                            cluster.bounds = new Rect(left, top, right, bottom);
                            SessionIcon icon = new SessionIcon(tintedIcon(iconId), iconId);
                            icon.top = cluster.bounds.bottom;
                            cluster.icons.add(icon);
                            clusters.add(cluster);
                        }
                    }
                }
            }

            //center icons
            for (SessionCluster cluster : clusters) {

                // Lays each cluster's icons in a row centered on its bar, 7 px apart. For example,
                // three 18 px icons take 3*18 + 2*7 = 68 px, so the first icon starts 34 px left
                // of the bar's center and each next one 25 px further right.
                int numIcons = cluster.icons.size();
                float iconSpace = 7;
                float totalWidth = numIcons * iconSize + (numIcons - 1) * iconSpace;
                for (int i = 0; i < numIcons; i++) {
                    cluster.icons.get(i).centerX = cluster.bounds.exactCenterX() - totalWidth / 2 + i * iconSpace + i * iconSize;
                }
            }

            // The join pass below only looks at clusters after the current one, so it needs time
            // order; getHintLocation also relies on it.
            sortClusters(clusters);

            // Second pass for icon rows that collide even though their bars did not merge. For
            // cluster i, later clusters are compared in order against i's icon row. An
            // intersecting cluster that is not last sets advancedJoin and the scan goes on. The
            // join happens at the first non-intersecting cluster after that, or at the last
            // cluster if it intersects. If the very next cluster does not intersect, the scan
            // stops without joining.
            for (int i = 0; i < clusters.size(); i++) {
                //advanced cluster join
                boolean advancedJoin = false;
                Rect tmp = clusters.get(i).computeRect();
                for (int j = i + 1; j < clusters.size(); j++) {
                    Rect nextCluster = clusters.get(j).computeRect();
                    boolean intersects = Rect.intersects(tmp, nextCluster);

                    if (intersects || advancedJoin) {
                        if (intersects && j != clusters.size() - 1) {
                            advancedJoin = true;
                            continue;
                        }
                    } else {
                        break;
                    }

                    //joined bounds of both clusters
                    nextCluster.union(tmp);
                    float currentCenter = nextCluster.exactCenterX();

                    //redistribute spaces between joined cluster
                    int icons = 0;
                    // Every cluster from i to j inclusive is laid out as one row with 7 px gaps;
                    // clusterOffset shifts each cluster right by the widths of those placed before
                    // it.
                    for (int k = i; k <= j; k++) {
                        icons += clusters.get(k).icons.size();
                    }
                    float totalWidth = icons * iconSize + (icons - 1) * 7f;
                    float clusterOffset = 0f;


                    for (int k = i; k <= j; k++) {
                        SessionCluster currentCluster = clusters.get(k);
                        int iconOffset = 7;
                        for (int x = 0; x < currentCluster.icons.size(); x++) {
                            currentCluster.icons.get(x).centerX = currentCenter - totalWidth / 2 + x * iconOffset + x * iconSize + clusterOffset;
                        }
                        // computeRect reads the icons just moved, so the offset grows by this
                        // cluster's new row width plus one gap.
                        clusterOffset += currentCluster.computeRect().width() + iconOffset;
                    }
                    break;
                }
            }


            //hide time labels that overlap sessions
            for (int i = 0; i < xPositions.length; i++) {
                boolean labelIntersects = false;
                for (SessionCluster currentCluster : clusters) {
                    // The label's span follows the alignment onDraw uses for the same index.
                    float labelWidth = hourPaint.measureText(labels[i]);
                    float labelStart;
                    float labelEnd;
                    if (i == 0) {
                        labelStart = xPositions[i];
                        labelEnd = labelStart + labelWidth;
                    } else if (i == xPositions.length - 1) {
                        labelEnd = xPositions[i];
                        labelStart = labelEnd - labelWidth;
                    } else {
                        labelStart = xPositions[i] - labelWidth / 2;
                        labelEnd = xPositions[i] + labelWidth / 2;
                    }

                    for (SessionIcon icon : currentCluster.icons) {
                        // Span covered by the bar together with this icon.
                        float rectStart = Math.min(currentCluster.bounds.left, icon.centerX);
                        float rectEnd = Math.max(currentCluster.bounds.right, icon.centerX + icon.icon.getBounds().right);

                        // Together the four checks cover a partial overlap from either side and
                        // either range containing the other.
                        boolean sessionStart = isBetween(rectStart, labelStart, rectEnd);
                        boolean sessionEnd = isBetween(rectStart, labelEnd, rectEnd);
                        boolean labelStartContained = isBetween(labelStart, rectStart, labelEnd);
                        boolean labelEndContained = isBetween(labelStart, rectEnd, labelEnd);
                        if (sessionStart || sessionEnd || labelStartContained || labelEndContained) {
                            labelIntersects = true;
                            break;
                        }
                    }
                    if (labelIntersects) {
                        break;
                    }
                }

                if (!labelIntersects) {
                    visibleLabels.add(i);
                }
            }
        }
    }

    /**
     * Sorts ascending by cluster time, the earliest session start; Collections.sort is stable, so
     * clusters with equal times keep their order.
     */
    private void sortClusters(List<SessionCluster> clusters) {
        Collections.sort(clusters, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByTime((SessionCluster) lhs, (SessionCluster) rhs);
            }

            public int compareByTime(SessionCluster left, SessionCluster right) {
                long leftTime = left.time;
                long rightTime = right.time;
                return (leftTime > rightTime ? 1 : (leftTime == rightTime ? 0 : -1));
            }
        });
    }

    /**
     * Both ends are inclusive, so ranges that only touch count as overlapping.
     */
    private static final boolean isBetween(float start, float test, float end) {
        return start <= test && test <= end;
    }

}
