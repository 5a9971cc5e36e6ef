package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The background of the day overview: the day's color, darker where the goal is not yet reached,
 * filled from the bottom up to the day's progress towards the goal. A change of progress is
 * animated.
 */
public class DayBackgroundView extends FrameLayout {

    private static final long ANIMATION_DURATION_MS = 600;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    @ColorInt
    private int color;
    private float progress;
    private int minFillHeight;

    public DayBackgroundView(Context context) {
        this(context, null);
    }

    public DayBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        fillPaint.setStyle(Paint.Style.FILL);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.setInterpolator(new FastOutSlowInInterpolator());
    }

    /**
     * @param color           the day's color
     * @param progressPercent the progress towards the goal, 0 to 100 (more is drawn as 100)
     * @param minFillHeight   the height in pixels that is filled at least, also at 0 %
     */
    public void setColorAndProgress(@ColorInt int color, int progressPercent, int minFillHeight) {
        this.color = color;
        this.minFillHeight = Math.max(0, minFillHeight);
        final float from = progress;
        final float to = Math.max(0, Math.min(100, progressPercent)) / 100f;
        animator.cancel();
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(animation -> {
            progress = from + (to - from) * animation.getAnimatedFraction();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(ColorBlendUtils.scaleColor(color, 0.8f));
        float fillHeight = Math.min(height, Math.max(minFillHeight, height * progress));
        fillPaint.setColor(color);
        canvas.drawRect(0, height - fillHeight, width, height, fillPaint);
        super.onDraw(canvas);
    }
}
