/*
 * Shows a tips icon with a count and an unseen-indicator dot, inflated from view_action_tips.
 * setValue sets the count at once: zero hides the count text and shows the full icon, and any
 * other value shows the number over an empty icon. animateValue counts up from the current value
 * toward a target one step at a time, sliding the number out and back in on each step, and can
 * then grow and blink the indicator. resetIndicator hides the indicator by scaling it to zero.
 */
package com.dradatro.android.me.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.ui.InterpolatorFactory;
import com.dradatro.android.me.lite.R;

public class TipsActionView extends FrameLayout {

    /**
     * Count currently shown; animateValue raises it by one per step.
     */
    private int value = 0;
    private boolean animating = false;

    private boolean pendingAnimate;
    private int pendingCount;

    private ImageView icon;
    private TextView valueView;
    private ImageView unseenIndicator;

    /**
     * Slide distance for the count animation, set on the first measure to a quarter of the count
     * text's height; it stays 0, and is measured again, while that height is 0.
     */
    private int offsetY;

    public TipsActionView(Context context) {
        this(context, null);
    }

    public TipsActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_action_tips, this);

        icon = (ImageView) findViewById(R.id.view_action_tips_icon);
        valueView = (TextView) findViewById(R.id.view_action_tips_value);
        unseenIndicator = (ImageView) findViewById(R.id.view_action_tips_indicator_unseen);

        resetIndicator();
    }

    public void setValue(int value) {
        this.value = value;
        updateView();
    }

    private void updateView() {
        if (value == 0) {
            valueView.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.ic_tips);
        } else {
            valueView.setText(String.valueOf(value));
            valueView.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_tips_empty);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (offsetY == 0) {
            offsetY = valueView.getMeasuredHeight() / 4;
            if (animating) {
                animateValue(pendingCount, pendingAnimate);
            }
        }
    }

    /**
     * Steps left in the current animateValue loop; the repeating animation's listener counts it
     * down.
     */
    private int remaining;

    public void animateValue(final int newValue, final boolean animateIndicator) {
        animating = false;

        // First half of a step: over 150 ms the number slides up by offsetY, shrinks to half size
        // and fades out.
        AnimatorSet topToBottom = new AnimatorSet();
        topToBottom.playTogether(
                ObjectAnimator.ofFloat(valueView, View.TRANSLATION_Y, 0, -offsetY),
                ObjectAnimator.ofFloat(valueView, View.SCALE_X, 1.0f, 0.5f),
                ObjectAnimator.ofFloat(valueView, View.SCALE_Y, 1.0f, 0.5f),
                ObjectAnimator.ofFloat(valueView, View.ALPHA, 1, 0)
        );
        topToBottom.setDuration(150);
        topToBottom.setInterpolator(new AccelerateInterpolator());
        topToBottom.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The count changes while the text is invisible, so the second half reveals the
                // next number; it never goes past newValue.
                if (value < newValue) {
                    value++;
                    updateView();
                }
            }
        });

        // Second half: the number rises from offsetY below its rest position back to full size and
        // full opacity.
        AnimatorSet bottomToTop = new AnimatorSet();
        bottomToTop.playTogether(
                ObjectAnimator.ofFloat(valueView, View.TRANSLATION_Y, offsetY, 0),
                ObjectAnimator.ofFloat(valueView, View.SCALE_X, 0.5f, 1.0f),
                ObjectAnimator.ofFloat(valueView, View.SCALE_Y, 0.5f, 1.0f),
                ObjectAnimator.ofFloat(valueView, View.ALPHA, 0, 1)
        );
        bottomToTop.setDuration(150);
        bottomToTop.setInterpolator(new DecelerateInterpolator());

        // Example: value 2 and newValue 5 give 3 steps, showing 3, 4 and 5. When newValue is not
        // above value, one step still plays without changing the number.
        remaining = newValue - value;
        final AnimatorSet fullAnimation = new AnimatorSet();
        fullAnimation.playSequentially(topToBottom, bottomToTop);
        fullAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                TipsActionView.this.remaining--;
                if (TipsActionView.this.remaining > 0) {
                    // Only the first step waits 1000 ms; later steps restart the same animator set
                    // at once.
                    fullAnimation.setStartDelay(0);
                    fullAnimation.start();
                } else {
                    // After the last step, the indicator is grown in if requested.
                    if (animateIndicator) {
                        showIndicator(true);
                    }
                }
            }
        });
        fullAnimation.setStartDelay(1000);
        fullAnimation.start();
    }

    public void resetIndicator() {
        unseenIndicator.setScaleX(0);
        unseenIndicator.setScaleY(0);
    }

    /**
     * Without animation the dot jumps to full size. With animation it waits 250 ms, grows from 0
     * to full size over 250 ms, then blinks: opacity dips to 0.9 and scale to 0.8 and back, each
     * played twice at 500 ms.
     */
    public void showIndicator(boolean animated) {
        if (!animated) {
            unseenIndicator.setScaleX(1);
            unseenIndicator.setScaleY(1);
        } else {
            AnimatorSet growBadge = new AnimatorSet();
            growBadge.playTogether(
                    ObjectAnimator.ofFloat(unseenIndicator, View.SCALE_X, 0, 1),
                    ObjectAnimator.ofFloat(unseenIndicator, ImageView.SCALE_Y, 0, 1)
            );
            growBadge.setDuration(250);
            growBadge.setInterpolator(InterpolatorFactory.create());

            ObjectAnimator alphaBlink = ObjectAnimator.ofFloat(unseenIndicator, View.ALPHA, 1.0f, 0.9f, 1.0f);
            alphaBlink.setRepeatMode(ValueAnimator.RESTART);
            alphaBlink.setRepeatCount(1);

            ObjectAnimator scaleXBlink = ObjectAnimator.ofFloat(unseenIndicator, View.SCALE_X, 1.0f, 0.8f, 1.0f);
            scaleXBlink.setRepeatMode(ValueAnimator.RESTART);
            scaleXBlink.setRepeatCount(1);

            ObjectAnimator scaleYBlink = ObjectAnimator.ofFloat(unseenIndicator, View.SCALE_Y, 1.0f, 0.8f, 1.0f);
            scaleYBlink.setRepeatMode(ValueAnimator.RESTART);
            scaleYBlink.setRepeatCount(1);

            AnimatorSet blinking = new AnimatorSet();
            blinking.playTogether(alphaBlink, scaleXBlink, scaleYBlink);
            blinking.setInterpolator(new AccelerateDecelerateInterpolator());
            blinking.setDuration(500);

            AnimatorSet fullAnimation = new AnimatorSet();
            fullAnimation.playSequentially(growBadge, blinking);
            fullAnimation.setStartDelay(250);
            fullAnimation.start();
        }
    }
}
