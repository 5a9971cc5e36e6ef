/*
 * Lays out hour labels and session bars along a timeline, with icons under each bar, and hides
 * labels that would collide with a bar or icon. setParameters stores the range and three parallel
 * session arrays, then scheduleUpdate posts updateIfReady to a handler; onSizeChanged does the
 * same. updateIfReady runs buildLabels, which fills labelX and labels, and then layoutSessions,
 * which reads them, before marking the view ready and invalidating it. onDraw adds nothing until
 * ready is true, and it shares the layout lists with updateIfReady, so both are synchronized on
 * the view.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

/**
 * A TextView which draws hour labels as well as session blocks along a timeline.
 * Currently you have to call {@link #setParameters(long, long, long, int[], long[], long[])}
 * before drawing.
 */
public class TimeLegendView extends TextView {

    /**
     * Hours between intermediate labels, which buildLabels places at 6, 12 and 18 hours after the
     * start.
     */
    private static final int FREQUENT_LABEL_INTEVAL_HOURS = 6;
    /**
     * Default for blockGap, the narrowest width a session bar is drawn at.
     */
    private static final float MARGIN_BLOCK = 4f; // dp
    /**
     * Default bar height when no attribute supplies blockOffset.
     */
    private static final float OFFSET_BLOCK = 2f; // dp
    /**
     * Default horizontal distance within which two bars merge into one block.
     */
    private static final float PADDING_BLOCK = 3f; // dp

    /**
     * Spacing between neighbouring icons, applied in pixels with no dp conversion.
     */
    private static final float MARGIN_ICONS = 7f;
    private static final float ICON_SIZE = 18f; // dp

    /**
     * View has been measured with final values & ready to draw
     */
    boolean ready = false;
    /**
     * Rebuilt by each layoutSessions call: one entry per merged group of sessions, ordered by
     * earliest start after the sort.
     */
    List<SessionBlock> sessionBlocks;
    private int[] sessionIconIds;
    /**
     * Given in dp here and replaced by its pixel value in init; it sizes measurePaint, which sets
     * the label baseline and draws the empty message.
     */
    private int labelTextSizePx = 10;

    /**
     * -1 means unset; updateIfReady does nothing until setParameters or edit mode gives a positive
     * start.
     */
    private long startTime = -1;
    private long timeSpan = -1;
    /**
     * Filled by buildLabels; labelX[i] is the pixel anchor for labels[i], and how the text sits
     * around it depends on i.
     */
    private int[] labelX;
    private int labelBaselineY;
    private String[] labels;

    private long[] sessionStarts;
    private long[] sessionEnds;

    private boolean centerVertically = false;
    private float topOffset = 0;

    /**
     * Indexes of the labels that do not overlap any session block and are drawn.
     * Filled in {@link TimeLegendView#layoutSessions()}, used in {@link TimeLegendView#onDraw(android.graphics.Canvas)}.
     */
    private List<Integer> visibleLabelIndexes;

    private Paint measurePaint;
    private Paint labelPaint;
    private int labelTextSize = 12;
    private float textHeight;

    private Paint sessionPaint;

    /**
     * The -1 values mark sizes not yet resolved; init takes them from layout attributes where
     * given and otherwise from the dp constants. blockGap has no attribute and always comes from
     * MARGIN_BLOCK.
     */
    private float blockOffset = -1;
    private int blockPadding = -1;
    private int blockGap = -1;
    private float iconSize = -1;
    // message drawn instead of the session blocks when set
    private String emptyMessage;
    private int centerTextY;

    public TimeLegendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public TimeLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TimeLegendView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Inclusive range test: true when target lies in [x, y], so touching edges count as overlap.
     */
    private static final boolean isBetween(float x, float target, float y) {
        return x <= target && target <= y;
    }

