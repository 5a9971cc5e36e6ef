/*
 * Reads, replaces, tints and sizes a TextView's relative compound drawables one slot at a time.
 * Each getter takes a fresh array from getCompoundDrawablesRelative, indexed start 0, top 1, end
 * 2, bottom 3. The start setter writes all four slots back, copying the three it does not change.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class TextViewDrawables {

    /**
     * The platform returns four slots, and any of them may be null.
     */
    private static final Drawable[] getCompoundDrawables(TextView textView) {
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        Intrinsics.checkExpressionValueIsNotNull(drawables, "compoundDrawablesRelative");
        return drawables;
    }

    public static final Drawable getStartDrawable(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "$receiver");
        return getCompoundDrawables(textView)[0];
    }

    private static final void setCompoundDrawables(TextView textView, Drawable start, Drawable top, Drawable end, Drawable bottom) {
        textView.setCompoundDrawablesRelative(start, top, end, bottom);
    }

    public static final void setStartDrawable(TextView textView, Drawable startDrawable) {
        Intrinsics.checkParameterIsNotNull(textView, "$receiver");
        // Top, end and bottom are read again first so that only the start slot changes.
        setCompoundDrawables(textView, startDrawable, getTopDrawable(textView), getEndDrawable(textView), getBottomDrawable(textView));
    }

    public static final Drawable getTopDrawable(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "$receiver");
        return getCompoundDrawables(textView)[1];
    }

    public static final Drawable getEndDrawable(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "$receiver");
        return getCompoundDrawables(textView)[2];
    }

    public static final Drawable getBottomDrawable(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "$receiver");
        return getCompoundDrawables(textView)[3];
    }

    // Default-argument variant: bit 2 of the mask falls back to SRC_IN
    public static void tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode, int mask, Object marker) {
        // With any other mask the caller's mode is kept, and it must then be non-null or the next
        // call throws.
        if ((mask & 2) != 0) {
            mode = PorterDuff.Mode.SRC_IN;
        }

        tintDrawable(drawable, color, mode);
    }

    public static final void tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode) {
        Intrinsics.checkParameterIsNotNull(drawable, "$receiver");
        Intrinsics.checkParameterIsNotNull(mode, "mode");
        // mutate() gives this drawable its own state first, so the colour filter does not spread
        // to other drawables loaded from the same resource.
        drawable.mutate().setColorFilter(color, mode);
    }

    /**
     * Sizes the start drawable as a square of sizePx shifted 4px down, then writes it back;
     * setCompoundDrawablesRelative keeps these bounds rather than the intrinsic ones. Example:
     * sizePx 24 gives bounds (0, 4, 24, 28). A missing start drawable stays null.
     */
    public static final void setStartDrawableBounds(TextView textView, int sizePx) {
        Intrinsics.checkParameterIsNotNull(textView, "$receiver");
        Drawable start = getStartDrawable(textView);
        Drawable mutated;
        if (start != null) {
            start = start.mutate();
            Drawable drawable = (Drawable) start;
            drawable.setBounds(0, 4, sizePx, 4 + sizePx);
            mutated = (Drawable) start;
        } else {
            mutated = null;
        }

        setStartDrawable(textView, mutated);
    }
}
