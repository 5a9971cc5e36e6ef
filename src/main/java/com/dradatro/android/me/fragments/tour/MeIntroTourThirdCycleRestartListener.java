/*
 * End listener on the third page's icon cycle set that starts the set again whenever it ends,
 * unless the fragment's paused flag is true. This is what makes the icon cycle loop.
 */
package com.dradatro.android.me.fragments.tour;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class MeIntroTourThirdCycleRestartListener extends AnimatorListenerAdapter
{

    final MeIntroTourThirdFragment fragment;

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        // Cancelling an animator also triggers onAnimationEnd, so callers must set paused before
        // cancel or the cycle restarts at once.
        if(!fragment.paused)
            fragment.cycleAnimator.start();
    }

    MeIntroTourThirdCycleRestartListener(MeIntroTourThirdFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
}
