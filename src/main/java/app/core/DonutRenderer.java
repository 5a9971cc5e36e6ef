/*
 * Draws a donut chart as coloured ring arcs with tick lines at slice boundaries, with an optional
 * sweep-in animation. setDonutData keeps the non-zero slices and makes sure a config exists;
 * setConfig then runs updateLayout, which sizes the bounds, builds paints, computes the angles and
 * ticks, and starts the animator if asked. Each animator frame invalidates the view, and onDraw
 * clips the arcs to the animated angle.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer responsible for drawing the donut chart
 */
class DonutRenderer extends View {

    private RectF bounds = new RectF();

    private RectF arcBounds = new RectF();
    private List<DonutData.Slice> slices;
    private DonutChartView.ChartConfig config;

    private Paint arcPaint;

    private Paint linePaint;

    private List<Pair<PointF, PointF>> tickLines;

    private float[] startAngles;

    private float[] sweepAngles;
    private ValueAnimator animator;

    /**
     * A View skips onDraw by default when it sets this flag; clearing it makes the chart draw.
     */
    protected DonutRenderer(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setConfig(@NonNull DonutChartView.ChartConfig config) {
        requestLayout();
        this.config = config;

        // With no slices there are no angles to compute; the view is only relaid out.
        if (slices != null && !slices.isEmpty()) {
            updateLayout();
        }
    }

    boolean shouldAnimate() {
        return config != null && config.animate;
    }

    public void setDonutData(@NonNull DonutData<? extends Number> data, boolean animate) {
        slices = new ArrayList<>();
        for (DonutData.Slice slice : data.getSlices()) {
            // Zero slices are dropped, so indexes in slices, startAngles and sweepAngles all line
            // up for drawing.
            if (slice.getValue().floatValue() != 0) {
                slices.add(slice);
            }
        }

        if (config == null) {
            config = new DonutChartView.ChartConfig(getResources());
        }

        // The passed flag overrides whatever the config held, including a config set earlier by
        // the caller.
        config.animate = animate;
        setConfig(config);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (config != null) {
            // Once a config exists the view is always an exact square of twice the radius,
            // whatever the parent asks for.
            int size = MeasureSpec.makeMeasureSpec(config.radius*2, MeasureSpec.EXACTLY);
            super.onMeasure(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame callbacks after detach; with a null animator, drawArcs later draws the full
        // circle.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing has been laid out until the first updateLayout. If later data has only zero
        // values, slices is empty and the check below skips drawing, even though older angles
        // remain.
        if (sweepAngles == null) {
            return;
        }

        if (!slices.isEmpty()) {
            drawArcs(canvas);
            drawLines(canvas);
        }
    }

    private void updateLayout() {
        bounds.set(0, 0, config.radius * 2, config.radius * 2);

        // The stroke is centred on its path, so the arc rectangle is inset by half the arc width
        // to keep the ring inside the bounds.
        float offset = config.arcWidth / 2f;
        float right = bounds.width() - offset;
        arcBounds.set(offset, offset, right, right);

        initPaints();
        computeAngles();
        computeTicks();
        invalidate();

        if (config.animate) {
            startAnimation();
        }
    }

    private void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }

        // Sweeps a limit from 0 to 360 degrees over 750 ms; drawArcs reads it on each frame.
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(750);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.addUpdateListener(new AnimationUpdateListener(this));
        animator.start();
    }

    final void onAnimationFrame(ValueAnimator animator) {
        postInvalidateOnAnimation();
    }

    private void drawArcs(Canvas canvas) {
        float maxSweep = 360;
        // Without animation, or after detach, the full 360 degrees is drawn.
        if (config.animate && animator != null) {
            maxSweep = (float) animator.getAnimatedValue();
        }

        for (int i = 0; i < sweepAngles.length; i++) {

            // Angles only grow, so once a slice starts past the limit all later slices do too.
            if (startAngles[i] > maxSweep) {
                break;
            }

            float start = startAngles[i] + sweepAngles[i];
            float sweep = sweepAngles[i];

            // Clips the slice that crosses the limit. Example: with sweeps 90, 90, 180 and a limit
            // of 120, slice 0 is drawn whole, slice 1 is drawn for 30 degrees, and the loop stops
            // at slice 2.
            if (start > maxSweep) {
                sweep = maxSweep - startAngles[i];
            }

            arcPaint.setColor(slices.get(i).getColor());

            canvas.drawArc(
                    arcBounds,
                    270 + startAngles[i],
                    sweep,
                    false,
                    arcPaint
            );
        }
    }

    private void drawLines(Canvas canvas) {
        for (Pair<PointF, PointF> pts : tickLines) {
            canvas.drawLine(pts.first.x, pts.first.y, pts.second.x, pts.second.y, linePaint);
        }
    }

    /**
     * Precondition: slices is non-empty, which setConfig ensures before calling updateLayout.
     */
    private void computeAngles() {
        float sum = 0;
        for (DonutData.Slice slice : slices) {
            sum += slice.getValue().floatValue();
        }

        // Scales values to degrees. Example: values 1, 1, 2 give a sum of 4 and a ratio of 90, so
        // the sweeps are 90, 90 and 180 and the start angles are 0, 90 and 180.
        float ratio = 360 / sum;

        sweepAngles = new float[slices.size()];

        for (int i = 0; i < sweepAngles.length; i++) {
            sweepAngles[i] = slices.get(i).getValue().floatValue() * ratio;
        }

        startAngles = new float[slices.size()];
        startAngles[0] = 0;
        for (int i = 1; i < startAngles.length; i++) {
            startAngles[i] = startAngles[i - 1] + sweepAngles[i - 1];
        }
    }

    private void computeTicks() {
        if (startAngles == null) {
            return;
        }

        tickLines = new ArrayList<>(startAngles.length);

        // The tick runs from radius minus arcWidth out to the radius, which is exactly the ring's
        // thickness.
        float radius = bounds.width() / 2f;
        float length = config.arcWidth;
        for (float angle : startAngles) {
            PointF start = pointOnCircle(angle, radius - length);
            PointF end = pointOnCircle(angle, radius);

            tickLines.add(new Pair<>(start, end));
        }
    }

    /**
     * The angle runs clockwise from twelve o'clock, matching drawArcs. The angle within its
     * quadrant gives two offsets, and the branch picks which axis each one goes on and its sign.
     */
    private PointF pointOnCircle(float angle, float radius) {
        PointF point = new PointF(bounds.centerX(), bounds.centerY());

        double rads = Math.toRadians(angle % 90);

        float dy = (float) (Math.sin(rads) * radius);
        float dx = (float) (Math.cos(rads) * radius);

        // 360 lands in this branch because 360 % 90 is 0, putting it at the top. Example: 90 goes
        // to the next branch, so dx equals the radius and the point lies at three o'clock.
        if (angle < 90 || angle == 360) {
            point.x += dy;
            point.y -= dx;
        } else if (angle < 180) {
            point.x += dx;
            point.y += dy;
        } else if (angle < 270) {
            point.x -= dy;
            point.y += dx;
        } else {
            point.x -= dx;
            point.y -= dy;
        }

        return point;
    }

    /**
     * Paints are rebuilt on each layout update so they pick up the current config's widths and
     * colour.
     */
    private void initPaints() {
        // init arc paint
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeWidth(config.arcWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        // init line paint
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(config.lineColor);
        linePaint.setStrokeWidth(config.lineWidth);
    }
}
