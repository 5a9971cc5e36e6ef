/*
 * Draws a step chart with one DayCell column per daily session scaled against a value floor, a
 * strip along the baseline, and StreakSegment lines joining the columns each streak spans. The
 * view's own background drawable is taken over and placed under the pressed column. setValues
 * stores the data, and layoutChart turns it into positioned cells and segments whenever the view
 * is measured or resized; onDraw only paints what layout produced. A tap picks a column, moves the
 * highlight and notifies the OnDayClickListener. animateChanges swaps a changed day or streak for
 * a WeekBar or StreakBar, and the update methods pass each animator's 0–1 fraction to that element
 * and schedule a redraw.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.dradatro.android.me.models.Streak;

import java.util.ArrayList;
import java.util.List;

public class StreakGraphView extends View {
    /**
     * Indexed in step with columns and selectedIndex; layoutChart and the animations replace
     * entries in place.
     */
    List<SessionColumns.DailySession> days;
    List<Streak> streaks;
    /**
     * When set, layoutChart puts this in place of the row with the same rowId and of today's
     * column; it is cleared once a current day has been animated.
     */
    SessionColumns.DailySession selectedDay;
    /**
     * Kept in the same order as streaks, so animateStreak can swap a segment using the streak's
     * index.
     */
    List<StreakSegment> streakLines;
    Drawable shadowDrawable;
    RectF bottomRect;
    GestureDetectorCompat gestureDetector;
    GraphPaints paints;
    GraphDimens dimens;
    OnDayClickListener dayClickListener;
    /**
     * The view's background, taken over in init so it is drawn last over the chart and bounded to
     * a single column instead of the whole view.
     */
    Drawable background;
    List<DayCell> columns;
    /**
     * Index into columns of the highlighted cell; setValues resets it to the last day.
     */
    int selectedIndex;

    public StreakGraphView(Context context) {
        super(context);
        init();
    }

    public StreakGraphView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StreakGraphView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // On press, moves the background's bounds to the column under the finger, rounded to whole
        // pixels, so press feedback covers only that column; a press in a gap between columns
        // leaves the bounds unchanged.
        if (background != null && MotionEvent.ACTION_DOWN == event.getAction()) {
            DayCell col = findColumnAt(event.getX());
            if (col != null) {
                Rect bounds = new Rect();
                col.valueRect.round(bounds);
                background.setBounds(bounds);
            }
        }
        // Returning super's result keeps the pressed state and click handling of a clickable view,
        // and that pressed state reaches drawableStateChanged.
        return super.onTouchEvent(event);
    }

    public void setValues(List<SessionColumns.DailySession> days, SessionColumns.DailySession selectedDay, List<Streak> streaks) {
        this.days = days;
        this.selectedDay = selectedDay;
        this.streaks = streaks;
        // The highlight starts on the last day, and any earlier selection index is dropped.
        selectedIndex = days.size() - 1;
        columns = new ArrayList<>(days.size());
        streakLines = new ArrayList<>(streaks.size());
        // Before the first measure, layout waits for onSizeChanged, which runs layoutChart once a
        // size is known.
        if (getMeasuredWidth() > 0) {
            layoutChart();
            invalidate();
        }
    }

    public void animateChanges(SessionColumns.DailySession day, Streak streak) {
        // Until setValues has run, nothing is laid out to animate.
        if (days == null) return;

        AnimatorSet dayAnim = null;
        if (day != null) {
            dayAnim = animateDayChange(day);
            // The current day's new values are now in days, so selectedDay is cleared to stop a
            // later layoutChart from putting the old snapshot back.
            if (day.isCurrent()) {
                selectedDay = null;
            }
        }

        AnimatorSet streakAnim = null;
        if (streak != null) {
            streakAnim = animateStreak(streak);
        }

        // When both changed, the streak animation starts only after the whole day animation has
        // finished.
        if (dayAnim != null && streakAnim != null) {
            AnimatorSet combined = new AnimatorSet();
            combined.playSequentially(dayAnim, streakAnim);
            combined.start();
        } else if (dayAnim != null) {
            dayAnim.start();
        } else if (streakAnim != null) {
            streakAnim.start();
        }
    }

    public void setOnDayClickedListener(OnDayClickListener dayClickListener) {
        this.dayClickListener = dayClickListener;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // The taken-over background is no longer the view's own, so super does not reach it; state
        // jumps and hotspots are forwarded by hand.
        if (background != null) background.jumpToCurrentState();
    }

    @TargetApi(21)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (background != null) background.setHotspot(x, y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Every size change reruns layout, because column width, baseline and scale all come from
        // the measured size.
        layoutChart();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (columns == null) return;

        // Paint order sets the stacking: columns, then the baseline strip, streak lines over them,
        // the shadow, and the press background on top of everything.
        for (DayCell col : columns) {
            col.draw(canvas);
        }

        if (bottomRect != null) {
            canvas.drawRect(bottomRect, paints.circlePaint);
        }

        if (streakLines != null) {
            for (StreakSegment line : streakLines) {
                line.draw(canvas);
            }
        }

        if (shadowDrawable != null) {
            shadowDrawable.draw(canvas);
        }
        if (background != null) {
            background.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets invalidations from the background, whose callback is this view, redraw the view.
        return super.verifyDrawable(who) || who == background;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Forwards pressed and other states of the clickable view to the background.
        if (background != null && background.isStateful()) {
            background.setState(getDrawableState());
            invalidate();
        }
    }

    private void init() {
        dimens = new GraphDimens(getContext());
        paints = new GraphPaints(getContext(), dimens);
        shadowDrawable = ResourcesCompat.getDrawable(getResources(), com.dradatro.android.me.lite.R.drawable.gradient_graph_shadow, null);

        // Takes the background given by attributes or style and clears the view's own, so View
        // does not draw it at full size; the callback lets it request redraws.
        background = getBackground();
        setBackground(null);
        if (background != null) background.setCallback(this);
        // Clickable, so super.onTouchEvent keeps accepting the gesture after ACTION_DOWN and the
        // detector sees the tap-up.
        setClickable(true);

        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return StreakGraphView.this.handleTap(e);
            }
        });
    }

    private boolean handleTap(MotionEvent e) {
        // With no data or no listener, taps are left unconsumed by returning false.
        if (columns == null || dayClickListener == null) return false;

        DayCell col = findColumnAt(e.getX());
        int index = columns.indexOf(col);
        // indexOf finds the hit cell by identity among columns; the index is used only when a
        // column was hit.
        if (col != null) {
            selectColumn(index, e.getX());
            return true;
        } else {
            return false;
        }
    }

    private void selectColumn(int index, float position) {
        // Clears the old highlight before moving, so exactly one cell stays highlighted; the
        // listener gets the day at the new index and the given x, either the tap point or a cell
        // center.
        columns.get(selectedIndex).setHighlighted(false);
        selectedIndex = index;
        columns.get(selectedIndex).setHighlighted(true);
        if (dayClickListener != null) dayClickListener.onDayClicked(days.get(selectedIndex), position);
    }

    private DayCell findColumnAt(float x) {
        if (columns != null) {
            for (int i = 0; i < columns.size(); i++) {
                DayCell col = columns.get(i);
                // Edges count as inside, and the gaps left by columnSpacing match no column;
                // scanning runs left to right.
                if (x >= col.valueRect.left && x <= col.valueRect.right) {
                    return col;
                }
            }
        }
        return null;
    }

    private void layoutChart() {
        if (days == null) {
            return;
        }
        // Room below the baseline: one line of primary text plus twice dayRadius.
        float labelsMaxHeight = GraphPaints.measureTextHeight(paints.primaryTextPaint) + dimens.dayRadius * 2;
        float baseline = getMeasuredHeight() - getPaddingBottom() - labelsMaxHeight;
        float labelsMinHeight = GraphPaints.measureTextHeight(paints.secondaryTextPaint);
        // Bar area: measured height minus top padding, one line of secondary text, twice
        // topPadding and the room below the baseline.
        dimens.chartHeight = getMeasuredHeight() - getPaddingTop() - labelsMinHeight - dimens.topPadding * 2 - labelsMaxHeight;

        // The scale top is at least minValue; the current day counts selectedOffset extra, and a
        // goal threshold can raise it. For example, 4000 steps on the current day give 14000, a
        // 12000 goal elsewhere stays below that, so maxValue is 14000.
        int maxValue = dimens.minValue;
        for (SessionColumns.DailySession day : days) {
            int offset = day.isCurrent() ? dimens.selectedOffset : 0;
            if (day.steps + offset > maxValue) {
                maxValue = day.steps + offset;
            }
            if (day.stepsGoalThreshold > maxValue) {
                maxValue = day.stepsGoalThreshold;
            }
        }
        // Float division, since chartHeight is a float: a chartHeight of 700 with a maxValue of
        // 14000 gives 0.05 px per step.
        dimens.pixelsPerUnit = dimens.chartHeight / maxValue;

        // The selected snapshot replaces its row in days by rowId, so taps and streak lookups see
        // it too.
        if (selectedDay != null) {
            int index = indexOfDay(selectedDay);
            if (index != -1) {
                days.set(index, selectedDay);
            }
        }

        // Equal widths fill the padded width after the gaps: 7 days, 700 px inner width and 4 px
        // spacing give (700 − 24) / 7 ≈ 96.6 px.
        dimens.columnWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - dimens.columnSpacing * (days.size() - 1)) / days.size();
        float x = getPaddingLeft();
        // Cells are rebuilt on each layout, so earlier DayCell and WeekBar objects are dropped.
        columns.clear();
        for (SessionColumns.DailySession day : days) {
            DayCell col = new DayCell(dimens, paints);
            // Today's column shows the selected snapshot even when its rowId did not match.
            if (new CalendarDate(day).equals(CalendarDate.today()) && selectedDay != null) {
                day = selectedDay;
            }
            col.bind(day, x, labelsMaxHeight, baseline, ProgressColors.getInstance(getContext()), MeUtils.getCurrentLocale(getContext()));
            columns.add(col);
            // The next column starts after the width that bind gave this cell's valueRect, plus
            // the gap.
            x += col.valueRect.width() + dimens.columnSpacing;
        }
        // Reapplies the highlight to the rebuilt cells; selectedIndex has to fall within days.
        columns.get(selectedIndex).setHighlighted(true);

        // StreakSegment.bindStreak reads labelTop, so it is set before the streak loop.
        dimens.labelTop = baseline - dimens.bottomMargin;
        StreakManager sm = StreakManager.getInstance();
        streakLines.clear();
        for (Streak streak : streaks) {
            StreakSegment line = new StreakSegment(dimens, paints);
            // Segments find their ends from the columns just laid out, so the columns must be
            // complete first.
            line.bindStreak(streak, columns, days);
            // Only the streak that StreakManager reports as longest gets the arrow-shaped end.
            line.hasArrow = sm.isLongestStreak(streak);
            streakLines.add(line);
        }
        // A full-width strip lineWidth + 2 px tall lying on the baseline.
        bottomRect = new RectF(0, baseline, getMeasuredWidth(), dimens.lineWidth + baseline + 2);
        // The shadow fills the 8 dp just above the baseline.
        shadowDrawable.setBounds(0, (int) (baseline - GraphDimens.dpToPx(getContext(), 8f)), getMeasuredWidth(), (int) baseline);
    }

    /**
     * Finds the streak with the same start date. An unchanged length needs no animation. A changed
     * one replaces its segment and its streak at the same index, because streakLines is built in
     * the same order as streaks; a new one is added to both.
     */
    private AnimatorSet animateStreak(Streak under) {
        int i;
        Streak existing = null;
        for (i = 0; i < streaks.size(); i++) {
            if (streaks.get(i).startDate.equals(under.startDate)) {
                existing = streaks.get(i);
                break;
            }
        }
        if (existing != null && existing.getLength() == under.getLength()) {
            return null;
        }

        StreakBar bar;
        if (existing != null) {
            // i still holds the match's index here, because the loop broke on it.
            StreakSegment old = streakLines.get(i);
            bar = new StreakBar(old);
            // highlighted keeps whether the replaced segment had an arrow, while hasArrow below
            // takes the answer for the new streak.
            bar.highlighted = old.hasArrow;
            streakLines.set(i, bar);
            streaks.set(i, under);
        } else {
            bar = new StreakBar(dimens, paints);
            streakLines.add(bar);
            streaks.add(under);
        }
        bar.hasArrow = StreakManager.getInstance().isLongestStreak(under);
        // The second argument tells the bar whether this is a new streak rather than a changed
        // one.
        bar.setStreak(under, existing == null, columns, days);

        // All three play together, and their start delays stagger them: alpha runs 0–200 ms, scale
        // 200–340 ms and grow 440–640 ms.
        ValueAnimator scale = createAnimator(200, 140, new LinearOutSlowInInterpolator(), new ScaleAnimatorListener(this, bar));
        ValueAnimator grow = createAnimator(440, 200, new FastOutLinearInInterpolator(), new ProgressAnimatorListener(this, bar));
        ValueAnimator alpha = createAnimator(0, 200, new LinearOutSlowInInterpolator(), new AlphaAnimatorListener(this, bar));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scale, grow, alpha);
        return set;
    }

    void updateStreakProgress(StreakBar bar, ValueAnimator animator) {
        // createAnimator runs every animator from 0 to 1, so the value cast here is the
        // interpolated fraction; the redraw is scheduled for the next animation frame.
        float fraction = (float) animator.getAnimatedValue();
        bar.growBar(fraction);
        ViewCompat.postInvalidateOnAnimation(StreakGraphView.this);
    }

    final void updateStreakAlpha(StreakBar bar, ValueAnimator animator) {
        // Same fraction-and-redraw pattern, applied to the bar's arrow path.
        float fraction = (float) animator.getAnimatedValue();
        bar.buildArrowPath(fraction);
        ViewCompat.postInvalidateOnAnimation(StreakGraphView.this);
    }

    void updateStreakScale(StreakBar bar, ValueAnimator animator) {
        // Same fraction-and-redraw pattern, applied to collapsing the bar.
        float fraction = (float) animator.getAnimatedValue();
        bar.collapseBar(fraction);
        ViewCompat.postInvalidateOnAnimation(StreakGraphView.this);
    }

    private AnimatorSet animateDayChange(final SessionColumns.DailySession changed) {
        // Matched by rowId; a day that is not on the chart gives no animation.
        final int index = indexOfDay(changed);
        if (days == null || index < 0 || index >= days.size())
            return null;

        SessionColumns.DailySession oldDay = days.get(index);
        // An unchanged step count leaves nothing to animate.
        if (oldDay == null || oldDay.steps == changed.steps) {
            return null;
        }
        // With no cell yet at that index, as before the first layout, the new data is stored for
        // the next layoutChart.
        if (index >= this.columns.size()) {
            days.set(index, changed);
            return null;
        }
        DayCell original = this.columns.get(index);
        // The WeekBar copies the current cell and is set up with the old and new values, then
        // takes the cell's place so onDraw and taps use it.
        final WeekBar weekBar = new WeekBar(original);
        weekBar.setup(getContext(), changed, oldDay, original);
        days.set(index, changed);
        this.columns.set(index, weekBar);

        // Position runs 0–500 ms; the second animator starts at 280 ms and runs 400 ms, so the
        // change settles at 680 ms.
        ValueAnimator position = createAnimator(0, 500, new LinearOutSlowInInterpolator(), new DayUpdateListener(this, weekBar));
        ValueAnimator fade = createAnimator(280, 400, new LinearOutSlowInInterpolator(), new OffsetAnimatorListener(this, weekBar));
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Highlights the changed column and reports its center as the second animator
                // begins.
                selectColumn(index, weekBar.valueRect.centerX());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps to the final rect and color so the end state does not depend on the last
                // animated frame, then reports the settled center.
                weekBar.valueRect = weekBar.barRect;
                weekBar.barColor = weekBar.targetBarColor;
                selectColumn(index, weekBar.valueRect.centerX());
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(position, fade);
        return set;
    }

    final void updateDayPosition(WeekBar weekBar, ValueAnimator animator) {
        float fraction = (float) animator.getAnimatedValue();
        weekBar.animateBar(fraction);
        ViewCompat.postInvalidateOnAnimation(StreakGraphView.this);
    }

    private void updateDayFade(WeekBar startCap, ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        startCap.animateBottom(fraction);
        ViewCompat.postInvalidateOnAnimation(StreakGraphView.this);
    }

    @NonNull
    private ValueAnimator createAnimator(int startDelay, long duration, Interpolator interpolator, ValueAnimator.AnimatorUpdateListener listener) {
        // Every chart animator runs from 0 to 1, and the update methods map that fraction onto
        // their element.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(interpolator);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.addUpdateListener(listener);
        return animator;
    }

    private int indexOfDay(SessionColumns.DailySession day) {
        for (int i = 0; i < days.size(); i++) {
            SessionColumns.DailySession d = days.get(i);
            // Rows without a rowId never match; the result is -1 when no row shares the id.
            if (d.rowId != null && d.rowId.equals(day.rowId))
                return i;
        }
        return -1;
    }

    public interface OnDayClickListener {
        void onDayClicked(SessionColumns.DailySession day, float centerX);
    }

    /**
     * Built once per view and shared by every element, so any temporary change, such as
     * StreakSegment's doubled stroke, has to be undone after use.
     */
    static class GraphPaints {
        Paint primaryTextPaint, goalTextPaint, secondaryTextPaint; // texts
        Paint linePaint, outlinePaint, backgroundPaint, fillPaint;
        Paint circlePaint;

        private GraphPaints(Context context, GraphDimens dimens) {
            secondaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            secondaryTextPaint.setTextSize(dimens.secondaryTextSize);
            secondaryTextPaint.setColor(resolveColor(context, com.dradatro.android.me.lite.R.color.text_secondary_light));

            primaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            primaryTextPaint.setTextSize(dimens.primaryTextSize);
            primaryTextPaint.setColor(resolveColor(context, com.dradatro.android.me.lite.R.color.text_primary_light));

            goalTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            goalTextPaint.setTextSize(dimens.goalTextSize);
            goalTextPaint.setColor(resolveColor(context, com.dradatro.android.me.lite.R.color.goal_progress_green));

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(resolveColor(context, com.dradatro.android.me.lite.R.color.winter_wonderland));

            float strokeWidth = GraphDimens.dpToPx(context, 2);
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(Color.WHITE);
            linePaint.setStrokeWidth(strokeWidth);
            linePaint.setPathEffect(new CornerPathEffect(strokeWidth));

            // Copies linePaint's width and corner effect, then strokes instead of filling, so it
            // draws outlines while linePaint fills.
            outlinePaint = new Paint(linePaint);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setColor(resolveColor(context, com.dradatro.android.me.lite.R.color.btn_secondary_outline_normal_pre_l));

            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(Color.WHITE);
        }

        private static int resolveColor(Context context, @ColorRes int id) {
            return ResourcesCompat.getColor(context.getResources(), id, null);
        }

        private static float measureTextHeight(Paint paint) {
            Rect bounds = new Rect();
            // The bounds height of the digits at this paint's size serves as the height of one
            // label line.
            paint.getTextBounds("123456789", 0, 9, bounds);
            return bounds.height();
        }
    }

    public static class GraphDimens {
        //dimensions
        final float columnSpacing, secondaryTextSize, primaryTextSize, goalTextSize, dayRadius, lineWidth, topPadding, circleRadius, lineRadius, bottomMargin;
        //rendering
        float pixelsPerUnit;
        /**
         * The lowest scale top, so small step counts do not fill the whole chart height.
         */
        final int minValue = 9000;
        int selectedOffset = 10000;
        /**
         * Written by layoutChart and read by the elements through the shared reference.
         */
        float chartHeight, labelTop, columnWidth;

        private GraphDimens(Context context) {
            columnSpacing = dpToPx(context, 4);
            secondaryTextSize = dpToPx(context, 12);
            primaryTextSize = dpToPx(context, 14);
            goalTextSize = dpToPx(context, 12);
            dayRadius = dpToPx(context, 16);
            topPadding = dpToPx(context, 8);
            lineWidth = dpToPx(context, 2);
            bottomMargin = dpToPx(context, 24);
            circleRadius = dpToPx(context, 4);
            lineRadius = dpToPx(context, 10);
        }

        /**
         * Scales by display density: at density 2, dpToPx(8) returns 16.
         */
        static float dpToPx(Context context, float dp) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }
}
