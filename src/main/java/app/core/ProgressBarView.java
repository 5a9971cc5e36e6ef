package app.core;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class ProgressBarView extends View {


    private float animatedProgress;

    private int progressColor = -1;

    /**
     * The view's width
     */
    private int viewWidth = 0;

    /**
     * The view's height
     */
    private int viewHeight = 0;

    private Paint emptyPaint;
    private Paint progressPaint;

    /**
     * Map progress values to colors
     */
    private ProgressLevelColors colorMapper;

    /**
     * The view's current progress
     */
    private float progress;

    /**
     * If set, this view will only use a single color and not change at all. You MUST call {@link #setProgressColor(int)}
     * in order to set a color.
     */
    private boolean singleColorMode;

    /**
     * Draw a rounded rectangle instead of a normal rectangle (= hard edges)
     */
    private boolean drawRoundedRect = false;

    private RectF roundedRect = new RectF(0, 0, 0, 0);

    private static Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Ensures onDraw is called for this view.
        setWillNotDraw(false);

        progressColor = ContextCompat.getColor(context, com.dradatro.android.me.lite.R.color.progress_red);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(0x11000000);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);

        colorMapper = new ProgressLevelColors(context);
    }

    /**
     * If <code>false</code>, rectangles will have sharp edges. Otherwise they will be rounded.
     *
     * @param drawRoundedRect <code>true</code> if the view should render a rounded rectangle.
     *                        Default is <code>false</code>.
     */
    public void setDrawRoundedRect(boolean drawRoundedRect) {
        this.drawRoundedRect = drawRoundedRect;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Sets the view's progress instantly, without animation
     *
     * @param progress The progress to set
     */
    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    /**
     * Sets the view's progress and optionally animates the transition.
     *
     * @param progress The progress to set
     * @param animate  If <code>true</code>, animate the transition, otherwise set the progress instantly
     */
    public void setProgress(final float progress, boolean animate) {
        // Returns before any animator starts, so repeating the current value does nothing, even
        // when animate differs from the earlier call.
        if (this.progress == progress) {
            return;
        }

        this.progress = progress;

        final int oldColor = progressColor;
        final int targetColor;

        // Keeps whatever color was last set instead of looking one up for the new progress.
        if (singleColorMode) {
            targetColor = progressColor;
        } else {
            targetColor = colorMapper.getColorFor(progress);
        }

        if (!animate) {
            progressColor = targetColor;
            progressPaint.setColor(progressColor);
            setAnimatedProgress(progress);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // The property name must match getAnimatedProgress/setAnimatedProgress, because the
            // animator finds them by name at runtime. Only this animated path caps the target at
            // 100.
            ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(this, "animatedProgress", Math.min(progress, 100));
            progressAnimator.setDuration(500);
            progressAnimator.setInterpolator(interpolator);
            progressAnimator.start();

            // Runs from 1 to 0 with the same 500 ms duration and interpolator as the progress
            // animator, so width and color change together.
            ValueAnimator colorAnimator = ValueAnimator.ofFloat(1, 0);
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The listener overwrites progressColor on every frame, so the starting color
                    // is captured in oldColor before either animator starts.
                    progressColor = ColorBlendUtils.blendColors(oldColor, targetColor, (Float) animation.getAnimatedValue());
                    progressPaint.setColor(progressColor);
                    // setAnimatedProgress does not invalidate, so the redraws during the progress
                    // animation come from this listener.
                    ViewCompat.postInvalidateOnAnimation(ProgressBarView.this);
                }
            });
            colorAnimator.setDuration(500);
            colorAnimator.setInterpolator(interpolator);
            colorAnimator.start();
        }
    }

    public float getAnimatedProgress() {
        return animatedProgress;
    }

    /**
     * Also set by the ObjectAnimator through the "animatedProgress" property.
     *
     * @param animatedProgress The animated progress
     */
    public void setAnimatedProgress(float animatedProgress) {
        this.animatedProgress = animatedProgress;
    }

    /**
     * Sets the progress color
     *
     * @param color The color
     */
    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        progressColor = color;
    }

    /**
     * Sets the progress color
     *
     * @param progressColorId The color resource
     */
    public void setProgressColorResource(int progressColorId) {
        int color = ContextCompat.getColor(getContext(), progressColorId);
        progressPaint.setColor(color);
        progressColor = color;
    }

    public void setEmptyColor(int color) {
        emptyPaint.setColor(color);
    }

    public void setEmptyColorResource(int emptyColorId) {
        emptyPaint.setColor(ContextCompat.getColor(getContext(), emptyColorId));
    }

    /**
     * Uses one single color for the progress. Defaults to <code>false</code>
     *
     * @param singleColorMode <code>true</code> if a single color should be used for the progress, <code>false</code> if not.
     */
    public void setSingleColorMode(boolean singleColorMode) {
        this.singleColorMode = singleColorMode;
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

        // Drawn width is viewWidth times animatedProgress; for example, 200 px at 0.5 gives 100
        // px.
        float x = viewWidth * animatedProgress;

        if (drawRoundedRect) {
            // Left and top of this rect are never changed from 0, so only right and bottom are
            // updated; reusing it avoids allocating in onDraw.
            roundedRect.right = viewWidth;
            roundedRect.bottom = viewHeight;

            // A corner radius of half the height makes round ends, e.g. radius 10 for a height of
            // 20. The full-width empty track is drawn first so the progress bar covers it.
            canvas.drawRoundRect(roundedRect, viewHeight / 2f, viewHeight / 2f, emptyPaint);
        }

        // Nothing is drawn for zero progress, or before onSizeChanged has set a width.
        if (x > 0) {
            if (drawRoundedRect) {
                roundedRect.right = x;
                roundedRect.bottom = viewHeight;

                canvas.drawRoundRect(roundedRect, viewHeight / 2f, viewHeight / 2f, progressPaint);
            } else {
                canvas.drawRect(0, 0, x, viewHeight, progressPaint);
            }
        }

        // In sharp mode, only the part to the right of x is filled with the empty color.
        if (x < viewWidth && !drawRoundedRect) {
            canvas.drawRect(x, 0, viewWidth, viewHeight, emptyPaint);
        }

    }

}