    /**
     * The three arrays must have equal length, which layoutSessions checks; a null icon array
     * leaves only labels. endTime serves only the current-time check, since the view keeps
     * startTime and timeSpan. Example: 10:00 to 14:00 with now at 12:00 is drawn over 24 h, so
     * sessions fill only the first sixth of the width.
     */
    public void setParameters(long startTime, long endTime, long timeSpan, int[] sessionIconIds, long[] sessionStarts, long[] sessionEnds) {
        long now = MeUtils.getCurrentTimeMillis();
        // a range containing the current time is shown as at least one day
        if (startTime < now && endTime > now && timeSpan < DateUtils.DAY_IN_MILLIS) {
            timeSpan = DateUtils.DAY_IN_MILLIS;
        }
        this.startTime = startTime;
        this.timeSpan = timeSpan;
        this.sessionIconIds = sessionIconIds;

        this.sessionStarts = sessionStarts;
        this.sessionEnds = sessionEnds;

        scheduleUpdate();
    }

    /**
     * Defers the rebuild to the handler instead of running it in the caller; each call queues one
     * updateIfReady.
     */
    public void scheduleUpdate() {
        BackgroundHandlers
                .getInstance()
                .getViewCompilerHandler()
                .post(new Runnable() {
                    public void run() {
                        updateIfReady();
                    }
                });
    }

