/*
 * Animates a bound day bar changing from the current day's steps to the previous day's. The
 * constructor takes over an already laid-out DayCell, and setup must run next to fix the target
 * top, target bottom and colour of a second bar, barRect, drawn over the original. animateBar
 * splits overall progress into two phases: first the original bar's top moves toward the target
 * bottom, then barRect grows from the target bottom up to the target top, while the value label
 * counts between the two step totals. animateBottom afterwards stretches barRect down to the
 * original bar's bottom.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.ColorInt;

public class WeekBar extends DayCell {
    RectF barRect;
    float originTop;
    float targetTop;
    float targetBottom;
    int fromValue;
    int toValue;
    @ColorInt int targetBarColor;
    private float[] interpolation = new float[2];

    public WeekBar(DayCell dayCell) {
        super(dayCell.dimens, dayCell.paints);
        this.dayLabel = dayCell.dayLabel;
        this.valueLabel = dayCell.valueLabel;
        this.maxRect = dayCell.maxRect;
        this.valueRect = dayCell.valueRect;
        this.barColor = dayCell.barColor;
        this.highlightColor = dayCell.highlightColor;
    }

    /**
     * Rescales overall progress (baseHeight) around a split point (currentHeight). With a split of
     * 0.4, progress 0.2 gives 0.5 and 0, and progress 0.7 gives 1 and 0.5.
     */
    private static void splitProgress(float baseHeight, float currentHeight, float[] output) {
        // progress of the first phase, up to the split point
        float firstProgress = Math.min(baseHeight, currentHeight) / currentHeight;

        // progress of the second phase, after the split point
        float secondProgress = (currentHeight == 1f)
            ? baseHeight
            : (Math.max(baseHeight, currentHeight) - currentHeight) / (1 - currentHeight);

        output[0] = firstProgress;
        output[1] = secondProgress;
    }

    public void setup(Context context, SessionColumns.DailySession prevDay, SessionColumns.DailySession currentDay, DayCell previousBar) {
        originTop = valueRect.top;
        barRect = new RectF(valueRect.left, 0, valueRect.right, 0);

        ProgressColors colorProvider = ProgressColors.getInstance(context);

        fromValue = currentDay.steps;
        toValue = prevDay.steps;
        targetTop = previousBar.valueRect.bottom - prevDay.steps * dimens.pixelsPerUnit;

        targetBarColor = colorProvider.getColor(prevDay);
        int index = colorProvider.getIndex(prevDay);
        // The colour index selects the preceding threshold fraction, so the target bottom sits at
        // that fraction of the previous day's goal, and index 0 puts it at the bar bottom.
        float factor = (index > 0) ? ProgressColors.thresholds[index - 1] : 0;
        targetBottom = previousBar.valueRect.bottom - (prevDay.stepsGoalThreshold * factor) * dimens.pixelsPerUnit;
        barRect.bottom = targetBottom;
    }

    public void animateBar(float progress) {
        // The split point is the share of travel from originTop to targetTop that lies before
        // targetBottom; equal tops give 1 to avoid dividing by zero.
        float targetProgress = (originTop == targetTop) ? 1f : (originTop - targetBottom) / (originTop - targetTop);
        splitProgress(progress, targetProgress, interpolation);
        float grow1 = interpolation[0];
        float grow2 = interpolation[1];
        // Both tops are clamped so that neither bar rises more than the chart height above the bar
        // bottom.
        float topLimit = valueRect.bottom - dimens.chartHeight;
        valueRect.top = Math.max(topLimit, originTop - (originTop - targetBottom + dimens.lineWidth) * grow1);
        barRect.top = Math.max(topLimit, targetTop + (targetBottom - targetTop) * (1 - grow2));
        valueLabel.text = FormatUtils.formatNumber((int) (fromValue + (toValue - fromValue) * progress));
        valueLabel.setCenteredX(valueRect.centerX(), paints.secondaryTextPaint);
        // The label follows the original bar while its top is still below targetBottom, and
        // barRect's top after that.
        float labelBottom = (valueRect.top > targetBottom) ? valueRect.top : barRect.top;
        valueLabel.baselineY = labelBottom - dimens.topPadding;
    }

    public void animateBottom(float progress) {
        barRect.bottom = targetBottom + (valueRect.bottom - targetBottom) * progress;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paints.fillPaint.setColor(targetBarColor);
        canvas.drawRoundRect(barRect, dimens.lineWidth, dimens.lineWidth, paints.fillPaint);
    }
}
