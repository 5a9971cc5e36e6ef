/*
 * Computes the image matrix for a CropImageView. It scales the drawable uniformly so it covers the
 * view's padded content area, then shifts the overflow according to the view's crop type.
 * CropImageView calls updateImageMatrix from setFrame after a layout frame change.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class CropMatrixHelper
    {

    @NonNull
    final CropImageView view;

    public CropMatrixHelper(@NonNull CropImageView view)
        {
        this.view = view;
        }

    public void updateImageMatrix()
        {
        // take padding into account
        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        int cropType = view.getCropType();
        // No matrix is set while there is no crop type or the padded area is empty.
        if (cropType == -1 || viewHeight <= 0 || viewWidth <= 0)
            {
            return;
            }

        Matrix finalMatrix = getMatrix();

        final Drawable drawable = view.getDrawable();

        final int drawableWidth = drawable.getIntrinsicWidth();
        final int drawableHeight = drawable.getIntrinsicHeight();
        final float scaleH = viewHeight / (float) drawableHeight;
        final float scaleW = viewWidth / (float) drawableWidth;

        // The larger scale makes the image cover both sides. A 300×200 area with a 100×100
        // drawable gives scaleW 3 and scaleH 2, so the scale is 3 and the image becomes 300×300,
        // overflowing the height by 100.
        final float scale = scaleW > scaleH ? scaleW : scaleH;
        finalMatrix.setScale(scale, scale);

        float dx, dy;
        // True when the height overflows, so only a vertical offset can be nonzero. False when the
        // width overflows; on a tie, both offsets work out to 0.
        final boolean w = (scaleW > scaleH);

        dx = computeHorizontalOffset(cropType, viewWidth, drawableWidth * scale, w);
        dy = computeVerticalOffset(cropType, viewHeight, drawableHeight * scale, w);
        finalMatrix.postTranslate(dx, dy);

        view.setImageMatrix(finalMatrix);
        }

    /**
     * Types 2, 5 and 7 align the bottom edge, 1 and 4 centre the image, and others align the top.
     * In the 300×200 example, type 1 gives -50 and type 2 gives -100.
     */
    private float computeVerticalOffset(int cropType, int viewHeight, float finalHeight, boolean w)
        {
        if (!w)
            {
            return 0;
            }
        switch (cropType)
            {
            case 2:
            case 5:
            case 7:
                return viewHeight - finalHeight;

            case 1:
            case 4:
                return (viewHeight - finalHeight) / 2;

            default:
                return 0;
            }
        }

    /**
     * Types 3, 4 and 5 align the right edge, 6 and 7 centre the image, and others align the left.
     */
    private float computeHorizontalOffset(int cropType, int viewWidth, float finalWidth, boolean w)
        {
        if (w)
            {
            return 0;
            }
        switch (cropType)
            {
            case 3:
            case 4:
            case 5:
                return viewWidth - finalWidth;

            case 6:
            case 7:
                return (viewWidth - finalWidth) / 2;

            default:
                return 0;
            }
        }

    public Matrix getMatrix()
        {
        return view.getImageMatrix();
        }

    }
