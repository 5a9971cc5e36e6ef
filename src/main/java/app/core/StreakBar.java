/*
 * Animates one streak segment through phases driven by a progress value from 0 to 1. setStreak
 * must run first: it fixes the arrow's start and end x, the radius to grow from and the label
 * text. A current streak starts as a point and expands, while others swell from the standard line
 * radius and collapseBar brings them back. growBar, buildArrowPath and collapseBar move the radii,
 * arrow tip and label, and draw adds a rounded pill at the tip unless the bar is highlighted.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.dradatro.android.me.models.Streak;

import java.util.List;

public class StreakBar extends StreakSegment {
    float startX;
    float endX;
    float fromHeight;
    float labelStartX;
    String labelText;
    float cornerRadius;
    boolean expanding;
    boolean labelShown;
    boolean highlighted;

    public StreakBar(StreakGraphView.GraphDimens dimens, StreakGraphView.GraphPaints paints) {
        super(dimens, paints);
    }

    public StreakBar(StreakSegment s) {
        super(s.dimens, s.paints);
        this.label = s.label;
        this.startPoint = s.startPoint;
        this.endPoint = s.endPoint;
        this.circleRadius = s.circleRadius;
        this.lineRadius = s.lineRadius;
        this.hasArrow = s.hasArrow;
    }

    /**
     * For the current streak, bindStreak lays out the full segment, then the radii and tip are
     * reset to the start point; fromHeight keeps the laid-out circle radius for collapseBar.
     */
    public void setStreak(Streak streak, boolean isCurrent, List<DayCell> days, List<SessionColumns.DailySession> week) {
        expanding = isCurrent;
        if (isCurrent) {
            bindStreak(streak, days, week);
            fromHeight = circleRadius;
            lineRadius = circleRadius = 0;
            endPoint.x = startPoint.x;
            label.x = endPoint.x;
            label.text = "";
        } else {
            fromHeight = 1.25f * dimens.lineRadius;
        }
        startX = endPoint.x;
        labelStartX = label.x;

        labelText = String.valueOf(streak.getLength());
        // endX is the centre of the day cell at the streak end date's index in week, so days and
        // week have to be index-aligned.
        endX = days.get(indexOfDate(streak.endDate, week)).valueRect.centerX();
        cornerRadius = dimens.lineRadius;
    }

    public void growBar(float progress) {
        if (expanding) {
            circleRadius = Math.max(0, progress * dimens.circleRadius);
            lineRadius = circleRadius;
        } else {
            // With fromHeight at 1.25 times the line radius, progress 0.5 gives 1.125 times it,
            // while the pill corners shrink toward zero.
            lineRadius = dimens.lineRadius + progress * (fromHeight - dimens.lineRadius);
            if (hasArrow && !highlighted) {
                cornerRadius = dimens.lineRadius * (1 - progress);
            }
        }
    }

    public void buildArrowPath(float progress) {
        endPoint.x = startX + progress * (endX - startX);
        // The label keeps its starting offset from the tip, so it travels with the arrow.
        label.x = labelStartX + endPoint.x - startX;
        if (!expanding && !labelShown && progress > 0.5f) {
            showLabel();
        }
    }

    private void showLabel() {
        labelShown = true;
        label.text = labelText;
        label.setCenteredX(endPoint.x, paints.goalTextPaint);
    }

    public void collapseBar(float progress) {
        if (expanding && !labelShown && progress > 0.5f) {
            showLabel();
        }
        lineRadius = fromHeight + progress * (dimens.lineRadius - fromHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        if (hasArrow && !highlighted) {
            float labelWidth = label.measureWidth(paints.goalTextPaint);
            float pillWidth = computeLength(labelWidth);
            RectF rect = new RectF(endPoint.x - pillWidth / 2 - cornerRadius,
                endPoint.y - cornerRadius,
                endPoint.x + pillWidth / 2 + cornerRadius,
                endPoint.y + cornerRadius);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paints.linePaint);
        }
        super.draw(canvas);
    }
}
