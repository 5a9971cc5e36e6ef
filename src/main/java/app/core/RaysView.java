/*
 * Draws twelve translucent wedges that fan out from the view's centre and turns them in place.
 * onSizeChanged builds the wedge path for the current size, and start() runs a repeating linear
 * animator from 0 to 360 degrees. Each animation step stores the angle in rotation and redraws,
 * and onDraw rotates the canvas by that angle about the centre. Detaching cancels the animator and
 * clears it, so a later start() builds a new one.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Light rays that turn slowly around the view's centre, shown behind a new streak record. They
 * turn from start() until the view is detached.
 */
public class RaysView extends View {
    private static final int RAY_COUNT = 12;
    /**
     * One full turn per 20 s at constant speed, about 18 degrees each second.
     */
    private static final long TURN_DURATION_MS = 20000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path rays = new Path();
    private ValueAnimator animator;
    private float rotation;

    public RaysView(Context context) {
        this(context, null);
    }

    public RaysView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RaysView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        // Translucent white, so the rays light up whatever colour lies behind them.
        paint.setColor(Color.argb(60, 255, 255, 255));
    }

    public void start() {
        // A second start() while the animator runs does nothing.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(TURN_DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Cancelling stops further update callbacks, so nothing keeps invalidating the
            // detached view.
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each ray is a wedge from the centre to beyond the farthest corner; half of the turn
        // between two rays is lit.
        rays.reset();
        float cx = w / 2f;
        float cy = h / 2f;
        // The distance from the centre to a corner, so wedges reach past the edges at any angle; a
        // 300x400 view gives cx 150, cy 200, length 250.
        double length = Math.hypot(cx, cy);
        // With 12 rays the step is 30 degrees, and each wedge spans 15 of them.
        double step = 2 * Math.PI / RAY_COUNT;
        for (int i = 0; i < RAY_COUNT; i++) {
            double from = i * step;
            double to = from + step / 2;
            rays.moveTo(cx, cy);
            rays.lineTo((float) (cx + length * Math.cos(from)), (float) (cy + length * Math.sin(from)));
            rays.lineTo((float) (cx + length * Math.cos(to)), (float) (cy + length * Math.sin(to)));
            rays.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Rotating about the centre turns the centre-built path in place; save/restore keeps the
        // rotation from affecting later drawing.
        canvas.rotate(rotation, getWidth() / 2f, getHeight() / 2f);
        canvas.drawPath(rays, paint);
        canvas.restore();
    }
}
