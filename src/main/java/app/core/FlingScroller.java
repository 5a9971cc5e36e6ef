package app.core;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Scroller with two modes: startScroll moves over a fixed time along a curve, and fling moves by
 * velocity along a precomputed spline.
 */
public class FlingScroller {

    private int mode;

    private int startX;
    private int startY;
    private int finalX;
    private int finalY;

    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    private int     currX;
    private int     currY;
    private long    startTime;
    private int     duration;
    private float   deltaX;
    private float   deltaY;
    private float   distance;
    private float   durationReciprocal;
    private float   flingFriction;
    private boolean finished;
    private Interpolator interpolator;
    private boolean flywheelEnabled;

    private final float physicalCoeff;

    /**
     * About 2.73. It controls how quickly a fling's duration and distance grow with velocity in
     * fling().
     */
    private static float decelerationRate = (float) (Math.log(0.75) / Math.log(0.9));

    private static float inflexion  = 800.0f;
    private static float startTension = 0.4f;
    private static float endTension   = 1f - startTension;
    private static final int   NB_SAMPLES    = 100;
    /**
     * Holds 101 entries so that index + 1 stays in bounds for every index from 0 to 99 in
     * computeScrollOffset.
     */
    private static final float[] splinePositions = new float[NB_SAMPLES + 1];

    private static float viscousFluidScale     = 8.0f;
    private static float viscousFluidNormalize = 1.0f;

