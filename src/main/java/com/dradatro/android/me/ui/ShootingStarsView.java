/*
 * Draws two shooting-star bitmaps that cross the top half of the view, each fading in and then out
 * during its flight. start() decodes the bitmap and creates the stars once, then starts each
 * star's ObjectAnimator. The animator drives the star's progress through its setter, which asks
 * for a redraw, and onDraw paints every star at that progress. While running is set, each finished
 * flight schedules the next one 10 to 30 seconds later. Detaching from the window cancels the
 * animators and attaching restarts them, and reset() reads the view size stored by onSizeChanged.
 */
package com.dradatro.android.me.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShootingStarsView extends View {

    /**
     * Filled with two stars on the first start() only and never cleared, so later start() calls
     * reuse the same stars and their animators.
     */
    private final List<Star> stars = new ArrayList<>();
    /**
     * Shared by all stars to shape the alpha fade, separately from each animator's own timing
     * interpolator.
     */
    private final Interpolator interpolator = new AccelerateInterpolator();
    private Paint starPaint;
    private Bitmap starBitmap;
    /**
     * Stays zero until the first layout, and reset() reads it when it picks a flight path.
     */
    private float viewWidth = 0;
    private float viewHeight = 0;
    private boolean running = false;
    /**
     * Makes the bitmap decode and the star creation happen once, so repeated start() calls do not
     * add more stars.
     */
    private boolean initialized = false;

    public ShootingStarsView(Context context) {
        super(context);
    }

    public ShootingStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShootingStarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (!initialized) {
            initialized = true;
            starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_shootingstar);
            starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            synchronized (stars) {
                for (int i = 0; i < 2; i++) {
                    stars.add(new Star());
                }
            }
        }
        running = true;
        startAnimators();
    }

    /**
     * Cancelling fires onAnimationEnd while running is already false, so no flight is rescheduled.
     * The invalidate lets onDraw, which now skips the stars, clear them from the screen.
     */
    public void stop() {
        running = false;
        cancelAnimators();
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (running) {
            // running is cleared during the cancel so onAnimationEnd schedules no new flight, then
            // restored so onAttachedToWindow starts the animators again.
            running = false;
            cancelAnimators();
            running = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            startAnimators();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both flags are checked because starPaint and starBitmap stay null until start() has run.
        if (initialized && running) {
            for (Star star : stars) {
                star.draw(canvas);
            }
        }
    }

    /*
     * Internal class that represents a single shooting star to be animated and drawn.
     */
    class Star {

        private float animationProgress = 0;

        private float angle;
        private float deltaX;
        private float deltaY;
        private float startX = 0;
        private float startY = 0;
        private float endX = 0;
        private float endY = 0;

        private Random random = new Random();

        /**
         * The animator finds setAnimationProgress and getAnimationProgress by this property name,
         * so renaming those methods stops the animation.
         */
        private final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "animationProgress", 0, 1);

        public Star() {
            animator.setInterpolator(new LinearInterpolator());
            // A random first delay of 0 to 2000 ms keeps the two stars from launching together.
            animator.setStartDelay((int) (random.nextFloat() * 2000));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    reset();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (running) {
                        // The next flight waits 10000 plus up to 20000 ms, so 10 to 30 s, and
                        // reset() then picks a new path for it.
                        animator.setStartDelay(10000 + ((int) (random.nextFloat() * 20000)));
                        animator.start();
                        reset();
                    }
                }
            });
            // Replaces the linear interpolator set above, so the star speeds up along its path.
            animator.setInterpolator(new AccelerateInterpolator());
            // Each star gets a fixed flight time between 600 and 900 ms.
            animator.setDuration(600 + (int) (random.nextFloat() * 300));
        }

        public void draw(Canvas canvas) {

            float x = this.startX + deltaX * animationProgress;
            float y = this.startY + deltaY * animationProgress;

            // Progress is folded into a triangle wave that peaks at the middle of the flight.
            // Progress 0.25 gives 0.5, and progress 0.75 gives 1.5, which folds back to 0.5. The
            // accelerate curve squares this, so both points get alpha 0.25 × 255 = 63.
            float value = animationProgress * 2;
            if (value > 1) {
                //apply "reverse" interpolation for second half of the animation:
                // Interpolation 0->1 should be applied to 2nd half
                // for interpolation, we substract 1 to get 0->1 scale value and then in the end inverse it by substracting 1
                value = 1 - (value - 1);
            }
            float alphaProgress = interpolator.getInterpolation(value);
            starPaint.setAlpha((int) (alphaProgress * 255));

            canvas.save();
            // The canvas is rotated around the star's centre, so the bitmap points along the
            // direction angle computed in reset().
            canvas.rotate(360 - angle, x, y);
            canvas.drawBitmap(starBitmap, x - starBitmap.getWidth() / 2, y - starBitmap.getHeight() / 2, starPaint);
            canvas.restore();
        }

        /**
         * Picks a new path whose start lies in the top quarter of the view and whose end lies in
         * the second quarter. With viewHeight 800, startY falls in 0 to 200 and endY in 200 to
         * 400. Half the time the ends are swapped, so the star starts at viewWidth and ends off
         * the left edge.
         */
        public void reset() {

            // Keeping star offscreen (left), therefore subtracting height, since width of star in rotated state = height
            startX = -(starBitmap.getHeight() / 2);

            startY = random.nextFloat() * viewHeight / 4;
            endX = viewWidth;
            endY = viewHeight / 4;
            endY += random.nextFloat() * (viewHeight / 4);

            // Decide whether star should animate from left-to-right or right-to-left
            if (random.nextFloat() >= 0.5) {
                float tmp = startX;
                startX = endX;
                endX = tmp;
            }

            deltaX = endX - startX;
            deltaY = endY - startY;

            // Angle of the movement direction, in degrees
            angle = (float) (Math.atan2(deltaX, deltaY) * 180 / Math.PI);
        }

        public float getAnimationProgress() {
            return animationProgress;
        }

        public void setAnimationProgress(float animationProgress) {
            this.animationProgress = animationProgress;
            // Every animator frame comes through here, and this invalidate is what puts the frame
            // on screen.
            postInvalidateOnAnimation();
        }
    }

    private void startAnimators() {
        for (Star star : stars) {
            star.animator.start();
        }
    }

    /**
     * Cancelling ends each animator, which runs onAnimationEnd, so the running flag decides
     * whether a new flight is scheduled.
     */
    private void cancelAnimators() {
        for (Star star : stars) {
            star.animator.cancel();
        }
    }
}
