/*
 * Draws one streak as a line at label height from its start column's center to its end column's
 * center, with a circle at the start, a pill or arrow-shaped cap around a length label at the end,
 * and the label itself. bindStreak has to run after the graph's columns and labelTop are laid out;
 * draw then uses the stored points with the graph's shared paints.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.dradatro.android.me.models.Streak;

import java.util.List;

public class StreakSegment extends StreakChartElement {
    /**
     * Both lie at labelTop; a startPoint.x of -1 marks a start day outside the shown days.
     */
    PointF startPoint, endPoint;
    TextLabel label;
    /**
     * Set by the graph for the longest streak; it selects the arrow cap over the pill.
     */
    boolean hasArrow;
    float circleRadius, lineRadius;

    public StreakSegment(StreakGraphView.GraphDimens dimens, StreakGraphView.GraphPaints paints) {
        super(dimens, paints);
        label = new TextLabel();

        startPoint = new PointF();
        endPoint = new PointF();
    }

    public void bindStreak(Streak streak, List<DayCell> mColumns, List<SessionColumns.DailySession> days) {

        int startIndex = indexOfDate(streak.startDate, days);
        int endIndex = indexOfDate(streak.endDate, days);

        // A start date not among the shown days becomes x = -1, and draw then skips the start
        // circle.
        startPoint.x = startIndex < 0 ? -1 : mColumns.get(startIndex).valueRect.centerX();
        startPoint.y = dimens.labelTop;
        // The end date has to be among days, because an index of -1 would make get throw.
        endPoint.x = mColumns.get(endIndex).valueRect.centerX();
        endPoint.y = dimens.labelTop;

        // The label shows the streak length, centered over the end point.
        label.text = String.valueOf(streak.getLength());
        label.setCenteredX(endPoint.x, paints.goalTextPaint);
        label.computeBaseline(endPoint.y, paints.goalTextPaint);

        circleRadius = dimens.circleRadius;
        lineRadius = dimens.lineRadius;
    }

    public int indexOfDate(CalendarDate date, List<SessionColumns.DailySession> days) {
        for (int i = 0; i < days.size(); i++) {
            SessionColumns.DailySession day = days.get(i);
            // Matches by calendar day, month and year, not by object.
            if (date.day == day.calendarDay
                    && date.month == day.calendarMonth
                    && date.year == day.calendarYear)
                return i;
        }
        return -1;
    }

    public void draw(Canvas canvas) {
        //draw the line
        paints.outlinePaint.setStrokeWidth(paints.outlinePaint.getStrokeWidth() * 2);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paints.outlinePaint);
        paints.outlinePaint.setStrokeWidth(paints.outlinePaint.getStrokeWidth() / 2);

        //draw circle
        if (startPoint.x >= 0) {
            canvas.drawCircle(startPoint.x, startPoint.y, circleRadius, paints.outlinePaint);
            canvas.drawCircle(startPoint.x, startPoint.y, circleRadius, paints.linePaint);
        }

        //draw arrow head or rounded rect
        float textPadding = label.measureWidth(paints.goalTextPaint);
        if (hasArrow) {
            drawArrow(canvas, textPadding);
        } else {
            drawRoundRect(canvas, textPadding);
        }

        //draw the line again on top
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paints.linePaint);

        //draw the label
        label.drawText(canvas, paints.goalTextPaint);
    }

    protected float computeLength(float textPadding) {
        // shorten the text width by four fifths of the line radius, never below zero
        float offsetLeft = lineRadius * 4 / 5;
        // With a lineRadius of 10 the offset is 8: a 30 px label gives 22, and a 5 px label gives
        // 0.
        if (textPadding > offsetLeft) {
            textPadding -= offsetLeft;
        } else {
            textPadding = 0;
        }
        return textPadding;
    }

    private void drawArrow(Canvas canvas, float textPaddings) {
        Path path = buildArrowPath(textPaddings);
        canvas.drawPath(path, paints.outlinePaint);
        canvas.drawPath(path, paints.linePaint);
    }

    private void drawRoundRect(Canvas canvas, float textPaddings) {
        float computedTextPaddingLeft = computeLength(textPaddings);

        // A pill of height 2 × lineRadius around the end point: a width of 22 with lineRadius 10
        // at x 100 spans 79 to 121.
        RectF roundRect = new RectF(endPoint.x - computedTextPaddingLeft / 2 - this.lineRadius, endPoint.y - this.lineRadius
                , endPoint.x + computedTextPaddingLeft / 2 + this.lineRadius, endPoint.y + this.lineRadius);

        canvas.drawRoundRect(roundRect, this.lineRadius, this.lineRadius, paints.outlinePaint);
        canvas.drawRoundRect(roundRect, this.lineRadius, this.lineRadius, paints.linePaint);
    }

    private Path buildArrowPath(float textPaddings) {
        float computedTextPaddingLeft = computeLength(textPaddings);

        float x = endPoint.x;
        float y = endPoint.y;
        final Path arrowHeadPath = new Path();
        // Starts lineRadius below the right center, steps around it, runs left by the shortened
        // width when that is positive, steps around the left center, then closes back to the
        // start.
        arrowHeadPath.moveTo(x + computedTextPaddingLeft / 2, y + lineRadius);
        appendArrowPoints(arrowHeadPath, x + computedTextPaddingLeft / 2, y, 1);
        if (computedTextPaddingLeft > 0)
            arrowHeadPath.rLineTo(-computedTextPaddingLeft, 0);
        appendArrowPoints(arrowHeadPath, x - computedTextPaddingLeft / 2, y, 4);
        arrowHeadPath.close();
        return arrowHeadPath;
    }

    private void appendArrowPoints(Path path, float cx, float cy, int from) {
        // Adds three points at successive angle steps from the given index, each lineRadius away
        // from (cx, cy).
        for (int i = from; i < from + 3; i++) {
            path.lineTo(
                    (float) (cx + lineRadius * Math.sin(i * 1.0471975511965976d)),
                    (float) (cy + lineRadius * Math.cos(i * 1.0471975511965976d))
            );
        }
    }
}
