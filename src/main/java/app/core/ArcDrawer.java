package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Draws arcs of a circle given by its center and radius.
 */
public final class ArcDrawer {

    private ArcDrawer() {
    }

    /**
     * Angles are in degrees; 0 is at three o'clock and the sweep runs clockwise, so -90 starts at
     * twelve o'clock.
     */
    public static void drawArc(Canvas canvas, PointF center, float radius, float startAngle, float sweepAngle, Paint paint) {
        RectF oval = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }
}
