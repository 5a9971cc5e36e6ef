/*
 * Fades a view's background from the highlight color to fully transparent white, then restores the
 * theme's selectable background. createHighlightAnimator builds the color animator, and
 * highlightView attaches per-frame and end listeners and starts it. HighlightUpdateListener
 * applies each frame's color.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import com.dradatro.android.me.lite.R;

public class HighlightAnimations {
	private static final int highlightColor = R.color.highlight;

	public static ValueAnimator createHighlightAnimator(final Context context) {
		return ValueAnimator.ofObject(new ArgbEvaluator(), ContextCompat.getColor(context, highlightColor), Color.argb(0, 255, 255, 255));
	}

	public static void highlightView(final View view, ValueAnimator valueAnimatorColor) {
		// An animator that has already started is not restarted, so repeated calls do not stack
		// listeners.
		if(valueAnimatorColor.isStarted()) {
			return;
		}

		// Sets the solid highlight at once, so it is visible during the start delay before any
		// frame arrives.
		view.setBackgroundColor(ContextCompat.getColor(view.getContext(), highlightColor));
		final HighlightUpdateListener updateListener = new HighlightUpdateListener(view);
		valueAnimatorColor.addUpdateListener(updateListener);
		valueAnimatorColor.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Both listeners remove themselves at the end, so a later highlightView call with
				// this animator does not run them twice.
				animation.removeListener(this);
				((ValueAnimator) animation).removeUpdateListener(updateListener);
				HighlightAnimations.setViewIsNotHighlighted(view);
			}
		});

		// Holds the highlight for 2.5 s, then fades it out over 1.5 s.
		valueAnimatorColor.setStartDelay(2500L);
		valueAnimatorColor.setDuration(1500);
		valueAnimatorColor.start();
	}

	static void applyAnimatedColor(View view, ValueAnimator valueAnimatorColor) {
		view.setBackgroundColor((Integer) valueAnimatorColor.getAnimatedValue());
	}

	public static void setViewIsNotHighlighted(View view) {
		TypedValue value = new TypedValue();
		// Passing true resolves attribute references down to a concrete resourceId.
		view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
		view.setBackgroundResource(value.resourceId);

	}
}
