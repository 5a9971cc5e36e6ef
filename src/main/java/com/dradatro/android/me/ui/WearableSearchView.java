/*
 * Shows a pulsing two-circle search animation behind an image. The constructor inflates the
 * layout, binds the views, hides both circles at zero scale and alpha, and builds one AnimatorSet
 * in setupAnimations. startSearch sets the searching flag and starts the set. The set's end
 * listener restarts it while the flag is true, so finishSearch, cancelSearch and detaching clear
 * the flag before stopping the set to break the loop.
 */
package com.dradatro.android.me.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class WearableSearchView extends RelativeLayout {

    @BindView(R.id.orbit_search_outer_circle)
    View searchOuterCircle;
    @BindView(R.id.orbit_search_inner_circle)
    View searchInnerCircle;
    @BindView(R.id.orbit_search_image)
    ImageView imageView;

    AnimatorSet animatorSet;
    boolean searching;

    public WearableSearchView(Context context) {
        this(context, null);
    }

    public WearableSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(context).inflate(R.layout.view_orbit_search, this);
        // In the layout editor this returns before binding, so the view fields and animatorSet
        // stay null; onDetachedFromWindow checks for that.
        if (isInEditMode())
            return;

        ButterKnife.bind(this, v);

        // Both circles start invisible so nothing shows until the first pulse drives their alpha
        // and scale.
        searchOuterCircle.setAlpha(0f);
        searchOuterCircle.setScaleX(0f);
        searchOuterCircle.setScaleY(0f);
        searchInnerCircle.setAlpha(0f);
        searchInnerCircle.setScaleX(0f);
        searchInnerCircle.setScaleY(0f);
        setupAnimations();
    }

    public void setupAnimations() {
        // Scales a view uniformly on both axes
        final Property scaleProperty = new Property<View, Float>(Float.class, "scale") {
            @Override
            public Float get(View object) {
                return object.getScaleX();
            }

            @Override
            public void set(View object, Float value) {
                object.setScaleX(value);
                object.setScaleY(value);
            }
        };

        // The outer circle grows from 0 to 2.5 times its size over 1000 ms, slowing as it goes,
        // after a 400 ms delay that makes it trail the inner circle, so one pulse lasts 1400 ms.
        ObjectAnimator scaleUpOuter = ObjectAnimator.ofFloat(searchOuterCircle, scaleProperty, 0f, 2.5f);
        scaleUpOuter.setDuration(1000);
        scaleUpOuter.setInterpolator(new DecelerateInterpolator());
        scaleUpOuter.setStartDelay(400);

        // Despite its name this fades the outer circle's alpha from 1 to 0, with the same delay so
        // it fades while it grows.
        ObjectAnimator scaleDownOuter = ObjectAnimator.ofFloat(searchOuterCircle, View.ALPHA, 1f, 0f);
        scaleDownOuter.setDuration(1000);
        scaleDownOuter.setStartDelay(400);

        ObjectAnimator scaleUpInner = ObjectAnimator.ofFloat(searchInnerCircle, scaleProperty, 0f, 2.5f);
        scaleUpInner.setDuration(1000);
        scaleUpInner.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator scaleDownInner = ObjectAnimator.ofFloat(searchInnerCircle, View.ALPHA, 1, 0f);
        scaleDownInner.setDuration(1000);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleUpInner, scaleDownInner, scaleDownOuter, scaleUpOuter);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Loop the animation while searching
                if (searching)
                    animatorSet.start();
            }
        });
    }

    public void startSearch() {
        searching = true;
        // Skipping start while the set is running keeps repeated calls from restarting a pulse
        // midway.
        if (!animatorSet.isStarted())
            animatorSet.start();
    }

    public void finishSearch() {
        searching = false;
        // end jumps each animator to its final values, leaving the circles faded out, and calls
        // onAnimationEnd; the flag is cleared first so the listener starts no new pulse.
        animatorSet.end();
    }

    public void cancelSearch() {
        searching = false;
        // cancel stops the circles at their current values and also reaches onAnimationEnd, so the
        // flag must be false beforehand here too.
        animatorSet.cancel();
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        searching = false;
        if (animatorSet != null)
            cancelSearch();
    }
}
