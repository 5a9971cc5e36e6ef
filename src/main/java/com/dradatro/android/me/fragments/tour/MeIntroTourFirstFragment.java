/*
 * First intro tour page. When its view is created it fades in the icon. When asked to animate the
 * swipe hint, it fades the hint in and then nudges it sideways in a loop. It also tilts the icon
 * when the pager reports a parallax rotation. The looping animator is held in swipeAnimator, and
 * onDestroyView clears that field to end the loop.
 */
package com.dradatro.android.me.fragments.tour;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import butterknife.InjectView;

import com.dradatro.android.me.lite.R;

import o.BaseFragment;
import o.Interpolators;
import o.IntroIconView;
import o.IntroIconView$3;
import o.IntroIconView$5;
import o.ParallaxFragment;

public class MeIntroTourFirstFragment extends BaseFragment implements ParallaxFragment {

    @InjectView(R.id.fragment_me_intro_tour_first_icon)
    IntroIconView iconView;
    @InjectView(R.id.fragment_me_intro_tour_swipe_hint)
    View swipeHint;

    private ObjectAnimator swipeAnimator;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // fade in the icon
        IntroIconView icon = iconView;
        // Fades the icon's fadeInView from transparent to opaque over 550 ms after a 500 ms delay,
        // with IntroIconView's own update and end listeners attached.
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(icon.fadeInView, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(550);
        fadeInAnimator.setInterpolator(new DecelerateInterpolator());
        fadeInAnimator.setStartDelay(500);
        fadeInAnimator.addUpdateListener(new IntroIconView$5(icon));
        fadeInAnimator.addListener(new IntroIconView$3(icon));
        fadeInAnimator.start();
    }

    @Override
    protected final void animateSwipeHint() {
        super.animateSwipeHint();

        // The hint animation can be requested when the fragment has no activity or no bound view,
        // and then nothing is set up.
        if (isDetached() || getActivity() == null || swipeHint == null) {
            return;
        }

        // Alpha is zeroed before the view is shown, so the hint does not flash at full opacity
        // before the fade starts.
        swipeHint.setAlpha(0f);
        swipeHint.setVisibility(View.VISIBLE);

        // With a single target value the animator starts from the current alpha, here 0, and
        // reaches 1 after a 4.5 s delay and 450 ms of fading.
        swipeAnimator = ObjectAnimator.ofFloat(swipeHint, View.ALPHA, 1f);
        swipeAnimator.setStartDelay(4500);
        swipeAnimator.setDuration(450);
        swipeAnimator.setInterpolator(Interpolators.defaultInterpolator());
        swipeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (isDetached() || getActivity() == null || swipeHint == null) {
                    return;
                }

                // 16 dp converted to pixels for this display; at a density of 2.0 that is 32 px.
                float deltaX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

                // Moves the hint left by deltaX and back to its start over 1.2 s. The field now
                // points at this animator, which the listener below restarts.
                swipeAnimator = ObjectAnimator.ofFloat(swipeHint, View.TRANSLATION_X, 0, -deltaX, 0);
                swipeAnimator.setStartDelay(500);
                swipeAnimator.setDuration(1200);
                swipeAnimator.setInterpolator(Interpolators.defaultInterpolator());
                swipeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // Each time the nudge ends it is restarted with a 4.5 s delay. The loop
                        // stops only when onDestroyView has set the field to null.
                        if (swipeAnimator != null) {
                            swipeAnimator.setStartDelay(4500);
                            swipeAnimator.start();
                        }
                    }
                });
                swipeAnimator.start();
            }
        });

        swipeAnimator.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (swipeAnimator != null) {
            // The field is cleared before cancel because cancelling an Android animator also calls
            // onAnimationEnd, and the restart listener must see null there.
            ObjectAnimator animator = swipeAnimator;
            swipeAnimator = null;
            animator.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public final void setIconRotation(float rotation) {
        if (iconView != null) {
            // The parallax rotation is scaled by -5 and reversed in sign, so a rotation of 0.4
            // gives an offset of -2.0.
            iconView.setRotationOffset(-5 * rotation);
        }
    }
}
