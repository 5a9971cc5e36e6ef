/*
 * Forwards each frame of the highlight animator to HighlightAnimations.applyAnimatedColor, so the
 * held view's background follows the current ARGB value.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;

class HighlightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private final View view;

	public HighlightUpdateListener(final View view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		HighlightAnimations.applyAnimatedColor(view, animation);
	}
}
