/*
 * Plays an animated tips pager over the screen, starting from a point passed in the intent, and
 * runs a reverse animation before closing. onCreate waits for the first layout pass before it
 * hands the origin to the pager fragment and animates in. Both the back key and a tap on a tip go
 * through onBackPressed, which animates out and then finishes.
 */
package com.dradatro.android.me.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dradatro.android.me.modules.main.tips.TipsPagerFragment;
import com.dradatro.android.me.lite.R;

public class TipsActivity extends FragmentActivity implements TipsPagerFragment.OnTipTapListener
{
    public static final String X = "TipsActivity.x";
    public static final String Y = "TipsActivity.y";

    private TipsPagerFragment pagerFragment;
    private View rootView;
    private boolean finishing = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        // Missing X or Y extras default to 0. Both values are final so that the layout listener
        // below can capture them.
        final int x = getIntent().getIntExtra(X, 0);
        final int y = getIntent().getIntExtra(Y, 0);

        rootView = findViewById(R.id.activity_tips_root);
        pagerFragment = (TipsPagerFragment) getSupportFragmentManager().findFragmentById(R.id.activity_tips_fragment);

        // The origin is applied only after layout, when the views have sizes. The listener removes
        // itself on its first call, so the entry animation runs once.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (rootView != null)
                {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                pagerFragment.setOrigin(x, y);
                pagerFragment.animateIn();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Repeated back presses, or a tap during the exit animation, start only one exit
        // because of this flag.
        if (!finishing)
        {
            finishing = true;

            if (pagerFragment == null)
            {
                finish();
                overridePendingTransition(0, 0);
            }

            pagerFragment.animateOut(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);

                    // Finishing only when the exit animation ends, with zero transition resources,
                    // keeps the platform's default closing animation from playing on top of it.
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
        }
    }

    /**
     * A tap on a tip closes the screen exactly like the back key, including the guard against a
     * second exit.
     */
    @Override
    public void onTipClicked()
    {
        onBackPressed();
    }
}