    /**
     * Needs buildLabels to have run for the current size, as it reads labelX and labels. Works in
     * four passes: map sessions to pixel bars and merge near ones, center each block's icons under
     * it, realign icons where neighbouring icon rows overlap, then keep only labels clear of every
     * bar and icon.
     */
    public void layoutSessions() {
        sessionBlocks.clear();
        visibleLabelIndexes.clear();

        if (sessionIconIds == null) {
            // @ init, no sessions, add all
            for (int i = 0; i < labelX.length; i++) {
                visibleLabelIndexes.add(i);
            }
            return;
        } else if (sessionIconIds.length != sessionStarts.length || sessionStarts.length != sessionEnds.length) {
            throw new IllegalArgumentException(
                    "Array must have the same length to setSessions in TimeLegendView");
        } else if (sessionIconIds.length == -1) {
            // an array length is never -1, nothing to compute
        } else {

            // @ this point sessionXXX Arrays are OK.

            // 1. compute pixels
            for (int i = 0; i < sessionIconIds.length; i++) {
                long sessionStart = sessionStarts[i];
                long sessionEnd = sessionEnds[i];
                int iconId = sessionIconIds[i];
                // Sessions ending before they start are skipped; zero-length ones are kept and
                // widened below.
                if (sessionEnd - sessionStart < 0) {
                    continue;
                }
                // Offset within visible time range
                long offsetStart = sessionStart - startTime;
                long offsetEnd = sessionEnd - startTime;

                // Maps milliseconds to pixels linearly across the padded width. Example: 1000 px,
                // a 24 h span and a session from 6:00 to 6:30 after startTime give blockStart 250
                // and blockEnd 270.
                final int widthToMap = getWidth()
                        - getPaddingLeft()
                        - getPaddingRight();
                int blockStart = (int) Math.floor((double) offsetStart
                        * widthToMap / (timeSpan));
                int blockEnd = (int) Math.floor((double) offsetEnd
                        * widthToMap / (timeSpan));

                int left = getPaddingLeft() + blockStart;
                int right = getPaddingLeft() + blockEnd;
                int top = getPaddingTop() + (int) topOffset;
                int bottom = top + Math.round(blockOffset);

                // Short bars are widened evenly on both sides to blockGap. Example: with blockGap
                // 8, a bar from 250 to 253 gives blockWidth -5 and becomes 247 to 255, 8 px wide.
                float blockWidth = right - left - blockGap;
                if (blockWidth < 0) {
                    float d = Math.abs(blockWidth);
                    // Very short session, widen the block to the block gap width.
                    left = (int) (left - d / 2f);
                    right = (int) (right + d / 2f);
                }

                boolean added = false;
                // A session joins the first block whose bar comes within blockPadding of it;
                // Rect.intersects needs real overlap, so bars exactly blockPadding apart stay
                // separate.
                for (SessionBlock block : sessionBlocks) {
                    // Merge into a block lying within the block padding
                    if (block.bounds.intersects(left - blockPadding, top,
                            right + blockPadding, bottom)) {

                        block.bounds.union(left, top, right, bottom);
                        SessionIcon newIcon = new SessionIcon(createIcon(iconId), iconId);
                        newIcon.y = block.bounds.bottom;
                        // SessionIcon equality is by resource id, so a block shows each icon kind
                        // once however many merged sessions use it.
                        if (!block.icons.contains(newIcon)) {
                            block.icons.add(newIcon);
                        }
                        // The block keeps its earliest session start, which sortBlocks orders by.
                        if (sessionStart < block.startTime) {
                            block.startTime = sessionStart;
                        }
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    // iconSize goes in as the block's startX, which computeBounds adds to the last
                    // icon's position to reach its far corner.
                    SessionBlock block = new SessionBlock(iconSize, sessionStart);
                    block.bounds = new Rect(left, top, right, bottom);
                    SessionIcon newIcon = new SessionIcon(createIcon(iconId), iconId);
                    // Icons hang from the bar's bottom edge.
                    newIcon.y = block.bounds.bottom;
                    block.icons.add(newIcon);
                    sessionBlocks.add(block);
                }

            }
        }

        // 2. compute icon pos from bounds/rect
        for (SessionBlock block : sessionBlocks) {
            // Lays the icons in one row centered on the bar. Example: two 36 px icons under a bar
            // centered at 500 make a row 79 px wide, with icons at x 460.5 and 503.5.
            int iconCount = block.icons.size();
            float iconsWidth = (iconCount * iconSize) + ((iconCount - 1) * MARGIN_ICONS);
            for (int i = 0; i < iconCount; i++) {
                SessionIcon icon = block.icons.get(i);
                icon.x = block.bounds.exactCenterX()
                        - iconsWidth / 2f
                        + (iconSize + MARGIN_ICONS) * i;
            }
        }

        // Sorting by start puts blocks that may overlap next to each other, which the next pass
        // relies on.
        sortBlocks(sessionBlocks);

        // 3. realign the icons of overlapping blocks
        for (int i = 0; i < sessionBlocks.size(); i++) {
            boolean rangeStarted = false;
            SessionBlock activeBlock = sessionBlocks.get(i);
            // For block i, scans later blocks while their icon rows keep overlapping. The run ends
            // at the first non-overlapping block after an overlap, or at the list's last block;
            // icons of blocks i through j are then laid out as one row centered on the union of
            // the two end rects, each block's icons starting after the previous block's row plus
            // MARGIN_ICONS. A block whose next neighbour does not overlap is left as it is.
            Rect activeRect = activeBlock.computeBounds();
            for (int j = i + 1; j < sessionBlocks.size(); j++) {
                SessionBlock blockB = sessionBlocks.get(j);
                Rect rectB = blockB.computeBounds();

                boolean intersects = Rect.intersects(activeRect, rectB);
                if (!intersects && !rangeStarted) {
                    // move on to next active
                    break;
                }
                if (intersects && j != sessionBlocks.size() - 1) {
                    // extend the range and continue
                    rangeStarted = true;
                } else {
                    // the range ends here, realign icons' X around the merged rect
                    rectB.union(activeRect);
                    float centerX = rectB.exactCenterX();
                    int totalIcons = 0;
                    for (int k = i; k <= j; k++) {
                        totalIcons += sessionBlocks.get(k).icons.size();
                    }
                    float originX = centerX - (totalIcons * iconSize + (totalIcons - 1) * MARGIN_ICONS) / 2f;
                    float shiftX = 0;
                    for (int k = i; k <= j; k++) {
                        SessionBlock overlappingBlock = sessionBlocks.get(k);
                        for (int m = 0; m < overlappingBlock.icons.size(); m++) {
                            SessionIcon icon = overlappingBlock.icons.get(m);
                            icon.x = originX + (iconSize + MARGIN_ICONS) * m + shiftX;
                        }
                        shiftX += overlappingBlock.computeBounds().width() + MARGIN_ICONS;
                    }
                    break;
                }
            }
        }

        // 4. subtract blocks from original labels
        for (int i = 0; i < labelX.length; i++) {
            // A label is dropped when its horizontal extent overlaps, edges included, the span
            // covered by any block's bar together with one of its icons.
            boolean intersects = false;
            for (SessionBlock block : sessionBlocks) {

                float labelWidth = labelPaint.measureText(labels[i]);
                float labelLeft, labelRight;
                // Extents follow the alignment onDraw uses: the first label runs right from its
                // anchor, the last runs left, the rest are centered on it.
                if (i == 0) {
                    labelLeft = labelX[i];
                    labelRight = labelX[i] + labelWidth;
                } else if (i == labelX.length - 1) {
                    labelLeft = labelX[i] - labelWidth;
                    labelRight = labelX[i];
                } else {
                    labelLeft = labelX[i] - labelWidth / 2f;
                    labelRight = labelX[i] + labelWidth / 2f;
                }
                for (final SessionIcon icon : block.icons) {
                    float left = Math.min(block.bounds.left, icon.x);
                    float right = Math.max(block.bounds.right, icon.x + icon.drawable.getBounds().right);

                    // Together the four tests catch any overlap of the two intervals, including
                    // one containing the other.
                    if (isBetween(left, labelLeft, right) ||
                            isBetween(left, labelRight, right) ||
                            isBetween(labelLeft, left, labelRight) ||
                            isBetween(labelLeft, right, labelRight)) {
                        // label must be removed
                        intersects = true;
                        break;
                    }
                }
                if (intersects) {
                    break;
                }
            }
            if (!intersects) {
                visibleLabelIndexes.add(i);
            }
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until a layout pass completes, only the TextView's own content is drawn, so half-built
        // label and block data is never read.
        if (!ready) {
            return;
        }

        for (int i : visibleLabelIndexes) {
            if (i == 0) {
                labelPaint.setTextAlign(Align.LEFT);
            } else if (i == labelX.length - 1) {
                labelPaint.setTextAlign(Align.RIGHT);
            } else {
                labelPaint.setTextAlign(Align.CENTER);
            }

            canvas.drawText(labels[i], labelX[i], labelBaselineY, labelPaint);
        }

        if (!TextUtils.isEmpty(emptyMessage)) {
            measurePaint.setTextAlign(Align.CENTER);
            canvas.drawText(emptyMessage,
                    getWidth() / 2,
                    centerTextY,
                    measurePaint);
        } else {
            for (SessionBlock block : sessionBlocks) {
                canvas.drawRect(block.bounds, sessionPaint);
                for (SessionIcon icon : block.icons) {
                    canvas.save();
                    // Icon drawables have bounds at the origin, so the canvas is moved to the
                    // icon's position and restored for the next one.
                    canvas.translate(icon.x, icon.y);
                    icon.drawable.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every position depends on width, so a new size rebuilds labels and blocks.
        scheduleUpdate();
    }

    private void init(Context context, AttributeSet attrs) {
        measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // measurePaint uses 10 dp text and labelPaint 12 dp, both converted to pixels for this
        // display.
        labelTextSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                labelTextSizePx,
                context.getResources().getDisplayMetrics());
        measurePaint.setTextSize(labelTextSizePx);
        measurePaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        measurePaint.setColor(ContextCompat.getColor(context, com.dradatro.android.me.lite.R.color.grey_lighter));

        labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                labelTextSize,
                context.getResources().getDisplayMetrics());
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(ContextCompat.getColor(context, com.dradatro.android.me.lite.R.color.grey_lighter));

        Rect tb = new Rect();
        // Height of a digit, taken as the label text height.
        labelPaint.getTextBounds("8", 0, 1, tb);
        textHeight = tb.height();

        sessionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sessionPaint.setColor(ContextCompat.getColor(context, com.dradatro.android.me.lite.R.color.blue_lighter));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.TimeLegendView);

            // Attribute values are read by index in the TimeLegendView styleable; the -1 defaults
            // let the dp fallbacks below fill in those not given.
            blockOffset = a.getDimension(3, -1);
            blockPadding = (int) Math.floor(a.getDimension(2, -1));
            iconSize = a.getDimension(4, -1);

            centerVertically = a.getBoolean(6, false);
            topOffset = a.getDimension(5, 0);

            a.recycle();
        }

        if (blockOffset == -1) {
            blockOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OFFSET_BLOCK,
                    context.getResources().getDisplayMetrics());
        }

        if (blockPadding == -1) {
            blockPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_BLOCK,
                    context.getResources().getDisplayMetrics()));
        }
        if (blockGap == -1) {
            blockGap = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_BLOCK,
                    context.getResources().getDisplayMetrics()));

        }
        if (iconSize == -1) {
            iconSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_SIZE,
                    context.getResources().getDisplayMetrics()));
        }

        // In the layout editor the view gets a one-day range starting now, so it has labels to
        // preview.
        if (isInEditMode()) {
            // Preview timeline
            startTime = Calendar.getInstance().getTimeInMillis();
            timeSpan = DateUtils.DAY_IN_MILLIS;
        }

        sessionBlocks = new ArrayList<>();
        visibleLabelIndexes = new ArrayList<>();
    }

    private Drawable createIcon(int resId) {
        // mutate gives this icon its own drawable state, so the color filter does not tint other
        // users of the same resource. The icon is tinted to the bar color and sized as an iconSize
        // square at the origin.
        Drawable drawable = getResources().getDrawable(resId).mutate();
        drawable.setColorFilter(sessionPaint.getColor(), PorterDuff.Mode.SRC_ATOP);
        drawable.setBounds(0, 0, (int) Math.floor(iconSize), (int) Math.floor(iconSize));
        return drawable;
    }

    private synchronized void updateIfReady() {
        // Skips the pass until a start time is set and the view has a width; setParameters and
        // onSizeChanged each schedule another try. ready is false while labels and blocks are
        // rebuilt, and postInvalidate requests the redraw from the handler's thread.
        if (startTime > 0 && getWidth() > 0) {
            ready = false;
            buildLabels();
            layoutSessions();
            ready = true;
            postInvalidate();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void buildLabels() {
        boolean is24hrs = DateFormat.is24HourFormat(getContext());
        Date date = new Date();
        SimpleDateFormat labelFormat;
        SimpleDateFormat labelDateformat;
        if (is24hrs) {
            // In 24-hour mode the start and middle labels use H (0-23) and the end label k (1-24),
            // so a range ending at midnight reads 24 rather than 0. In 12-hour mode every label
            // shows the hour with its AM/PM marker.
            labelFormat = new SimpleDateFormat("H");
            labelDateformat = new SimpleDateFormat("k");
        } else {
            labelFormat = new SimpleDateFormat("h a");
            labelDateformat = new SimpleDateFormat("h a");
        }

        // Example for 24 h: ceil(24/6) + 1 = 5 labels, at 0, 6, 12, 18 and 24. For 20 h: 5 labels
        // minus 1 for the 2 h remainder, at 0, 6, 12 and 20. For 1-2 h the count stays 2, with only
        // the start and end labels.
        int labelSpanHours = (int) Math.ceil((double) timeSpan / (double) DateUtils.HOUR_IN_MILLIS);
        int labelCount = (int) Math.ceil((double) labelSpanHours / FREQUENT_LABEL_INTEVAL_HOURS) + 1;
        int offsetHours = labelSpanHours % 6;
        if (offsetHours > 0 && offsetHours < 3 && labelCount > 2) {
            // A remainder of 1-2 hours gets no label of its own.
            labelCount--;
        }

        Rect textBounds = new Rect();
        measurePaint.getTextBounds("8", 0, 1, textBounds);
        // Centered mode puts the digit-height text in the vertical middle; otherwise its top sits
        // at the top padding.
        if (centerVertically) {
            labelBaselineY = (getHeight() + textBounds.height()) / 2 + getPaddingTop();
        } else {
            labelBaselineY = textBounds.height() + getPaddingTop();
        }
        labelX = new int[labelCount];
        labels = new String[labelCount];

        date.setTime(startTime);
        // Each label's formatter gets a fixed-offset zone built from what TimeZoneCache returns
        // for that label's own instant, so labels can differ in offset.
        labelFormat.setTimeZone(new SimpleTimeZone(TimeZoneCache.getInstance(getContext()).getOffset(startTime), ""));
        labelX[0] = getPaddingLeft();
        labels[0] = labelFormat.format(date);

        long endTime = startTime + timeSpan;
        date.setTime(endTime);
        labelDateformat.setTimeZone(new SimpleTimeZone(TimeZoneCache.getInstance(getContext()).getOffset(endTime), ""));
        // The end label is anchored at the right padding edge however the span divides into hours.
        labelX[labelX.length - 1] = getWidth() - getPaddingRight();
        labels[labels.length - 1] = labelDateformat.format(date);

        int hour = FREQUENT_LABEL_INTEVAL_HOURS;
        for (int i = 1; i < labelX.length - 1; i++) {
            long time = startTime + hour * 60 * 60 * 1000;
            date.setTime(time);
            labelFormat.setTimeZone(new SimpleTimeZone(TimeZoneCache.getInstance(getContext()).getOffset(time), ""));
            // Example: 1000 px wide, no padding, a 24 h span: the labels at 6, 12 and 18 h land at
            // x 250, 500 and 750.
            labelX[i] = (int) (getPaddingLeft()
                    + (time - startTime) * (getWidth() - getPaddingLeft() - getPaddingRight()) / timeSpan);
            labels[i] = labelFormat.format(date);

            hour += FREQUENT_LABEL_INTEVAL_HOURS;
        }
    }

    static class SessionIcon {
        Drawable drawable;
        float x, y;
        int resId;

        public SessionIcon(Drawable drawable, int resId) {
            this.drawable = drawable;
            this.resId = resId;
        }

        @Override
        public boolean equals(Object o) {
            // Equality by resource id only, used by contains when icons are merged into a block.
            return o instanceof SessionIcon && ((SessionIcon) o).resId == resId;
        }
    }

    static class SessionBlock {
        /**
         * Holds the icon size passed by layoutSessions, not an x position.
         */
        float startX;
        long startTime;
        Rect bounds;
        List<SessionIcon> icons;

        public SessionBlock(float startX, long startTime) {
            this.startX = startX;
            this.startTime = startTime;
            icons = new ArrayList<>();
        }

        /**
         * @return the rect spanned from the first to the last icon, empty without icons
         */
        public Rect computeBounds() {
            Rect newRect = new Rect();
            if (icons.size() > 0) {
                // Top-left comes from the first icon; bottom-right adds the icon size to the last
                // icon's x and y, spanning the whole icon row.
                int startX = Math.round(icons.get(0).x);
                int startY = Math.round(icons.get(0).y);
                int endX = Math.round(icons.get(icons.size() - 1).x + this.startX);
                int endY = Math.round(icons.get(icons.size() - 1).y + this.startX);

                newRect.left = startX;
                newRect.top = startY;
                newRect.right = endX;
                newRect.bottom = endY;
            }
            return newRect;
        }
    }

    /*
     * Orders blocks by start time.
     */
    private void sortBlocks(List<SessionBlock> blocks) {
        // Start times are compared as exact milliseconds. The stable sort keeps list order only
        // for equal starts.
        Collections.sort(blocks, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                // Raw Comparator, so both arguments are cast; the list holds only SessionBlock
                // entries.
                return compareByStart((SessionBlock) lhs, (SessionBlock) rhs);
            }

            public int compareByStart(SessionBlock lhs, SessionBlock rhs) {
                long lhsStart = lhs.startTime;
                long rhsStart = rhs.startTime;
                if (lhsStart > rhsStart) {
                    return 1;
                } else if (lhsStart == rhsStart) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

}
