/*
 * Shows a card filled by a center-cropped image, with press feedback from the theme and an
 * optional rounded border drawn over the image. The constructor builds the image, paint and sizes
 * once. The setters change only the image, the border colour or the border flag. onSizeChanged is
 * the only place that sizes the border rectangle, so it must run before the first border draw.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Card view with an optional thin border and an inner image part which can only be set from code.
 *
 * Touches get feedback from the theme's selectable item background.
 */
public final class BorderedCardView extends CardView {

    /**
     * Child that fills the card; only the three image setters below change it after construction.
     */
    private final ImageView image;

    private final Paint paint;
    /**
     * Corner radius in pixels, shared by the card's own rounding and the border stroke so both
     * curves match.
     */
    private final float radius;
    /**
     * Stroke width in pixels; it also sets how far onSizeChanged insets the border rectangle.
     */
    private final float borderWidth;
    /**
     * Border outline, reused across draws and resized only in onSizeChanged.
     */
    private final RectF rect;

    /**
     * Holds the drawBorder flag, which starts as false.
     */
    private final ReadWriteProperty drawBorderDelegate;

    public BorderedCardView(Context context) {
        this(context, null, 0);
    }

    public BorderedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        image = new ImageView(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Example: 4dp at a display density of 2.0 gives 8px.
        radius = dpToPx(4);
        borderWidth = dpToPx(3);
        rect = new RectF();
        CardDefaults cardDefaults = CardDefaults.INSTANCE;

        // redraw whenever the border flag changes
        this.drawBorderDelegate = new ObservableProperty<Boolean>(false) {
            // Runs after every write, so setting the same value again still invalidates.
            @Override protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
                invalidate();
            }
        };

        setCardElevation(0);
        setRadius(radius);
        setClickable(true);
        setWillNotDraw(false);
        setCardBackgroundColor(Color.TRANSPARENT);

        TypedValue outValue = new TypedValue();
        // The final true follows theme references, so resourceId points at the drawable itself.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue,
                true);
        // Set as the foreground, the press feedback draws above the image instead of under it.
        setForeground(ContextCompat.getDrawable(context, outValue.resourceId));

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(image);

        destroyDrawingCache();
        buildDrawingCache();

        // STROKE style draws only the outline and never fills over the image.
        paint.setStrokeWidth(borderWidth);
        paint.setColor(DisplayUtils.getColor(context, ResourceIds7.Integers.integer1));
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Puts back the crop scaling and clears any tint that setImageColors set, so a photo shows
     * untinted; the background colour from setImageColors stays. A null bitmap makes the check
     * above throw.
     */
    public final void setImageBitmap(Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageTintList(null);
        image.setImageBitmap(bitmap);
    }

    /**
     * Unlike setImageBitmap, keeps whatever scale type and tint are currently set.
     */
    public final void setImageResource(@DrawableRes int drawable) {
        image.setImageResource(drawable);
    }

    /**
     * Centers the image unscaled and tints it over a solid background; image tint lists need API
     * 21, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void setImageColors() {
        image.setScaleType(ImageView.ScaleType.CENTER);
        image.setImageTintList(ColorStateList.valueOf(
                ContextCompat.getColor(getContext(), ResourceIds7.Colors.tint)));
        image.setBackgroundColor(
                ContextCompat.getColor(getContext(), ResourceIds7.Colors.background));
    }

    public final void setBorderColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public final void setDrawBorder(boolean value) {
        // properties[0] is the drawBorder property handle that the delegate receives.
        drawBorderDelegate.setValue(this, properties[0], value);
    }

    public final boolean getDrawBorder() {
        return (Boolean) this.drawBorderDelegate.getValue(this, properties[0]);
    }

    /**
     * The stroke is centred on the rectangle's edge, so insetting by half its width keeps it
     * inside the view; the minus one moves it a pixel further out. Example: a 6px stroke gives a
     * pivot of 2, so a 100x60 view gets (2, 2, 98, 58).
     */
    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float pivot = borderWidth / 2 - 1;
        rect.set(pivot, pivot, getWidth() - pivot, getHeight() - pivot);
    }

    @Override protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the border lies on top of the image.
        super.dispatchDraw(canvas);

        if (getDrawBorder() && canvas != null) {
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    public final float dpToPx(int dp) {
        // Reads the system display metrics, not the view's context. Example: 3dp at density 2.0
        // gives 6.0px.
        Resources r = Resources.getSystem();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return dp * metrics.density;
    }

    static final KProperty[] properties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(
                    Reflection.getOrCreateKotlinClass(BorderedCardView.class), "drawBorder",
                    "getDrawBorder()Z"))
    };
    public static final BorderedCardView.Companion Companion = new BorderedCardView.Companion(null);

    public static final class Companion {

        private Companion() { }

        /**
         * Marker-taking constructor that only forwards to the private one.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
