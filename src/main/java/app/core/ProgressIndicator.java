/*
 * Draws a filled circle in the theme's accent color on a target view's canvas, at a spot worked
 * out from a progress value. The owner passes the view's size through setSize before draw is
 * called. setProgress changes the value at once or animates it from the current value. Each change
 * posts an invalidate on the target so that its drawing calls draw again. Instances come from the
 * Builder, which holds the context, target, orientation and gravity until build.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A round marker that a progress bar draws at its current progress. It moves along the bar's
 * axis (orientation 0 horizontal, else vertical, filling from the bottom) and sits at the start
 * (gravity 0), the middle (1) or the end (2) of the cross axis.
 */
public class ProgressIndicator {
    private final View target;
    private final int orientation;
    private final int gravity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept as given, even outside 0..1; draw clamps it when placing the circle.
     */
    private float progress;
    /**
     * Width and height stay 0 until setSize, and with a zero size draw paints a circle of radius
     * 0.
     */
    private int width;
    private int height;
    /**
     * Only the latest animation is held, so a new setProgress can cancel it.
     */
    private ValueAnimator animator;

    private ProgressIndicator(Builder builder) {
        this.target = builder.target;
        this.orientation = builder.orientation;
        this.gravity = builder.gravity;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(resolveAccentColor(builder.context));
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setProgress(float progress, boolean animate) {
        // Cancelling first keeps an older animation's update listener from writing over the new
        // value.
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            this.progress = progress;
            target.postInvalidateOnAnimation();
            return;
        }
        // The animation starts from the current value, even a value partway through a cancelled
        // animation, so the marker does not jump.
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ProgressIndicator.this.progress = (Float) animation.getAnimatedValue();
                target.postInvalidateOnAnimation();
            }
        });
        animator.start();
    }

    public void draw(Canvas canvas) {
        boolean horizontal = orientation == 0;
        float cross = horizontal ? height : width;
        float length = horizontal ? width : height;
        // The radius is half the bar's thickness. For example, a horizontal 200 by 20 bar gives
        // radius 10, and progress 0.5 places the centre at 10 + 0.5 * 180 = 100. Progress 1.5 is
        // clamped to 1 and gives 190.
        float radius = cross / 2f;
        // The marker stays inside the view at both ends of the bar.
        float along = radius + Math.max(0f, Math.min(1f, progress)) * Math.max(0f, length - 2 * radius);
        float across = gravity == 0 ? radius : gravity == 1 ? cross / 2f : cross - radius;
        if (horizontal) {
            canvas.drawCircle(along, across, radius, paint);
        } else {
            // In vertical mode y is flipped so that progress 0 sits at the bottom: with height 200
            // and along 10 the centre is at y 190.
            canvas.drawCircle(across, height - along, radius, paint);
        }
    }

    private static int resolveAccentColor(Context context) {
        // Reads the theme's colorAccent, falling back to white when the theme has none. The
        // TypedArray is recycled after the read.
        TypedArray attrs = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = attrs.getColor(0, Color.WHITE);
        attrs.recycle();
        return color;
    }

    /**
     * Orientation and gravity default to 0. Context and target must be set, because the
     * constructor reads the context and setProgress invalidates the target.
     */
    public static class Builder {
        private Context context;
        private View target;
        private int orientation;
        private int gravity;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Each build makes a new indicator with its own paint and progress.
         */
        public ProgressIndicator build() {
            return new ProgressIndicator(this);
        }
    }
}
