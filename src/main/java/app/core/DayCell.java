package app.core;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import java.util.Calendar;
import java.util.Locale;

/**
 * One day column: a background bar for the goal, a filled bar for the steps, a value label above
 * and a day label below.
 */
public class DayCell extends StreakChartElement {
    TextLabel dayLabel = new TextLabel();
    TextLabel valueLabel = new TextLabel();
    RectF maxRect;
    RectF valueRect;

    @ColorInt
    int barColor;

    @ColorInt
    Integer highlightColor;

    DayCell(StreakGraphView.GraphDimens dimens, StreakGraphView.GraphPaints paints) {
        super(dimens, paints);
    }

    public void draw(Canvas canvas) {
        canvas.drawRoundRect(maxRect, dimens.lineWidth, dimens.lineWidth, paints.backgroundPaint);

        paints.fillPaint.setColor(barColor);
        canvas.drawRoundRect(valueRect, dimens.lineWidth, dimens.lineWidth, paints.fillPaint);

        valueLabel.drawText(canvas, paints.secondaryTextPaint);

        // The shared paint's colour is restored after drawing, so a highlight never carries over
        // to other cells.
        int currentColor = paints.primaryTextPaint.getColor();
        if (highlightColor != null) {
            paints.primaryTextPaint.setColor(highlightColor);
        }

        dayLabel.drawText(canvas, paints.primaryTextPaint);
        paints.primaryTextPaint.setColor(currentColor);
    }

    @NonNull
    private RectF buildRect(float barLeft, float bottomPadding, int stepCount) {
        // The bar grows up from bottomPadding, and negative counts give zero height. For example,
        // 2000 steps at 0.05 px per unit make it 100 px tall.
        return new RectF(barLeft,
            bottomPadding - Math.max(0, stepCount * dimens.pixelsPerUnit),
            dimens.columnWidth + barLeft,
            bottomPadding);
    }

    /**
     * Lays out the bars and labels for a single day.
     *
     * @param day           the day to draw
     * @param barLeft       bar left position
     * @param labelsTop     offset of the day label from the bar bottom
     * @param barBottom     bar bottom position
     * @param progressColor provides the color of the bar
     * @param locale        the current locale for getting the short day name
     */
    void bind(SessionColumns.DailySession day, float barLeft, float labelsTop, float barBottom, ProgressColors progressColor, Locale locale) {
        maxRect = buildRect(barLeft, barBottom + dimens.lineWidth, day.stepsGoalThreshold);
        valueRect = buildRect(barLeft, barBottom + dimens.lineWidth, day.steps);

        barColor = progressColor.getColor(day);

        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based while calendarMonth is 1-based. Only the weekday name is
        // read afterwards.
        calendar.set(day.calendarYear, day.calendarMonth - 1, day.calendarDay);
        dayLabel.text = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);
        dayLabel.setCenteredX(valueRect.centerX(), paints.primaryTextPaint);
        dayLabel.baselineY = barBottom + labelsTop - dimens.dayRadius;

        // Negative step counts are shown as 0.
        valueLabel.text = FormatUtils.formatNumber(Math.max(0, day.steps));
        valueLabel.setCenteredX(valueRect.centerX(), paints.secondaryTextPaint);
        valueLabel.baselineY = valueRect.top - dimens.topPadding;
    }

    void setHighlighted(boolean highlighted) {
        // Highlighting reuses the bar colour for the day label. null falls back to the paint's own
        // colour.
        highlightColor = highlighted ? barColor : null;
    }
}
