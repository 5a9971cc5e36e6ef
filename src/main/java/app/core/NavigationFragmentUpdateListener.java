/*
 * Connects a ValueAnimator to a NavigationFragment: each animation frame is forwarded, together
 * with the fragment given at construction, to NavigationFragment's static handleAnimationUpdate.
 */
package app.core;

import android.animation.ValueAnimator;

import com.dradatro.android.navigation.matrioska.navigation.NavigationFragment;

public class NavigationFragmentUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final NavigationFragment fragment;

    public NavigationFragmentUpdateListener(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        NavigationFragment.handleAnimationUpdate(fragment, animation);
    }
}
