package app.core;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;

/**
 * The turning progress ring of a button: one colour, the given stroke width.
 */
public class SpinnerDrawable extends CircularProgressDrawable {

    public SpinnerDrawable(Context context, int color, int strokeWidth) {
        super(context);
        setColorSchemeColors(color);
        setStrokeWidth(strokeWidth);
    }
}
