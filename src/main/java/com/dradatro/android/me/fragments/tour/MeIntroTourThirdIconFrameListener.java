/*
 * Start listener on the icon scale-in animator that shows the next drawable from iconResIds each
 * time a cycle begins. If the icon view has been unbound, it stops the cycle instead.
 */
package com.dradatro.android.me.fragments.tour;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class MeIntroTourThirdIconFrameListener extends AnimatorListenerAdapter
{

    int frameIndex;
    final MeIntroTourThirdFragment fragment;

    @Override
    public final void onAnimationStart(Animator animator)
    {
        if(fragment.icon == null)
        {
            // With no icon view, paused is set before cancel so the restart listener does not
            // start the cycle again.
            fragment.paused = true;
            fragment.cycleAnimator.cancel();
            return;
        } else
        {
            // Steps through the five icons in order: the fifth start uses index 4, the bed icon,
            // and the sixth uses 5 % 5 = 0, back to steps.
            fragment.icon.setImageResource(MeIntroTourThirdFragment.iconResIds[frameIndex % MeIntroTourThirdFragment.iconResIds.length]);
            frameIndex = frameIndex + 1;
            return;
        }
    }

    MeIntroTourThirdIconFrameListener(MeIntroTourThirdFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
}
