/*
 * Draws a streak counter as a filled circle with a hexagon path behind it, showing the number in
 * the centre or a tinted icon when the value is zero. Three independent ValueAnimators drive the
 * state. setValue fades the content out and back in, swapping the shown value at the midpoint.
 * setIsRecordShape morphs between a plain circle and a larger hexagon. setColor blends the fill
 * and text colours. onSizeChanged derives every radius from the view width, and each animation
 * frame rebuilds the path and outline before onDraw paints from the shared fields.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.dradatro.android.me.lite.R;

/**
 * Hexagon circle to display streak values
 */
public class StreakIndicatorView extends View {

    private Paint circlePaint;
    private Paint pathPaint;
    private Paint textPaint;
    private Path hexPath;
    private Drawable icon;
    private ValueAnimator valueAnimator;
    private ValueAnimator shapeAnimator;
    private ValueAnimator colorAnimator;

    /**
     * Opacities in the 0..1 range written by the value animator; onDraw scales them to 0..255, so
     * only one of text or icon is visible outside a transition.
     */
    private float textAlpha = 0f;
    private float iconAlpha = 0f;

    /**
     * The dp values below are converted to pixels in place by the constructor, so after
     * construction these fields hold pixels.
     */
    private float strokeWidth = 2f; //in dp
    private float strokeWidthBig = 8f; //in dp

    private float textSize = 14f;   //in dp
    private float iconSize = 14f;   //in dp
    private float textSizeBig = 47f;   //in dp

    /**
     * Radii are set in onSizeChanged from the width: drawRadius is the circle actually painted and
     * currentRadius is the hexagon vertex distance, both animated between the fixed radii.
     */
    private int size;
    private float circleRadius;
    private float outerRadius;
    private float innerRadius;
    private float halfRadius;
    private float drawRadius;
    private float currentRadius;
    private int textHeight;

    /**
     * pendingValue starts at -1 so the constructor's setValue(0) is not skipped by the duplicate
     * check.
     */
    private boolean recordShape = false;
    private int pendingValue = -1;
    private int currentValue = 0;
    private int fillColor = Color.WHITE;
    private int textColor = Color.BLACK;

    private ViewOutlineProvider outlineProvider;

    public StreakIndicatorView(Context context) {
        this(context, null);
    }

    public StreakIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreakIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //make sure onDraw is called for this view
        setWillNotDraw(false);

        strokeWidth = dpToPx(strokeWidth);
        strokeWidthBig = dpToPx(strokeWidthBig);
        textSize = dpToPx(textSize);
        iconSize = dpToPx(iconSize);
        textSizeBig = dpToPx(textSizeBig);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setPathEffect(new CornerPathEffect(strokeWidth));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        measureTextHeight();

        hexPath = new Path();

        icon = ContextCompat.getDrawable(context, R.drawable.ic_streaks);

