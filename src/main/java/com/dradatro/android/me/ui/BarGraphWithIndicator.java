/*
 * Turns the bar graph into a touch scrubber. A gesture detector (via IndicatorGestureListener)
 * starts a drag. Move events then slide a dot along the curve and a labelled pin over the bar
 * under the finger, and up or cancel ends the drag. Each finger x is clamped between leftPadding
 * and progressX and split into the two neighbouring data points. The interpolated value and time
 * go to the IndicatorListener. One scale from 0 to 1, run by scaleAnimator through
 * setIndicatorScale, blends the line and fill alpha, highlight colour, clip edge and pin size
 * together. The pin's position is animated separately by animatePin.
 */
package com.dradatro.android.me.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.util.AnimationUtils;
import com.dradatro.android.me.util.AppSettings;
import com.dradatro.android.me.util.LabelFormatter;
import com.dradatro.android.me.util.evaluator.AlphaEvaluator;
import com.dradatro.android.me.util.evaluator.ColorEvaluator;

public class BarGraphWithIndicator extends BarGraph {
    /**
     * Blend evaluated with the indicator scale, from the blue resource colour at 0 to the fixed
     * colour given in init at 1, and written to highlightColor.
     */
    private AlphaEvaluator colorTransition;

    private AlphaEvaluator fadeOutAlpha;

    private AlphaEvaluator fadeInAlpha;

    /**
     * Y of the dot drawn under the finger, interpolated in moveIndicator between the heights of
     * the two neighbouring points.
     */
    private float indicatorY;
    private PinDrawable pinDrawable;

    /**
     * Top-left corner the pin is translated to in drawOverlay, updated while the position animator
     * runs.
     */
    float pinX = 0f;

    float pinY = 0f;

    private Paint indicatorPaint;

    private ObjectAnimator scaleAnimator;

    private float indicatorScale = 0f; // 0..1

    private float indicatorRadius;

    /**
     * Upward lift of the pin, pinOffsetDp times the scale: 4dp is 8px at density 2, so scale 0.5
     * lifts the pin 4px.
     */
    private float scaledOffset = 0f;

    private boolean dragging;

    private IndicatorListener indicatorListener;

    private GestureDetectorCompat gestureDetector;

    private float pinOffsetDp = 0f;

    /**
     * Finger x after clamping, and the edge the clip rectangle moves towards as the scale grows.
     * It stays -1 until the first move.
     */
    private float touchX = -1;

    /**
     * Centre of the bar the pin last went to; the label is redrawn and the pin moved only when
     * this changes.
     */
    private float lastBarCenter = -1;

    private AnimatorSet positionAnimator;

    private int pinWidth;

    private int pinHeight;

    /**
     * When set, the next beginDrag reports the scrubbing hint as used and clears the flag.
     */
    boolean pendingTracking;

    public BarGraphWithIndicator(Context context) {
        super(context);
    }

    public BarGraphWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarGraphWithIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        Resources res = getResources();
        colorTransition = new ColorEvaluator(res.getColor(R.color.blue), -1970179);
        fadeOutAlpha = new AlphaEvaluator(255, 90);
        fadeInAlpha = new AlphaEvaluator(127, 255);

        pinDrawable = new PinDrawable(res, BitmapFactory.decodeResource(res, R.drawable.ic_pin_scrubbing));

