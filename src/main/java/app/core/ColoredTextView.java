/*
 * A text view that takes its background and text colours from the ColoredTextView styleable,
 * falling back to a resource colour and white, and applies them with fixed padding at
 * construction.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import com.dradatro.android.me.lite.R;

public final class ColoredTextView extends AppCompatTextView {

    private int backgroundColor;
    private int textColor;

    public ColoredTextView(Context context) {
        this(context, null, R.attr.coloredTextViewStyle);
    }

    public ColoredTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.coloredTextViewStyle);
    }

    public ColoredTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is the coloredTextViewStyle theme attribute unless a caller passes another, so
        // themes can restyle every instance.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColoredTextView, defStyle, 0);

        backgroundColor = a.getColor(R.styleable.ColoredTextView_backgroundColor, ContextCompat.getColor(context, R.color.heart_rate_default_background));
        textColor = a.getColor(R.styleable.ColoredTextView_textColor, Color.WHITE);

        // The TypedArray is recycled once both colours are copied into fields.
        a.recycle();
        applyPaddingAndColors();
    }


    private final void applyPaddingAndColors() {
        Context mContext = this.getContext();
        // Vertical padding is the converted 2dp and horizontal padding is three times that. For
        // example, if dpToPx returns 4, the padding is 12, 4, 12, 4.
        int marginBasic = DisplayUtils.dpToPx(mContext, 2);
        this.setPadding(marginBasic * 3, marginBasic, marginBasic * 3, marginBasic);
        this.setTextColor(this.textColor);
        this.setBackgroundColor(this.backgroundColor);
    }
}