        // Runs the fade once at construction; since currentValue is 0, this fades the icon in
        // rather than text.
        setValue(currentValue);
    }

    public void setValue(int streakValue) {

        // Comparing with pendingValue rather than currentValue means repeating the target during a
        // running fade does not restart it.
        if (streakValue == pendingValue) {
            return;
        }

        pendingValue = streakValue;

        if (valueAnimator != null) {
            valueAnimator.cancel();
        }

        // Plays 1 to 0 and then, with one REVERSE repeat, back to 1, so the total is 250 ms split
        // into two 125 ms halves.
        valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();

                // A value of zero shows the icon instead of the digit; the branch uses
                // currentValue, so the old content fades out and the new content fades in.
                if (currentValue != 0) {
                    textAlpha = animatedValue;
                    iconAlpha = 0f;
                } else {
                    iconAlpha = animatedValue;
                    textAlpha = 0f;
                }

                ViewCompat.postInvalidateOnAnimation(StreakIndicatorView.this);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);

                //flip value state and launch animation back to 1
                currentValue = pendingValue;
            }
        });
        valueAnimator.setRepeatCount(1);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setDuration(250 / 2);
        valueAnimator.setInterpolator(Interpolators.defaultInterpolator());
        valueAnimator.start();
    }

    public void setIsRecordShape(boolean isRecord) {
        setIsRecordShape(isRecord, true);
    }

    public void setIsRecordShape(final boolean isRecord, boolean animate) {

        if (recordShape == isRecord) {
            return;
        }

        // With zero duration the animator still runs and delivers its end value, so the radii and
        // path update through the same listener.
        final int duration = animate ? 500 : 0;

        recordShape = isRecord;

        if (shapeAnimator != null) {
            shapeAnimator.cancel();
        }

        shapeAnimator = ValueAnimator.ofFloat(0f, 1f);
        shapeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();

                // Net effect of the flips: for a record, drawRadius goes from innerRadius to
                // halfRadius while currentRadius goes from circleRadius to outerRadius, so the
                // circle shrinks and the hexagon grows past it; otherwise both run in reverse.
                if (isRecord) {
                    animatedValue = 1 - animatedValue;
                }

                drawRadius = halfRadius + (innerRadius - halfRadius) * animatedValue;

                if (isRecord) {
                    animatedValue = 1 - animatedValue;
                } else {
                    animatedValue = 1 - animatedValue;
                }

                currentRadius = circleRadius + (outerRadius - circleRadius) * animatedValue;

                buildHexPath();
                refreshOutline();

                ViewCompat.postInvalidateOnAnimation(StreakIndicatorView.this);
            }
        });
        shapeAnimator.setDuration(duration);
        shapeAnimator.setInterpolator(Interpolators.defaultInterpolator());
        shapeAnimator.start();
    }

    public void setColor(int fillColor, int textColor) {
        setColor(fillColor, textColor, true);
    }

    public void setColor(final int fillColor, final int textColor, boolean animate) {

        // Starting from the colours currently shown lets an interrupted transition continue from
        // its in-between colour instead of jumping.
        final int startFill = this.fillColor;
        final int startText = this.textColor;

        if (colorAnimator != null) {
            colorAnimator.cancel();
        }

        colorAnimator = ValueAnimator.ofFloat(1f, 0f);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animationValue = (Float) valueAnimator.getAnimatedValue();
                StreakIndicatorView.this.fillColor = ColorBlendUtils.blendColors(startFill, fillColor, animationValue);
                StreakIndicatorView.this.textColor = ColorBlendUtils.blendColors(startText, textColor, animationValue);
                ViewCompat.postInvalidateOnAnimation(StreakIndicatorView.this);
            }
        });
        colorAnimator.setInterpolator(Interpolators.defaultInterpolator());
        colorAnimator.setDuration(animate ? 500 : 0);
        colorAnimator.start();
    }

    public void setIsBig(boolean isBig) {
        if (isBig) {
            // Corner rounding of the hexagon uses the stroke width as its radius, so the big mode
            // also gets rounder corners.
            pathPaint.setPathEffect(new CornerPathEffect(strokeWidthBig));
            textPaint.setTextSize(textSizeBig);
        } else {
            pathPaint.setPathEffect(new CornerPathEffect(strokeWidth));
            textPaint.setTextSize(textSize);
        }

        // The text's vertical centring in onDraw depends on textHeight, so it must be remeasured
        // after the size changes.
        measureTextHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        size = w;
        float middle = size / 2f;

        // Worked example for a 120 px view: middle is 60, the apothem is 30 × √3 ≈ 51.96, and
        // innerRadius is 51.96 + (60 − 51.96) / 3 ≈ 54.64.
        float hexTriangleHalfEdge = (float) (middle / 2f * Math.sqrt(3));   //the distance from center to the mid of an edge in an hexagon
        outerRadius = middle;   //the outer circumcentric radius is half the size of the view
        innerRadius = hexTriangleHalfEdge + (outerRadius - hexTriangleHalfEdge) / 3f;   //a third of the way from the edge mid to the outer radius
        circleRadius = innerRadius;
        halfRadius = hexTriangleHalfEdge;

        // These match the end states of the shape animation, so a resize shows the current shape
        // without animating.
        drawRadius = recordShape ? halfRadius : innerRadius;
        currentRadius = recordShape ? outerRadius : circleRadius;

        // Centres an icon of iconSize pixels; the right and bottom edges reuse the truncated
        // offset so the bounds stay symmetric.
        int iconOffset = (int) ((size - iconSize) / 2f);
        icon.setBounds(iconOffset, iconOffset, size - iconOffset, size - iconOffset);

        // The provider must be installed before refreshOutline, which does nothing while
        // outlineProvider is null.
        updateOutline();
        buildHexPath();
        refreshOutline();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || hexPath == null) {
            return;
        }

        circlePaint.setColor(fillColor);
        pathPaint.setColor(fillColor);
        textPaint.setColor(textColor);

        // Both text and icon are drawn on every frame; only their alphas decide which is visible.
        textPaint.setAlpha((int) (textAlpha * 255));
        icon.setAlpha((int) (iconAlpha * 255));
        // SRC_IN keeps the icon's shape but paints it entirely in the text colour.
        icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);

        float middle = size / 2f;

        // The circle is drawn first and the hexagon over it in the same fill. At rest the
        // hexagon's vertices lie on circleRadius, which equals the circle's radius, so only the
        // circle shows.
        canvas.drawCircle(middle, middle, drawRadius, circlePaint);
        canvas.drawPath(hexPath, pathPaint);

        // Adding half the digit height to the centre puts the baseline so the digits sit
        // vertically centred.
        canvas.drawText(String.valueOf(currentValue), middle, textHeight / 2f + middle, textPaint);

        icon.draw(canvas);
    }

    ////////////////////////////////////////////////////////////////
    // Helpers
    ////////////////////////////////////////////////////////////////

    private void measureTextHeight() {
        Rect rec = new Rect();
        // Measures digits only, giving a height without descenders, used for vertical centring.
        textPaint.getTextBounds("0123456789", 0, 10, rec);
        textHeight = rec.height();
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void buildHexPath() {
        if (isInEditMode()) {
            return;
        }

        float centerX = size / 2f;
        float centerY = size / 2f;

        hexPath.reset();

        // Vertex 0 has sin 0 and cos 1, so it lies straight below the centre; each following
        // vertex is 60° further, giving a hexagon with points at top and bottom.
        hexPath.moveTo((float) (centerX + currentRadius * Math.sin(0)),
                (float) (centerY + currentRadius * Math.cos(0)));

        for (int i = 1; i < 6; i++) {
            hexPath.lineTo((float) (centerX + currentRadius * Math.sin(i * (Math.PI / 3))),
                    (float) (centerY + currentRadius * Math.cos(i * (Math.PI / 3))));
        }

        hexPath.close();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void updateOutline() {
        if (!supportsOutline()) {
            return;
        }

        //the outline is used to get a shadow dependent on the contour of the view
        outlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                //bounds of the 'circle'
                int left = (int) (size / 2f - drawRadius);
                int top = left;
                int right = size - left;
                int bottom = size - left;

                if (recordShape) {
                    // The hexagon is convex, which setConvexPath requires.
                    outline.setConvexPath(hexPath);
                } else {
                    outline.setOval(left, top, right, bottom);
                }
            }
        };
        setOutlineProvider(outlineProvider);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void refreshOutline() {
        if (!supportsOutline() || outlineProvider == null) {
            return;
        }

        invalidateOutline();
    }

    private boolean supportsOutline() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
