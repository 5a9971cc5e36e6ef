/*
 * Update listener on the third page's progress animator. It turns the current progress into a
 * color in two halves and applies it both as the icon's color filter and as the ring's progress
 * color.
 */
package com.dradatro.android.me.fragments.tour;

import android.animation.ValueAnimator;

import o.ColorBlender;

final class MeIntroTourThirdProgressColorListener
    implements ValueAnimator.AnimatorUpdateListener
{

    final MeIntroTourThirdFragment fragment;
    final int colorHalf;
    final int colorStart;
    final int colorEnd;

    /**
     * The caller passes the colors sampled at 0.5, 0.01 and 1 of the ramp, in that order.
     */
    MeIntroTourThirdProgressColorListener(MeIntroTourThirdFragment fragment, int colorHalf, int colorStart, int colorEnd)
    {
        this.fragment = fragment;
        this.colorHalf = colorHalf;
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        if(fragment.tourProgressView != null)
        {
            int color;
            // For example, 0.25 gives blend(colorHalf, colorStart, 0.5) and 0.75 gives
            // blend(colorEnd, colorHalf, 0.5). Exactly 0.5 takes the first branch with a factor of
            // 1.0.
            float value = ((Float)animation.getAnimatedValue()).floatValue();
            // first half blends start to half colour, second half blends half to end colour
            if(value <= 0.5F)
                color = ColorBlender.blend(colorHalf, colorStart, 2.0F * value);
            else
                color = ColorBlender.blend(colorEnd, colorHalf, 2.0F * (value - 0.5F));
            fragment.icon.setColorFilter(color);
            fragment.tourProgressView.setProgressColor(color);
        }
    }
}
