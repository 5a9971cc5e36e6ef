/*
 * Draws a day graph: vertical bars for slots that have data, short stubs for empty slots, a dashed
 * line through per-slot heights with a filled area beneath it, and mood marker icons. setData
 * copies arrays out of a GraphSummary and, like onSizeChanged, posts a LayoutRunnable;
 * computeLayout turns those arrays and the view size into point arrays for the bars and stubs, the
 * line and fill paths, the marker rectangles and a hint point, then sets ready. onDraw paints
 * nothing until ready, and drawBars grows each bar up from its base as animationProgress moves
 * from 0 to 1 under startAnimation. Only the animated flag survives an instance state save.
 */
package com.dradatro.android.me.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradatro.android.common.util.Preferences;
import com.dradatro.android.me.contentProvider.trace.model.session.DailySession;
import com.dradatro.android.me.graph.GoalColorHelper;
import com.dradatro.android.me.graph.GraphSummary;
import com.dradatro.android.me.graph.MoodMarker;
import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarGraph extends View {
    /**
     * Four floats per bar with data (x, top, x, base), the layout canvas.drawLines expects;
     * drawBars overwrites the top values on every frame while animating.
     */
    protected float[] barLines;
    protected float barWidth;
    protected List<Bar> bars;
    protected float emptyBarHeight;
    /**
     * Same four-float layout for slots without data, running from baseY up to bottomY, so each
     * stub is emptyBarHeight tall.
     */
    protected float[] emptyBarLines;
    /**
     * Runs from 0 to 1; drawBars doubles it, so a bar with fraction f starts rising once progress
     * passes f/2.
     */
    protected float animationProgress = 0f;
    private Point hintPoint;

    public BarGraph(Context context) {
        super(context);
        init(context);
    }

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected float bottomY;

    protected float[] heights;
    protected float baseY;

    protected float graphHeight;
    protected int lineAlpha = 127;
    protected float leftPadding;
    protected float centerY;
    protected float offsetY;
    protected float maxBarHeight;
    protected Paint dashPaint;
    protected Paint fillPaint;
    protected Paint clearPaint;
    protected Path linePath;
    protected Path fillPath;
    protected float stepX;
    protected int fillAlpha = 255;

    protected int highlightColor;

    /**
     * Marker rectangles are built only when this is 0.
     */
    protected int selectedIndex;
    protected float progressX;
    protected float lineWidth;
    protected float[] barValues;
    /**
     * Cleared while computeLayout rebuilds the geometry; onDraw draws nothing until it is true
     * again.
     */
    protected boolean ready = false;
    protected float barSlot;
    protected Paint barPaint;
    protected int mode = 1;
    protected int[] counts;
    protected float overallGoalProgress;
    /***
     * Whether the line and the underlay are drawn in front of the bars
     * instead of behind them.
     */
    protected boolean drawInFront = false;

    protected int[] rawValues;
    protected List<Rect> markerRects;
    protected Drawable markerDrawable;
    protected boolean showMarkers = false;
    /**
     * Replaced in init by 24dp converted to pixels.
     */
    protected int markerSize = 45;
    protected RectF viewBounds = new RectF();
    /***
     * Animation flag
     */
    protected boolean animated;
    protected float contentHeight;
    protected float contentWidth;
    protected GoalColorHelper colorHelper;
    protected DailySession dataSource;
    protected GraphSummary data;
    protected float topPadding;

    public float getAnimationProgress() {
        return animationProgress;
    }

    /**
     * ObjectAnimator drives this setter through the property name "animationProgress"; each step
     * invalidates so onDraw redraws the bars at their new heights.
     */
    public void setAnimationProgress(float progress) {
        this.animationProgress = progress;
        invalidate();
    }


    /**
     * data must not be null, since its getters are called at once; the arrays are kept as
     * returned, and the layout is rebuilt later through the posted runnable.
     */
    public void setData(DailySession source, int selectedIndex, GraphSummary data) {
        this.overallGoalProgress = data.getOverallGoalProgress();
        this.data = data;
        this.counts = data.getCounts();
        this.barValues = data.getBarValues();
        this.heights = data.getHeights();
        this.rawValues = data.getRawValues();
        this.mode = data.getMode();
        this.showMarkers = data.showMarkers();
        this.selectedIndex = selectedIndex;
        this.dataSource = source;

        updateLayout();
    }

    /**
     * Posting to the handler exposed by Preferences.instance defers computeLayout until after the
     * current call returns.
     */
    public void updateLayout() {
        Preferences.instance.getHandler().post(new LayoutRunnable(this));
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.contentWidth = w - getPaddingLeft() - getPaddingRight();
        this.contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Like contentHeight but one line width shorter; used for the bottom of the fill path.
        graphHeight = h - getPaddingTop() - getPaddingBottom() - lineWidth;
        leftPadding = getPaddingLeft();
        topPadding = getPaddingTop();
        centerY = getPaddingTop() + lineWidth / 2;

        viewBounds.set(0 ,0, w, h);

        updateLayout();

    }

    public void computeLayout() {

        // Returns before the first size pass or before setData; ready then keeps whatever value it
        // had.
        if (contentWidth == 0 || barValues == null) {
            return;
        }

        ready = false;

        // The vertical range that line points and markers scale their 0..1 values into: the
        // content height less centerY, twice offsetY and one line width.
        maxBarHeight = getHeight() - getPaddingTop() - getPaddingBottom() - centerY - offsetY - offsetY - lineWidth;

        linePath.reset();
        fillPath.reset();
        // Line points are spaced so that heights.length points span the full width, while bars
        // divide it into equal slots; for example a width of 240 with 25 heights gives stepX 10,
        // and 24 bar values give barSlot 10 and barWidth 8.
        stepX = contentWidth / ((float) heights.length - 1);
        barSlot = contentWidth / (float) barValues.length;

        barWidth = barSlot * 0.8f;

        // Each bar is a line stroked as wide as the bar, centered in its slot.
        barPaint.setStrokeWidth(barWidth);

        float lastX = leftPadding;
        bars.clear();
        List<Float> eb = new ArrayList<Float>();
        int noDataIndex = -1;
        if (data != null) {
            noDataIndex = data.getCurrentIndex();
        }
        // bottomY is the top of an empty stub and baseY the bottom edge of the content area.
        bottomY = contentHeight + topPadding - emptyBarHeight;
        baseY = contentHeight + topPadding;

        final float[] tmpLines = new float[barValues.length * 4];
        int lastIdx = 0;
        // hx and y track the tallest bar (smallest top y) for the hint point; if no slot has data
        // they stay at the first slot center and bottomY.
        float hx = lastX + (barSlot / 2f);
        float y = bottomY;
        for (int i = 0; i < barValues.length; i++) {
            float v = barValues[i];
            float xValue = lastX + (barSlot / 2f);

            // A slot has data only when counts has an entry for it that is at least 1; slots
            // beyond the end of counts or with zero count become stubs.
            if (counts != null && i <= counts.length - 1 && counts[i] >= 1) {

                // valueToTop puts 1 at the top and 0 at the bottom; the clamp keeps every bar at
                // least emptyBarHeight tall. With topPadding 10, contentHeight 200 and
                // emptyBarHeight 6, a value of 0.25 gives 10 + 150 = 160, and 1.0 gives 10 + 6 =
                // 16.
                float value = valueToTop(v);

                if (value > bottomY) {
                    value = bottomY;
                }

                // The fraction is the slot's position across the graph (i / barValues.length),
                // used to stagger its animation; lastIdx is its offset into barLines.
                final Bar bar = new Bar((float) i / (float) barValues.length, lastIdx, value);

                bars.add(bar);

                tmpLines[lastIdx] = xValue;
                tmpLines[lastIdx + 1] = value;
                tmpLines[lastIdx + 2] = xValue;
                tmpLines[lastIdx + 3] = baseY;

                lastIdx += 4;

                if (y > value) {
                    y = value;
                    hx = xValue;
                }
            } else {
                eb.add(xValue);
                eb.add(baseY);
                eb.add(xValue);
                eb.add(bottomY);
            }
            lastX += barSlot;
        }

        // Trims to the entries written; barLines is null when no slot has data, and drawBars then
        // draws nothing.
        if (lastIdx > 0) {
            barLines = Arrays.copyOfRange(tmpLines, 0, lastIdx);
        } else {
            barLines = null;
        }

        emptyBarLines = new float[eb.size()];

        for (int idx = 0; idx < emptyBarLines.length; idx++) {
            emptyBarLines[idx] = eb.get(idx);
        }

        if (data != null) {
            long start = data.getTimestamp(noDataIndex);
            long now = System.currentTimeMillis();

            // the line of the current slot ends at the point reached by the current time
            if (now < start) {
                // Interpolates between the previous point and this one: with stepX 10, the
                // previous slot at 0 ms, the current slot at 3600000 ms and now at 1800000 ms,
                // progressX lands 5 past the previous point.
                long end = data.getTimestamp(noDataIndex - 1);
                float x = leftPadding + (noDataIndex - 1) * stepX;
                progressX = (float) (now - end) / (float) (start - end) * stepX + x;
            } else {
                // Otherwise the line ends exactly on the current slot's point.
                progressX = leftPadding + stepX * (float) noDataIndex;
            }

            lastX = leftPadding;
            for (int i = 0; i <= noDataIndex; i++) {
                // The clamp keeps a value far above 1 from placing the line more than 100 px above
                // the view.
                float lineY = Math.max(valueToY(heights[i]), -100);
                if (i == 0) {
                    linePath.moveTo(lastX, lineY);
                } else if (i < noDataIndex) {

                    linePath.lineTo(lastX, lineY);
                } else if (i == noDataIndex) {

                    linePath.lineTo(progressX, lineY);

                    // The fill copies the line, drops to baseY at progressX, then runs to the left
                    // edge of the first bar at the bottom, with two extra steps a hundredth of a
                    // pixel apart; a fill paint treats the path as closed back to its start.
                    fillPath.reset();
                    fillPath.addPath(linePath);
                    fillPath.lineTo(progressX, baseY);
                    fillPath.lineTo(leftPadding + (barSlot / 2f) - (barWidth / 2f), centerY + graphHeight + offsetY);
                    fillPath.lineTo(leftPadding + (barSlot / 2f) - (barWidth / 2f) - 0.01f, centerY + graphHeight + offsetY);
                    fillPath.lineTo(leftPadding + (barSlot / 2f) - (barWidth / 2f), centerY + graphHeight + offsetY);
                }

                lastX += stepX;

            }

            markerRects.clear();

            // Each marker is centered horizontally at its position in stepX units and vertically
            // on the valueToY scale, then clamped so the icon stays between the top padding and
            // bottomY.
            if (data.getMarkers() != null && selectedIndex == 0) {
                int h = markerDrawable.getIntrinsicHeight();
                int w = markerDrawable.getIntrinsicWidth();
                for (MoodMarker marker : data.getMarkers()) {
                    int x = (int) (leftPadding + stepX * marker.position) - w / 2;
                    int y2 = (int) (this.maxBarHeight + getPaddingTop() + offsetY + lineWidth + getPaddingTop() - (marker.value * maxBarHeight)) - h / 2;

                    if (y2 + h > bottomY) y2 = (int) (bottomY - h);
                    else if (y2 < getPaddingTop()) y2 = getPaddingTop();

                    Rect r = new Rect(x, y2, x + w, y2 + h);
                    markerRects.add(r);
                }
            }
        }

        // Midway between the top of the tallest bar and the base; a top of 60 with baseY 210 gives
        // 135.
        hintPoint = new Point((int) hx, (int) (y + baseY) / 2);
        ready = true;

    }

    protected float valueToY(float v) {
        // Maps 0..1 upward over maxBarHeight with the top padding added twice; results above the
        // view move up by a further line width.
        float y = this.maxBarHeight + getPaddingTop() + offsetY + lineWidth + getPaddingTop() - (v * maxBarHeight);
        if (y < 0) {
            y -= lineWidth;
        }
        return y;
    }

    protected float valueToTop(float value) {
        return topPadding + Math.max(emptyBarHeight, (1f - value) * contentHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (ready) {
            // Fill always goes first and markers last; drawInFront paints the line and underlay
            // after the bars so they sit on top, the other branch paints them before the bars.
            if (drawInFront) {
                drawFill(canvas);
                drawBarLines(canvas);
                drawBars(canvas);
                drawLine(canvas);
                drawUnderlay(canvas);
                drawOverlay(canvas);
            } else {
                drawFill(canvas);
                drawLine(canvas);
                drawUnderlay(canvas);
                drawBarLines(canvas);
                drawBars(canvas);
                drawOverlay(canvas);
            }
            drawMarkers(canvas);
        }
    }

    /**
     * Empty hooks a subclass can override; onDraw calls drawUnderlay before the bars and
     * drawOverlay after everything except the markers, whichever branch runs.
     */
    protected void drawOverlay(Canvas canvas) {

    }

    protected void drawUnderlay(Canvas canvas) {

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable p = super.onSaveInstanceState();
        SavedState savedState = new SavedState(p);
        savedState.animated = this.animated;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        // The superclass state must be restored from the wrapped state, not from the SavedState
        // itself.
        super.onRestoreInstanceState(ss.getSuperState());
        this.animated = ss.animated;

        // we restored saved state --> make sure the animation is set to be finished
        if (animated) {
            setAnimationProgress(1.0f);
        }
    }

    public void setOverallGoalProgress(float overallProgress) {
        this.overallGoalProgress = overallProgress;
    }

    /**
     * Runs at most once per view because of the animated flag, and not before setData has supplied
     * bar values.
     */
    public void startAnimation() {
        if (animated || barValues == null || bars == null) return;
        animated = true;

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "animationProgress", 0, 1f);
        animator.setDuration(850);
        animator.start();
    }

    protected Point getHintLocation() {
        return hintPoint;
    }

    protected void init(Context context) {

        colorHelper = new GoalColorHelper(context);

        // One dp in pixels; used as the stroke width and in several vertical offsets.
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(getResources().getColor(R.color.blue));
        float dash = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dash, gap}, 0));
        dashPaint.setStrokeWidth(lineWidth);

        offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());


        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(dashPaint.getColor());

        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps the destination scaled by the source alpha; this color has zero alpha, so a
        // full-view rectangle drawn with it clears everything beneath it in the current layer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        clearPaint.setColor(0xffffff);

        fillPath = new Path();
        linePath = new Path();
        markerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        markerRects = new ArrayList<Rect>();
        markerDrawable = getResources().getDrawable(R.drawable.img_mood_timeline);
        markerDrawable.setBounds(-(markerSize / 2), -(markerSize / 2), (markerSize / 2), (markerSize / 2));

        barPaint = new Paint();
        bars = new ArrayList<Bar>();

        emptyBarHeight = getResources().getDimension(R.dimen.detail_graph_empty_bar_height);

        // A fixed opaque color that drawFill puts on fillPaint each time, replacing the blue
        // copied from dashPaint.
        highlightColor = 0xffe1effd;

    }

    private void drawFill(Canvas canvas) {

        if (fillPath != null) {
            fillPaint.setColor(highlightColor);
            fillPaint.setAlpha(fillAlpha);

            // When progressX lies past the right edge, the fill is drawn into an offscreen layer
            // that clearPaint then wipes before the layer is merged back, so the fill does not
            // show; otherwise it is drawn directly.
            if(viewBounds.width() > 0 && viewBounds.right < progressX) {
                int save = canvas.saveLayer(viewBounds, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                canvas.drawPath(fillPath, fillPaint);
                canvas.drawRect(0, 0, getWidth(), getHeight(), clearPaint);
                canvas.restoreToCount(save);
            } else {
                canvas.drawPath(fillPath, fillPaint);
            }
        }

    }


    private void drawLine(Canvas canvas) {
        if (linePath != null) {
            dashPaint.setAlpha(lineAlpha);
            canvas.drawPath(linePath, dashPaint);
        }
    }

    private void drawBars(Canvas canvas) {
        if (barLines == null || barLines.length < 1)
            return;

        barPaint.setColor(colorHelper.getColor(overallGoalProgress));

        for (Bar bar : bars) {
            // With the animation halfway (0.5), a bar with fraction 0.5 gets delta 0.5 and is
            // drawn halfway from its base to its target top.
            final float progress = animationProgress * 2f;
            final float delta = progress - bar.fraction;
            bar.animate(delta, bottomY, barLines);
        }

        canvas.drawLines(barLines, barPaint);

    }

    private void drawBarLines(Canvas canvas) {
        if (emptyBarLines == null)
            return;

        final int c = colorHelper.getColor(overallGoalProgress, 130);

        int noDataIndex = -1;
        if (data != null) {
            noDataIndex = data.getCurrentIndex();
        }

        float lastIndex = 0;
        if (noDataIndex != -1) {
            // The first terms are int arithmetic, so the division truncates before scaling by
            // barSlot: noDataIndex 12, 24 counts and 48 raw values give 6, then 6 * 10 + 5 = 65
            // with leftPadding 0 and barSlot 10.
            lastIndex = (leftPadding + noDataIndex * counts.length / rawValues.length * barSlot) + (barSlot / 2f);

        }

        // Steps four floats per stub; stubs whose x lies right of the current slot are grey, the
        // rest take the goal color at alpha 130. With no current index, lastIndex stays 0 and
        // every stub is grey.
        for (int idx = 0; idx < emptyBarLines.length - 1; idx += 4) {
            if (emptyBarLines[idx] > lastIndex) {
                barPaint.setColor(0xffd5d5d5);
            } else {
                barPaint.setColor(c);
            }

            canvas.drawLine(emptyBarLines[idx], emptyBarLines[idx + 1], emptyBarLines[idx + 2], emptyBarLines[idx + 3], barPaint);
        }

    }

    /**
     * One drawable is reused, its bounds reset to each rectangle before drawing.
     */
    private void drawMarkers(Canvas canvas) {
        if (markerRects != null) {
            for (Rect r : markerRects) {
                markerDrawable.setBounds(r);
                markerDrawable.draw(canvas);
            }
        }
    }

    /**
     * One bar with data: fraction staggers its start, index is its offset into barLines, and
     * height is its final top y.
     */
    protected static class Bar {
        public float fraction;
        public float height;
        private final int index;

        public Bar(float fraction, int index, float height) {
            this.fraction = fraction;
            this.index = index;
            this.height = height;
        }

        /**
         * At delta 0.99 or more the top snaps to its final value; otherwise it moves from the base
         * toward height, so base 210, height 60 and delta 0.5 give 135. Negative deltas land below
         * bottomY and are held at bottomY, keeping the stub visible.
         */
        public void animate(final float delta, final float bottomY, final float[] barLines) {

            if (delta >= 0.99f) {
                barLines[index + 1] = height;
                return;
            }

            final float y = barLines[index + 3] - (barLines[index + 3] - height) * delta;

            if (y > bottomY) {
                barLines[index + 1] = bottomY;
            } else if (y > height) {
                barLines[index + 1] = y;
            }
        }
    }

    /**
     * Stores the animated flag as one byte after the superclass state; the Parcel constructor
     * reads it back in that same order.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();
        boolean animated;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.animated = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (animated ? 1 : 0));
        }
    }
}
