/*
 * A separator view that takes the theme's list divider drawable as its background when the layout
 * gives none. Its height follows that drawable unless the parent fixes it.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin separator line: the theme's list divider, one pixel high unless the layout asks for
 * another height.
 */
public class DividerView extends View {

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in the layout wins; the theme lookup only fills the gap.
        if (getBackground() == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            try {
                Drawable divider = a.getDrawable(0);
                if (divider != null) {
                    setBackground(divider);
                }
            } finally {
                // Recycled in finally so the TypedArray goes back even if getDrawable throws.
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // EXACTLY means the layout fixed the height, so the default measurement keeps it.
        if (heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Never below one pixel: a drawable with intrinsic height -1 (a ColorDrawable, say) or 0
        // still gives a 1 px line.
        int height = Math.max(1, getBackground() != null ? getBackground().getIntrinsicHeight() : 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }
}
