/*
 * ImageView that can force a fixed aspect ratio while measuring, and can place the image with its
 * own matrix according to a crop type. XML attributes read in the constructor choose the crop type
 * and either a preset image size or an explicit ratio. With cropping enabled, each image setter
 * switches to MATRIX scaling and builds a new CropMatrixHelper. setFrame then recomputes the
 * matrix on every layout frame change, and onMeasure hands the measured size to AspectRatioHelper
 * when a fixed ratio is on.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CropImageView extends AppCompatImageView
    {
    /**
     * -1 means no crop type, and CropMatrixHelper leaves the matrix untouched in that case.
     */
    private int cropType = -1;

    private boolean fixedRatioEnabled;
    /**
     * Turned on by readAttributes when a crop type attribute is present, or by setCroppingEnabled.
     */
    private boolean croppingEnabled = false;

    private CropMatrixHelper cropMatrixHelper;

    /**
     * Field initializers run after the super constructor returns, so getContext() is available
     * here.
     */
    private AspectRatioHelper aspectRatio = new AspectRatioHelper(getContext());

    public CropImageView(Context context, AttributeSet attrs, int defStyle)
        {
        super(context, attrs, defStyle);
        if (attrs != null)
            {
            readAttributes(attrs);
            }

        // The super constructor can already set a drawable from XML before the crop attributes are
        // read, so the scale type is applied again once croppingEnabled is known.
        applyScaleType();

        }

    public CropImageView(Context context)
        {
        this(context, null);
        }

    public CropImageView(Context context, AttributeSet attrs)
        {
        this(context, attrs, 0);
        }

    public int getCropType()
        {
        return cropType;
        }

    /**
     * Only stores the code and asks for a new layout. The helper reads it on the next setFrame,
     * and nothing here turns cropping on.
     */
    public void setCropType(int type)
        {
        this.cropType = type;
        setWillNotCacheDrawing(false);
        requestLayout();
        invalidate();
        }

    @Override
    public void setImageBitmap(Bitmap bm)
        {
        super.setImageBitmap(bm);
        applyScaleType();

        }

    @Override
    public void setImageDrawable(Drawable drawable)
        {
        super.setImageDrawable(drawable);
        applyScaleType();
        }

    @Override
    public void setImageResource(int resId)
        {
        super.setImageResource(resId);
        applyScaleType();

        }

    /**
     * Takes effect the next time an image is set, because only applyScaleType reads this flag.
     */
    public void setCroppingEnabled(boolean croppingEnabled)
        {
        this.croppingEnabled = croppingEnabled;
        }

    /**
     * The ratio is only applied during measuring once fixedRatioEnabled is true, for example after
     * setImageSize or after the XML ratio attributes.
     */
    public void setRatio(float ratioWidth, float ratioHeight)
        {
        aspectRatio.setRatioWidth(ratioWidth);
        aspectRatio.setRatioHeight(ratioHeight);
        requestLayout();
        }

    /**
     * Always turns on fixed-ratio measuring and CENTER_CROP. The size codes map to ratios: 0 →
     * 2:1, 1 → 3:2, 2 → 1:1, 3 → 4:1. Any other code keeps the ratio set before.
     */
    public void setImageSize(int imageSize)
        {
        fixedRatioEnabled = true;
        aspectRatio.enableFixedRatio(true);
        setScaleType(ScaleType.CENTER_CROP);

        switch (imageSize)
            {
            case 0:
                aspectRatio.setRatioWidth(2);
                aspectRatio.setRatioHeight(1);
                break;
            case 1:
                aspectRatio.setRatioWidth(3);
                aspectRatio.setRatioHeight(2);
                break;
            case 2:
                aspectRatio.setRatioWidth(1);
                aspectRatio.setRatioHeight(1);
                break;
            case 3:
                aspectRatio.setRatioWidth(4);
                aspectRatio.setRatioHeight(1);
                break;
            }
        }

    @Override
    protected boolean setFrame(int l, int t, int r, int b)
        {
        boolean isChanged = super.setFrame(l, t, r, b);
        // The matrix is only recomputed when a helper and a drawable exist, and never in the
        // layout editor preview.
        if (!isInEditMode() && cropMatrixHelper != null && getDrawable() != null)
            {
            cropMatrixHelper.updateImageMatrix();
            }
        return isChanged;
        }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //correct dimension if needed
        if (fixedRatioEnabled)
            {
            // Starts from the size super.onMeasure produced and replaces it with the helper's
            // ratio-corrected size.
            aspectRatio.measure(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(aspectRatio.getMeasuredWidth(), aspectRatio.getMeasuredHeight());
            }
        }

    @SuppressWarnings("ResourceType")
    private void readAttributes(AttributeSet attrs)
        {
        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, ResourceIds2.Styleable.cropImageViewAttrs);
        cropType = styledAttrs.getInt(ResourceIds2.Styleable.cropType, -1);
        if (cropType != -1)
            {
            croppingEnabled = true;
            }

        if (styledAttrs.hasValue(ResourceIds2.Styleable.imageSize))
            {
            // The fixed-ratio attribute is applied before setImageSize, which itself then enables
            // the fixed ratio.
            aspectRatio.setFixedRatio(styledAttrs.getBoolean(ResourceIds2.Styleable.fixedRatioEnabled, false));
            setImageSize(styledAttrs.getInt(ResourceIds2.Styleable.imageSize, 0));

            }
        else if (styledAttrs.hasValue(ResourceIds2.Styleable.aspectRatioWidth) && styledAttrs.hasValue(ResourceIds2.Styleable.aspectRatioHeight))
            {
            // Reached only when both ratio width and ratio height are present, and only if no
            // image size was given. AspectRatioHelper then reads them from the same attribute set.
            fixedRatioEnabled = true;
            aspectRatio.readAttributes(attrs, ResourceIds2.Styleable.cropImageViewAttrs,
                    ResourceIds2.Styleable.aspectRatioAttr, ResourceIds2.Styleable.aspectRatioWidth, ResourceIds2.Styleable.aspectRatioHeight, ResourceIds2.Styleable.fixedRatioEnabled);

            }
        styledAttrs.recycle();
        }

    /**
     * Builds a fresh helper whenever cropping is on and a drawable exists. With no drawable, any
     * earlier helper stays in place.
     */
    private void applyScaleType()
        {
        if (croppingEnabled)
            {
            setScaleType(ScaleType.MATRIX);
            if (getDrawable() != null)
                {
                cropMatrixHelper = new CropMatrixHelper(CropImageView.this);
                }
            }
        }
    }
