package app.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws attention to a friend's row: its background flashes in the theme's accent color and fades
 * back to transparent.
 */
public final class FriendHighlightingUtil {

    private static final long DURATION_MS = 1500L;
    /** Alpha of the accent color at the start of the highlight. */
    private static final int HIGHLIGHT_ALPHA = 0x40;

    private FriendHighlightingUtil() {
    }

    /** An animator of the background color from the highlight to transparent. */
    public static ValueAnimator createHighlightAnimator(Context context) {
        TypedValue value = new TypedValue();
        int accent = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                ? value.data : Color.GRAY;
        int start = Color.argb(HIGHLIGHT_ALPHA, Color.red(accent), Color.green(accent), Color.blue(accent));
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), start, Color.TRANSPARENT);
        animator.setDuration(DURATION_MS);
        return animator;
    }

    /** Runs the animator on the view's background. */
    public static void highlightView(final View view, ValueAnimator animator) {
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public static void setViewIsNotHighlighted(View view) {
        view.setBackgroundColor(Color.TRANSPARENT);
    }
}
