/*
 * Third intro tour page. It loops an icon that scales in and out while stepping through five
 * drawables, and fills a progress ring whose color changes with progress. onViewCreated builds
 * both animators and attaches the helper listeners, which read the fragment's fields.
 * updateAnimationState, run from onResume and setUserVisibleHint, starts the animators while the
 * page is user-visible and stops and resets them otherwise. The paused flag tells the restart
 * listener whether to loop.
 */
package com.dradatro.android.me.fragments.tour;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import butterknife.InjectView;

import com.dradatro.android.me.lite.R;

import o.BaseFragment;
import o.ColorRamp;
import o.TourProgressView;

public class MeIntroTourThirdFragment extends BaseFragment {

    /**
     * MeIntroTourThirdIconFrameListener reads these by a counter taken modulo the length, so the
     * five icons repeat in this order.
     */
    static final int[] iconResIds = {
            R.drawable.ic_steps_big,
            R.drawable.ic_active_min_big,
            R.drawable.ic_values_calories_big,
            R.drawable.ic_values_distance_big,
            R.drawable.ic_bed_big
    };

    @InjectView(R.id.orbit_intro_tour_third_icon)
    ImageView icon;
    @InjectView(R.id.orbit_intro_tour_third_progress)
    TourProgressView tourProgressView;

    boolean paused;
    AnimatorSet cycleAnimator;
    ObjectAnimator progressAnimator;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // icon flip animation
        ObjectAnimator icon1InAnimator = ObjectAnimator.ofFloat(icon, View.SCALE_Y, 0f, 1f);
        icon1InAnimator.setDuration(400);
        icon1InAnimator.setInterpolator(new OvershootInterpolator());
        icon1InAnimator.addListener(new MeIntroTourThirdIconFrameListener(this));
        // After a 600 ms hold the icon shrinks back over 400 ms. Played in sequence, one cycle
        // lasts 400 + 600 + 400 = 1400 ms.
        ObjectAnimator icon1OutAnimator = ObjectAnimator.ofFloat(icon, View.SCALE_Y, 1f, 0f);
        icon1OutAnimator.setStartDelay(600);
        icon1OutAnimator.setDuration(400);

        cycleAnimator = new AnimatorSet();
        cycleAnimator.playSequentially(icon1InAnimator, icon1OutAnimator);
        cycleAnimator.addListener(new MeIntroTourThirdCycleRestartListener(this));

        // progress ring animation
        ColorRamp ramp = new ColorRamp(getActivity());
        // Ramp colors sampled at 0.01, 0.5 and 1, used as the start, middle and end colors of the
        // ring.
        final int colorStart = ramp.getColor(0.01f);
        final int colorHalf = ramp.getColor(0.5f);
        final int colorEnd = ramp.getColor(1f);
        // ObjectAnimator drives the animatedProgress property through its setter on
        // TourProgressView, from 0 to 1 over 1.5 s.
        progressAnimator = ObjectAnimator.ofFloat(tourProgressView, "animatedProgress", 0f, 1f);
        progressAnimator.setDuration(1500);
        progressAnimator.addUpdateListener(new MeIntroTourThirdProgressColorListener(this, colorHalf, colorStart, colorEnd));
    }

    @Override
    public void onPause() {
        super.onPause();
        // paused is set before cancel so the restart listener does not start the cycle again when
        // the cancel ends it.
        paused = true;
        cycleAnimator.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAnimationState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateAnimationState();
    }

    private void updateAnimationState() {
        // progressAnimator is null until onViewCreated has run, so a visibility change before that
        // does nothing.
        if (progressAnimator != null) {
            if (getUserVisibleHint()) {
                if (!progressAnimator.isRunning()) {
                    // The duration is set back to 1.5 s because hiding the page sets it to 0.
                    progressAnimator.setDuration(1500);
                    progressAnimator.start();
                }

                if (!cycleAnimator.isRunning()) {
                    // paused is cleared before starting so the restart listener keeps the cycle
                    // looping.
                    paused = false;
                    cycleAnimator.start();
                }
            } else {
                paused = true;
                cycleAnimator.cancel();
                // A zero duration makes reverse snap the ring back to 0 at once, ready to fill
                // again on the next visit.
                progressAnimator.setDuration(0);
                progressAnimator.reverse();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        cycleAnimator.cancel();
        progressAnimator.cancel();
    }
}
