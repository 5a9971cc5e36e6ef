/*
 * Image view that fills a circle in a configurable color behind its drawable, then draws the
 * drawable itself into a square shrunk toward the centre. The circle color and the border width
 * come from XML or theme defaults at construction. The drawable's box is recomputed on every size
 * change.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircleImageView extends AppCompatImageView {

    private int radius;

    private int circleColor;
    private int borderWidth;

    private Paint circlePaint;
    private Rect drawRect;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attributes) {
        this(context, attributes, 0);
    }

    public CircleImageView(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);
        // Attributes must be read before initPaint, because the paint takes circleColor.
        readAttributes(attributes, style);
        initPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The circle's centre and radius both come from the width alone, so on a view taller than
        // wide the circle hugs the top.
        canvas.drawCircle(radius, radius, radius, circlePaint);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // super.onDraw is not called, so the drawable is drawn only here, inside drawRect,
            // which onSizeChanged must already have set.
            drawable.setBounds(drawRect);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        radius = w >> 1;

        // The inset shrinks each side so the remaining box is borderWidth wide. For a 100 px
        // square with a 24 px border width, the inset is 38 and the drawable gets the box from 38
        // to 62.
        int inset = (w - borderWidth) / 2;

        drawRect = new Rect();
        getDrawingRect(drawRect);
        drawRect.set(drawRect.left + inset, drawRect.top + inset, drawRect.right - inset, drawRect.bottom - inset);
    }

    /**
     * configure paint properties
     */
    private void initPaint() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Read default or xml attributes
     */
    private void readAttributes(AttributeSet attributes, int defStyle) {

        final TypedArray styledAttrs = getContext().obtainStyledAttributes(attributes, ResourceIds2.Styleable.circleImageViewAttrs, defStyle, 0);

        int colorDefault = DisplayUtils.getThemeAttrColor(getContext(), ResourceIds2.BoolRes.colorAttr);

        circleColor = styledAttrs.getColor(ResourceIds2.Styleable.circleColor, colorDefault);

        // When the XML gives no border width, it defaults to 24 dp converted to pixels.
        int borderWidthDefault = DisplayUtils.dpToPx(getContext(), 24);
        borderWidth = styledAttrs.getDimensionPixelSize(ResourceIds2.Styleable.borderWidth, borderWidthDefault);

        styledAttrs.recycle();
    }

    /**
     * Only the paint changes, so circleColor keeps the value read from attributes.
     */
    public void setCircleBackgroundColor(@ColorInt int color) {
        circlePaint.setColor(color);
        invalidate();
    }

}