    /**
     * Create a Scroller with the specified interpolator. If the interpolator is
     * null, the default (viscous) interpolator will be used. "Flywheel" behavior
     * is enabled.
     */
    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    /**
     * Create a Scroller with the specified interpolator. If the interpolator is
     * null, the default (viscous) interpolator will be used. Specify whether or
     * not to support progressive "flywheel" behavior in flinging.
     */
    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        finished = true;
        this.interpolator = interpolator;
        // Pixels per inch at this display's density.
        physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;
        flingFriction = computeDeceleration(ViewConfiguration.getScrollFriction());
        flywheelEnabled = flywheel;
    }

    private float computeDeceleration(float friction) {
        // Pixels per inch times 386.0878, which is gravity in inches per second squared, scaled by
        // friction. The result is deceleration in px/s².
        return physicalCoeff * 386.0878f * friction;
    }

    /**
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * Force the finished field to a particular value.
     *
     * @param finished The new finished value.
     */
    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Returns the current Y offset in the scroll.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final int getCurrY() {
        return currY;
    }

    /**
     * Returns the current velocity.
     *
     * @return The original velocity less the deceleration. Result may be
     * negative.
     */
    public float getCurrVelocity() {
        // distance holds the starting fling velocity (see fling), so this is the velocity minus
        // the deceleration so far.
        return distance - (flingFriction * timePassed()) / 2000.0f;
    }

    /**
     * Returns the start Y offset in the scroll.
     *
     * @return The start Y offset as an absolute distance from the origin.
     */
    public final int getStartY() {
        return startY;
    }

    /**
     * Returns where the scroll will end. Valid only for "fling" scrolls.
     *
     * @return The final Y offset as an absolute distance from the origin.
     */
    public final int getFinalY() {
        return finalY;
    }

    /**
     * Call this when you want to know the new location. Returns false if the
     * scroller had already finished.
     */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }

        // Returns true on the frame where finished is set, so the caller still applies the final
        // position once.
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        // When duration is 0 this test fails right away, so the infinite durationReciprocal is
        // never used.
        if (timePassed < duration) {
            switch (mode) {
                case SCROLL_MODE:
                    float sc = (float) timePassed * durationReciprocal;

                    if (interpolator == null)
                        sc = viscousFluid(sc);
                    else
                        sc = interpolator.getInterpolation(sc);

                    currX = startX + Math.round(sc * deltaX);
                    currY = startY + Math.round(sc * deltaY);
                    break;

                case FLING_MODE:
                    final float timePassedTensed = timePassed / (float) duration;
                    // timePassed is below duration, so the index is 0 to 99. For example, 42.3% of
                    // the duration gives index 42 and interpolates between samples 42 and 43.
                    final int index = (int) (NB_SAMPLES * timePassedTensed);
                    final float t_inf = (float) index / NB_SAMPLES;
                    final float t_sup = (float) (index + 1) / NB_SAMPLES;
                    final float d_inf = splinePositions[index];
                    final float d_sup = splinePositions[index + 1];
                    final float distanceCoef = d_inf + (timePassedTensed - t_inf) / (t_sup - t_inf) * (d_sup - d_inf);

                    currX = startX + Math.round((finalX - startX) * distanceCoef);
                    // Pin to minX <= currX <= maxX
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);

                    currY = startY + Math.round((finalY - startY) * distanceCoef);
                    // Pin to minY <= currY <= maxY
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    // Pinning to the bounds can reach the end before the time runs out. This ends
                    // the fling early in that case.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }

                    break;
            }
        } else {
            currX = finalX;
            currY = finalY;
            finished = true;
        }

        return true;
    }

    /**
     * Start scrolling based on a fling gesture. The distance travelled will
     * depend on the initial velocity of the fling.
     *
     * @param startX       Starting point of the scroll (X)
     * @param startY       Starting point of the scroll (Y)
     * @param velocityX    Initial velocity of the fling (X) measured in pixels per
     *                     second.
     * @param velocityY    Initial velocity of the fling (Y) measured in pixels per
     *                     second
     * @param minX         Minimum X value. The scroller will not scroll past this
     *                     point.
     * @param maxX         Maximum X value. The scroller will not scroll past this
     *                     point.
     * @param minY         Minimum Y value. The scroller will not scroll past this
     *                     point.
     * @param maxY         Maximum Y value. The scroller will not scroll past this
     *                     point.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        // Continue a scroll or fling in progress
        if (flywheelEnabled && !finished) {
            // Flywheel: if the new fling runs in the same direction on both axes as the current
            // one, the remaining velocity is added to it.
            final float oldVelocity = getCurrVelocity();

            final float dx = (finalX - this.startX);
            final float dy = (finalY - this.startY);
            final float hyp = (float) Math.sqrt(dx * dx + dy * dy);
            final float ndx = dx / hyp;
            final float ndy = dy / hyp;

            final float oldVelocityX = ndx * oldVelocity;
            final float oldVelocityY = ndy * oldVelocity;
            if (Math.signum((float) velocityX) == Math.signum(oldVelocityX) &&
                    Math.signum((float) velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mode = FLING_MODE;
        finished = false;

        final float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);

        // distance stores the starting velocity magnitude, which getCurrVelocity reads.
        distance = velocity;
        final double l = Math.log(startTension * velocity / inflexion);
        // Duration is in ms. For example, 2000 px/s gives l = ln(0.4·2000/800) = 0, so the
        // duration is 1000 ms and totalDistance is 800 px. Zero velocity gives l = -∞, so both
        // become 0.
        duration = (int) (Math.exp(l / (decelerationRate - 1.0)) * 1000.0);
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;

        // The fallback of 1.0 avoids dividing by zero when both velocities are 0. totalDistance is
        // then 0 anyway.
        final float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        final float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        int totalDistance = (int) (inflexion * Math.exp(decelerationRate / (decelerationRate - 1.0) * l));

        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        // The target is clamped so a fling never ends outside the given bounds.
        finalX = startX + Math.round(totalDistance * coeffX);
        // Pin to minX <= finalX <= maxX
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = startY + Math.round(totalDistance * coeffY);
        // Pin to minY <= finalY <= maxY
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }

    /**
     * Curve from 0 to 1 for startScroll. It is roughly linear-exponential below a scaled input of
     * 1 and eases toward 1 above it. The normalizer makes viscousFluid(1) exactly 1.
     */
    static float viscousFluid(float x) {
        x *= viscousFluidScale;
        if (x < 1.0f) {
            x -= (1.0f - (float) Math.exp(-x));
        } else {
            float start = 0.36787944117f;   // 1/e == exp(-1)
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        x *= viscousFluidNormalize;
        return x;
    }

    /**
     * Returns the time elapsed since the beginning of the scrolling.
     *
     * @return The elapsed time in milliseconds.
     */
    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }

    static {
        // x_min is not reset per sample. alpha only increases, so each bisection starts at the
        // previous root.
        float x_min = 0.0f;
        for (int i = 0; i <= NB_SAMPLES; i++) {
            final float alpha = (float) i / NB_SAMPLES;

            float x_max = 1.0f;
            float x, tx, coef;
            while (true) {
                // Bisects the cubic curve in time to find x where the time fraction tx equals
                // alpha to within 1e-5, then stores the position at that x.
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * startTension + x * endTension) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            splinePositions[i] = coef + x * x * x;
        }
        // Forces the last sample to exactly 1 so that a full-length fling lands on its final
        // position.
        splinePositions[NB_SAMPLES] = 1.0f;

        // Must run after the table and while the normalizer is still 1.0, so the call returns the
        // raw value being inverted.
        viscousFluidNormalize = 1.0f / viscousFluid(1.0f);
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     *
     * @param startX   Starting horizontal scroll offset in pixels. Positive
     *                 numbers will scroll the content to the left.
     * @param startY   Starting vertical scroll offset in pixels. Positive numbers
     *                 will scroll the content up.
     * @param dx       Horizontal distance to travel. Positive numbers will scroll the
     *                 content to the left.
     * @param dy       Vertical distance to travel. Positive numbers will scroll the
     *                 content up.
     * @param duration Duration of the scroll in milliseconds.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = SCROLL_MODE;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        // Divides by the requested duration. A duration of 0 gives Infinity, which is unused (see
        // computeScrollOffset).
        durationReciprocal = 1.0f / this.duration;
    }

    private static final int SCROLL_MODE      = 0;
    private static final int FLING_MODE       = 1;
}