        pinWidth = pinDrawable.getIntrinsicWidth();
        pinHeight = pinDrawable.getIntrinsicHeight();
        pinOffsetDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, res.getDisplayMetrics());

        // The pin must exist before this call, because setIndicatorScale resizes it; the alpha and
        // colour evaluators it reads are also created above.
        setIndicatorScale(0f);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(res.getColor(R.color.blue));

        // The animator finds setIndicatorScale and getIndicatorScale by the property name, so
        // renaming them silently breaks the grow and shrink animation.
        scaleAnimator = ObjectAnimator.ofFloat(this, "indicatorScale", new float[]{0.0f, 1.0f});
        scaleAnimator.setInterpolator(AnimationUtils.getInterpolator());
        scaleAnimator.setDuration(200);

        gestureDetector = new GestureDetectorCompat(context, new IndicatorGestureListener(this));

        // 4dp converted to pixels by hand with the screen density.
        indicatorRadius = getResources().getDisplayMetrics().density * 4f;
    }

    @Override
    public void computeLayout() {
        super.computeLayout();

        if (selectedIndex == 0 && getHintLocation() != null && data.getCount() > 0
                && rawValues[data.getCount()] >= 2000 && AppSettings.getInstance().isScrubbingHintEnabled()) {
            post(new HintRunnable(this));
        }
    }

    public interface IndicatorListener {
        public void onIndicatorReleased(BarGraphWithIndicator graph);

        public void onIndicatorMoved(BarGraphWithIndicator graph, int selectedValue, int goal, long time);
    }

    public void setIndicatorListener(IndicatorListener listener) {
        this.indicatorListener = listener;
    }

    public void clearIndicatorListener() {
        this.indicatorListener = null;
    }

    /**
     * Moves the clip edge from progressX at scale 0 to touchX at scale 1. With progressX 300,
     * touchX 100 and scale 0.5, the edge is 300 - 200 * 0.5 = 200.
     */
    public void setIndicatorScale(float scale) {
        this.indicatorScale = scale;

        pinDrawable.setScale(scale);
        pinOffsetDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        this.scaledOffset = pinOffsetDp * indicatorScale;

        this.clipRect.right = progressX - (progressX - touchX) * scale;

        this.lineAlpha = fadeInAlpha.evaluate(scale);
        this.fillAlpha = fadeOutAlpha.evaluate(scale);
        this.highlightColor = colorTransition.evaluate(scale);

        // True only at exactly 1, which is the end of the forward animation and never during it.
        this.drawInFront = scale == 1f;

        invalidate();
    }

    public float getIndicatorScale() {
        return indicatorScale;
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        super.drawOverlay(canvas);

        canvas.save();
        canvas.translate(pinX, pinY - scaledOffset);
        pinDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void drawUnderlay(Canvas canvas) {
        super.drawUnderlay(canvas);

        // The dot shows only while the finger is down, while the pin shrinks through the reversed
        // animator after release.
        if (dragging) {
            canvas.drawCircle(touchX, indicatorY, indicatorRadius, indicatorPaint);
        }
    }

    /**
     * Stops parents such as scrolling containers from taking the moves, then places the pin with
     * no animation before the grow animation starts.
     */
    final void beginDrag(float x) {
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        moveIndicator(x, false);
        scaleAnimator.start();
        AppSettings.getInstance().onScrubbingStarted();

        if (pendingTracking) {
            AppSettings.getInstance().onScrubbingHintUsed();
            pendingTracking = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);

        if (dragging) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                moveIndicator(event.getX(), true);
            } else if (event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                // Runs the scale back to 0, which shrinks the pin and restores the alpha, colour
                // and clip.
                scaleAnimator.reverse();

                if (indicatorListener != null) {
                    indicatorListener.onIndicatorReleased(this);
                }
            }
        }
        return true;
    }

    /**
     * Example with leftPadding 10, stepX 20, progressX 200 and x 55: index is 9.5, index2raw 2.25,
     * index2 3 and raw2index 2. So delta is 0.25 and fraction is 0.25 / (3 - 2) = 0.25, and the
     * value is 0.75 * raw[2] + 0.25 * raw[3]. When x falls exactly on a point (index2raw 2.0),
     * index2 equals raw2index and both weights are 0.
     */
    private void moveIndicator(float x, boolean animate) {
        if (x > progressX) {
            touchX = progressX;
        } else if (x < leftPadding) {
            touchX = leftPadding;
        } else {
            touchX = x;
        }

        this.clipRect.right = touchX;

        float index = (progressX - leftPadding) / stepX;

        float index2raw = Math.max(0, (float) (x - leftPadding) / stepX);
        int index2 = (int) Math.min(Math.ceil(index2raw), data.getCount());
        int raw2index = (int) Math.max(0, Math.min(index2raw, data.getCount() - 1));
        double fraction;
        double delta;

        // Maps a point index to a bar index, multiplying first in integer arithmetic. With 24 bars
        // and 97 raw values (96 steps), point 50 gives 50 * 24 / 96 = 12.
        int rawIndex = raw2index * (counts.length) / (rawValues.length - 1);

        // position between the two neighbouring data points
        if (raw2index == index2) {
            fraction = 0;
            delta = 0;
        } else {
            delta = Math.min(Math.min(index, index2raw) - raw2index, 1);
            fraction = Math.min(delta / (Math.min(index, index2) - raw2index), 1);
        }

        int c = counts[rawIndex];
        float v = barValues[rawIndex];

        int interpolatedValue = (int) Math.round(
                (1.0 - fraction) * rawValues[raw2index] +
                        rawValues[index2] * fraction);

        indicatorY = valueToY((float) (
                fraction * heights[index2] +
                        (1.0 - fraction) * heights[raw2index]));

        // The pin is tinted from overall goal progress, and empty bars use the variant with the
        // extra 200 argument.
        if (c > 0) {
            pinDrawable.setColorFilter(colorHelper.getColor(overallGoalProgress), PorterDuff.Mode.SRC_ATOP);
        } else {
            pinDrawable.setColorFilter(colorHelper.getColor(overallGoalProgress, 200), PorterDuff.Mode.SRC_ATOP);
        }

        if (indicatorListener != null) {
            // The time is blended with delta, not fraction, between the two points' timestamps.
            long time = (long) ((1.0 - delta) * data.getTime(raw2index) + delta * data.getTime(index2));

            indicatorListener.onIndicatorMoved(this, c, interpolatedValue, time);
        }

        float center = leftPadding + rawIndex * barSlot + (float) barSlot / 2;

        // Moves that stay within one bar slot only move the dot, which avoids redrawing the label
        // bitmap and restarting the pin animation.
        boolean isMove = lastBarCenter != center;
        lastBarCenter = center;
        if (isMove) {
            pinDrawable.setLabel(LabelFormatter.format(getContext(), c, selectedIndex, false, 3));
            float top;
            // Bars below 0.01 put the pin's bottom at the base of the graph. Any top above the
            // view is clamped to 0 below.
            if (v >= 0.01f) {
                top = valueToTop(v) - pinHeight;
            } else {
                top = this.topPadding + graphHeight - bottomPadding - pinHeight;
            }
            animatePin(center - pinWidth / 2, top < 0 ? 0f : top, animate);
        }

        invalidate();
    }

    /**
     * Any running set is ended first so two sets never drive the pin at once. The new animators
     * start from the current pinX and pinY, and with animate false the duration is 0, so the pin
     * jumps.
     */
    private void animatePin(float x, float y, boolean animate) {
        if (positionAnimator != null) {
            positionAnimator.end();
        }

        ValueAnimator xAnimator = ValueAnimator.ofFloat(pinX, x);
        xAnimator.addUpdateListener(new PinXUpdateListener(this));
        ValueAnimator yAnimator = ValueAnimator.ofFloat(pinY, y);
        yAnimator.addUpdateListener(new PinYUpdateListener(this));
        positionAnimator = new AnimatorSet();
        positionAnimator.playTogether(xAnimator, yAnimator);
        positionAnimator.setInterpolator(AnimationUtils.getInterpolator());
        positionAnimator.setDuration(animate ? 100 : 0);
        positionAnimator.start();
    }

    /**
     * The label bitmap has the pin's intrinsic size and is stretched into the same bounds, so the
     * text scales along with the pin.
     */
    private class PinDrawable extends BitmapDrawable {
        private Bitmap labelBitmap;
        private Paint labelPaint;
        private Paint bitmapPaint;

        public PinDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
            labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            labelPaint.setColor(Color.WHITE);
            labelPaint.setTextAlign(Paint.Align.CENTER);
            bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, res.getDisplayMetrics()));
            labelBitmap = Bitmap.createBitmap(this.getIntrinsicWidth(), this.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        /**
         * Keeps the bottom centre fixed. Width 40, height 60 and scale 0.5 give w 20, h 30, offset
         * 10 and bounds (10, 30, 30, 60); scale 0 gives empty bounds.
         */
        public void setScale(float scale) {
            int w = (int) (this.getIntrinsicWidth() * scale);
            int h = (int) (this.getIntrinsicHeight() * scale);
            int offset = (int) ((this.getIntrinsicWidth() - w) / 2);
            this.setBounds(offset, this.getIntrinsicHeight() - h, offset + w, this.getIntrinsicHeight());
        }

        /**
         * Clears the reused bitmap, then draws the text centred horizontally with its baseline 60%
         * of the way down.
         */
        public void setLabel(String label) {
            Canvas canvas = new Canvas(labelBitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawText(label, this.getIntrinsicWidth() / 2, this.getIntrinsicHeight() - this.getIntrinsicHeight() * 0.4f, labelPaint);

            BarGraphWithIndicator.this.invalidate();
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            canvas.drawBitmap(labelBitmap, null, getBounds(), bitmapPaint);
        }
    }
}
