package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Works out a view size of a given width:height ratio. With a fixed ratio the measured width is
 * kept and the height follows from it; otherwise the largest size of that ratio that fits into
 * the measured width and height is taken.
 */
public class AspectRatioHelper {

    private final Context context;
    private float ratioWidth = 1f;
    private float ratioHeight = 1f;
    private boolean fixedRatio;
    private int measuredWidth;
    private int measuredHeight;

    public AspectRatioHelper(Context context) {
        this.context = context;
    }

    public void setRatioWidth(float ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public void setRatioHeight(float ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public void enableFixedRatio(boolean fixedRatio) {
        this.fixedRatio = fixedRatio;
    }

    public void setFixedRatio(boolean fixedRatio) {
        this.fixedRatio = fixedRatio;
    }

    /**
     * Reads the ratio width and height and the fixed-ratio flag from the view's attributes.
     */
    public void readAttributes(AttributeSet attrs, int[] styleable, int defStyleAttr, int widthIndex, int heightIndex, int fixedRatioIndex) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0);
        try {
            ratioWidth = styledAttrs.getFloat(widthIndex, ratioWidth);
            ratioHeight = styledAttrs.getFloat(heightIndex, ratioHeight);
            fixedRatio = styledAttrs.getBoolean(fixedRatioIndex, fixedRatio);
        } finally {
            styledAttrs.recycle();
        }
    }

    public void measure(int width, int height) {
        // Without a usable ratio the size stays as measured.
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            measuredWidth = width;
            measuredHeight = height;
            return;
        }
        int heightForWidth = Math.round(width * ratioHeight / ratioWidth);
        if (fixedRatio || heightForWidth <= height) {
            measuredWidth = width;
            measuredHeight = heightForWidth;
        } else {
            measuredWidth = Math.round(height * ratioWidth / ratioHeight);
            measuredHeight = height;
        }
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
