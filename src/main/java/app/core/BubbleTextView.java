package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A {@link android.support.v7.widget.AppCompatTextView} that allow to draw bubble shape
 */
public class BubbleTextView extends AppCompatTextView {

    private RectF bounds;
    private Paint paint;
    private Path arrowPath;

    private int viewWidth;
    private int verticalPadding;
    private int contentHeight;

    private int horizontalPadding;
    private int arrowWidth;
    private float cornerRadius;
    private int arrowHeight;
    private int color;
    private int arrowPosition;
    private PointF anchor;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readStyle must run before setupView, because setupView gives the paint the color read from
     * the style.
     */
    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyle(attrs, defStyleAttr);
        setupView();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bubble is drawn before super.onDraw so the text appears on top of it.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        canvas.drawPath(arrowPath, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // The rounded body ends arrowHeight above the bottom, which leaves room for the arrow
        // below it; a top arrow has that room above the body instead.
        contentHeight = h - arrowHeight;
        bounds = arrowOnTop() ? new RectF(0, arrowHeight, viewWidth, h) : new RectF(0, 0, viewWidth, contentHeight);
        computeAnchor();
        buildArrowPath();
    }

    private void setupView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        final Resources r = getResources();
        verticalPadding = r.getDimensionPixelSize(ComponentResourceIds.dimen.bubble_vertical_padding);
        horizontalPadding = r.getDimensionPixelSize(ComponentResourceIds.dimen.bubble_horizontal_padding);
        cornerRadius = r.getDimension(ComponentResourceIds.dimen.bubble_corner_radius);
        arrowWidth = r.getDimensionPixelSize(ComponentResourceIds.dimen.bubble_arrow_width);
        arrowHeight = r.getDimensionPixelSize(ComponentResourceIds.dimen.bubble_arrow_height);
        // setBackground(null) drops the default background, so only the drawn bubble and arrow
        // show.
        setPadding(horizontalPadding, verticalPadding / 4 + (arrowOnTop() ? arrowHeight : 0), horizontalPadding, 0);
        setBackground(null);

        ViewCompat.setElevation(this, r.getDimension(ComponentResourceIds.dimen.bubble_elevation));

        // avoid line split into to lines
        final int verticalTextPadding = r.getDimensionPixelSize(ComponentResourceIds.dimen.bubble_text_vertical_padding);
        // One line of text keeps it inside the fixed height set below.
        setMaxLines(1);
        setHeight(arrowHeight + verticalTextPadding);
    }

    @Override
    public void setBackgroundColor(int newColor) {
        color = newColor;
        paint.setColor(color);
    }

    private void readStyle(AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, ComponentResourceIds.styleable.BubbleTextView, defStyleAttr, 0);
        color = a.getColor(ComponentResourceIds.styleable.BubbleTextView_bubbleColor, Color.BLACK);
        // The default of 2 places the arrow at the bottom end.
        arrowPosition = a.getInt(ComponentResourceIds.styleable.BubbleTextView_arrowPosition, 2);

        a.recycle();
    }

    private void buildArrowPath() {
        arrowPath = new Path();
        // The triangle starts at the anchor, runs arrowWidth to the right, then out to the apex
        // and back. Its apex points away from the body: up for a top arrow, down otherwise. With
        // an odd width the halves are rounded down: 11 gives 5 + 5, and close() joins the last
        // pixel.
        int apexY = arrowOnTop() ? -arrowHeight : arrowHeight;
        arrowPath.setFillType(Path.FillType.EVEN_ODD);
        arrowPath.moveTo(anchor.x, anchor.y);
        arrowPath.rLineTo(arrowWidth, 0);
        arrowPath.rLineTo(-(arrowWidth / 2), apexY);
        arrowPath.rLineTo(-(arrowWidth / 2), -apexY);
        arrowPath.close();
    }

    // arrow position: 0 top end, 1 top start, 2 bottom end, 3 bottom start, otherwise top center
    private void computeAnchor() {
        // The arrow's left base corner is inset from the edge. For example, verticalPadding 8 and
        // arrowWidth 10 give 28 px.
        int initX = verticalPadding + (2 * arrowWidth);
        float x;
        float y;

        switch (arrowPosition) {
            case 1:
                x = initX;
                y = arrowHeight;
                break;
            case 3:
                x = initX;
                y = contentHeight;
                break;
            case 2:
                x = viewWidth - initX;
                y = contentHeight;
                break;
            case 0:
                x = viewWidth - initX;
                y = arrowHeight;
                break;
            default:
                // This centers the base, for example width 200 and arrow 20 give 100 - 10 = 90.
                x = viewWidth / 2 - (arrowWidth / 2);
                y = arrowHeight;
                break;
        }

        anchor = new PointF(x, y);
    }

    private boolean arrowOnTop() {
        return arrowPosition != 2 && arrowPosition != 3;
    }

}
