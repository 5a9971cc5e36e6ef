package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Tinted image view class
 */
public class TintedImageView extends ImageView {

    /**
     * This is the color that is used for colorizing the image
     */
    int fillColor = Color.BLACK;

    /**
     * Should the color fill be done?
     */
    boolean doColorFill = true;

    /**
     * Creates the view
     *
     * @param context is the applications context
     */
    public TintedImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Creates the view with an attribute set
     *
     * @param context  is the applications context
     * @param attrs    are the attributes from XML
     */
    public TintedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Creates the view with an attribute set and a default style
     *
     * @param context      is the applications context
     * @param attrs        are the attributes from XML
     * @param defStyle     is the default style set
     */
    public TintedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Intialize the view. This method is called from the constructors of the class with
     * all constructor parameter given.
     *
     * @param context      is the applications context
     * @param attrs        are the attributes from XML
     * @param defStyle     is the default style set
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, AppResources.TintedImageStyleable.TintedImageView, defStyle, 0);

        // Falls back to the current fillColor, black, when the attribute is absent.
        fillColor = a.getColor(AppResources.TintedImageStyleable.TintedImageView_fillColor, fillColor);

        // TypedArray instances from obtainStyledAttributes must be recycled once read.
        a.recycle();

        // Load image
        if (getDrawable() != null) {
            // ImageView's constructor applies any XML src before this class's field initializers
            // run. At that point doColorFill is still false, so the drawable is passed again here
            // to apply the tint.
            setImageDrawable(getDrawable());
        }
    }

    /**
     * Sets the image drawable and applies the fill color if necessary
     *
     * @param drawable     is the new drawable to use
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // SRC_ATOP keeps the drawable's alpha and replaces its colours with fillColor.
        if (doColorFill && drawable != null && !this.isInEditMode()) {
            // only colour it if:
            //   - we don't skip the colouring
            //   - the drawable is not null
            //   - not being displayed in layout editor
            setColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            // Clearing here makes turning the fill off remove a tint applied earlier.
            clearColorFilter();
        }
        super.setImageDrawable(drawable);
    }

    /**
     * Sets the image bitmap
     *
     * @param bm is the bitmap to set
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    /**
     * Set the image resource
     *
     * @param resId is the resource id
     */
    @Override
    public void setImageResource(int resId) {
        // Routed through setImageDrawable so resource images get the same tinting.
        setImageDrawable(getResources().getDrawable(resId));
    }

    /**
     * Set the color which is used to colorize the image
     *
     * @param fillColor is the integer value with the RGB value
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        // With the fill off, the colour is only stored and takes effect when the fill is enabled
        // again.
        if (this.doColorFill && getDrawable() != null) {
            this.setImageDrawable(getDrawable());
            invalidate();
        }
    }

    /**
     * Set the flag, if filling the image should be done or not.
     *
     * @param doColorFill If true, color will be applied, else not
     */
    public void setDoColorFill(boolean doColorFill) {
        this.doColorFill = doColorFill;
        // Re-applies the current drawable so the filter is added or cleared immediately.
        if (getDrawable() != null) {
            this.setImageDrawable(getDrawable());
        }
    }
}
