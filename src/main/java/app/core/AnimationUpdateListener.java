/*
 * Forwards each animation frame from a ValueAnimator to the DonutRenderer it wraps, so the
 * renderer can schedule a redraw for that frame.
 */
package app.core;

import android.animation.ValueAnimator;

class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final DonutRenderer view;

    public AnimationUpdateListener(DonutRenderer view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The renderer reads the animated value itself when drawing, so only the redraw trigger is
        // passed on here.
        view.onAnimationFrame(animation);
    }
}
