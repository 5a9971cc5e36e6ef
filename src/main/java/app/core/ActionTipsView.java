/*
 * Compound view that shows a tips icon with a number badge and a small indicator image, all
 * inflated from a layout and looked up by id. setValue stores the count and switches the icon and
 * badge visibility. playBounceAnimation counts the badge up to a target, one slide-and-fade cycle
 * per step, and can finish by animating the indicator in through showIndicator. The bounce
 * distance offsetY is only known after the first onMeasure, which can also start a bounce recorded
 * in the pending fields.
 */
package app.core;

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

public class ActionTipsView extends FrameLayout {

    /**
     * Count shown in the badge; each bounce cycle raises it by one until it reaches the target
     * count.
     */
    private int value = 0;

    private ImageView icon;
    private TextView valueText;

    private ImageView unseenIndicator;

    /**
     * Together with pendingCount and pendingRepeat, records a bounce request that onMeasure
     * replays once offsetY is known; playBounceAnimation clears it whenever it runs.
     */
    private boolean animationPending = false;
    private int pendingCount;
    private boolean pendingRepeat;
    private int pendingBounces;

    /**
     * Vertical travel of the badge in pixels, a quarter of its measured height; while it is 0 the
     * bounce scales and fades but does not slide.
     */
    private int offsetY;

    public ActionTipsView(Context context) {
        this(context, null);
    }

    public ActionTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attaches the layout's children directly to this FrameLayout; the three lookups below
        // rely on those ids being in it.
        LayoutInflater.from(context).inflate(com.dradatro.android.me.lite.R.layout.view_action_tips, this);
        icon = (ImageView) findViewById(com.dradatro.android.me.lite.R.id.view_action_tips_icon);
        valueText = (TextView) findViewById(com.dradatro.android.me.lite.R.id.view_action_tips_value);
        unseenIndicator = (ImageView) findViewById(com.dradatro.android.me.lite.R.id.view_action_tips_indicator_unseen);

        // Starts the indicator at scale 0, so it stays invisible until showIndicator grows it.
        resetIndicator();
    }

    public void setValue(int value) {
        this.value = value;
        updateValueViews();
    }

    /**
     * Each cycle slides the badge up while shrinking and fading it, bumps the value at the
     * midpoint, then brings it back from below. Example: value 2 and count 5 give pendingBounces
     * 3, so after the 1 s delay three 300 ms cycles run back to back, showing 3, 4 and 5. With
     * count at or below value the cycle still runs once after the delay but leaves the value
     * unchanged.
     */
    public void playBounceAnimation(final int count, final boolean repeat) {
        animationPending = false;

        AnimatorSet down = new AnimatorSet();
        down.playTogether(
                ObjectAnimator.ofFloat(valueText, View.TRANSLATION_Y, 0, -offsetY),
                ObjectAnimator.ofFloat(valueText, View.SCALE_X, 1, 0.5f),
                ObjectAnimator.ofFloat(valueText, View.SCALE_Y, 1, 0.5f),
                ObjectAnimator.ofFloat(valueText, View.ALPHA, 1, 0)
        );
        down.setDuration(150);
        down.setInterpolator(new AccelerateInterpolator());
        down.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The guard stops counting at the target, so extra cycles never push value past
                // count.
                if (value < count) {
                    value++;
                    updateValueViews();
                }
            }
        });

        AnimatorSet up = new AnimatorSet();
        up.playTogether(
                ObjectAnimator.ofFloat(valueText, View.TRANSLATION_Y, offsetY, 0),
                ObjectAnimator.ofFloat(valueText, View.SCALE_X, 0.5f, 1),
                ObjectAnimator.ofFloat(valueText, View.SCALE_Y, 0.5f, 1),
                ObjectAnimator.ofFloat(valueText, View.ALPHA, 0, 1)
        );
        up.setDuration(150);
        up.setInterpolator(new DecelerateInterpolator());

        // Cycle count taken from the value before any increment; the sequence listener reads and
        // decrements it.
        pendingBounces = count - value;

        final AnimatorSet sequence = new AnimatorSet();
        sequence.playSequentially(down, up);

        sequence.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pendingBounces--;
                if (pendingBounces > 0) {
                    // Only the first cycle waits the 1000 ms delay; restarts clear it so later
                    // cycles follow at once.
                    sequence.setStartDelay(0);
                    sequence.start();
                } else {
                    if (repeat) {
                        showIndicator(true);
                    }
                }
            }
        });
        sequence.setStartDelay(1000);
        sequence.start();
    }

    public void resetIndicator() {
        unseenIndicator.setScaleX(0);
        unseenIndicator.setScaleY(0);
    }

    /**
     * With false the indicator is set straight to full scale without animation. With true, after a
     * 250 ms delay it grows from 0 to 1 over 250 ms, then pulses its alpha down to 0.9 and its
     * scale to 0.8 and back, 500 ms per pulse, played twice.
     */
    public void showIndicator(boolean show) {
        if (!show) {
            unseenIndicator.setScaleX(1f);
            unseenIndicator.setScaleY(1f);
        } else {

            AnimatorSet scale = new AnimatorSet();
            scale.playTogether(
                    ObjectAnimator.ofFloat(unseenIndicator, View.SCALE_X, 0, 1),
                    ObjectAnimator.ofFloat(unseenIndicator, View.SCALE_Y, 0, 1)
            );
            scale.setDuration(250);
            scale.setInterpolator(Interpolators.getDefaultInterpolator());

            ObjectAnimator fade = ObjectAnimator.ofFloat(unseenIndicator, View.ALPHA, 1, 0.9f, 1);
            fade.setRepeatMode(ValueAnimator.RESTART);
            fade.setRepeatCount(1);

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(unseenIndicator, View.SCALE_X, 1, 0.8f, 1);
            scaleX.setRepeatMode(ValueAnimator.RESTART);
            scaleX.setRepeatCount(1);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(unseenIndicator, View.SCALE_Y, 1, 0.8f, 1);
            scaleY.setRepeatMode(ValueAnimator.RESTART);
            scaleY.setRepeatCount(1);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(fade, scaleX, scaleY);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.setDuration(500);

            AnimatorSet finalSet = new AnimatorSet();
            finalSet.playSequentially(scale, animatorSet);
            finalSet.setStartDelay(250);
            finalSet.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (offsetY == 0) {
            // Computed once; later measures skip this block unless the quotient came out 0 for a
            // badge under 4 px tall.
            offsetY = valueText.getMeasuredHeight() / 4;

            if (animationPending) {
                playBounceAnimation(pendingCount, pendingRepeat);
            }
        }
    }

    /**
     * Zero hides the badge and shows the ic_tips image; any other value, negative included, shows
     * the number with the ic_tips_empty image.
     */
    private void updateValueViews() {
        if (value == 0) {
            valueText.setVisibility(GONE);
            icon.setImageResource(com.dradatro.android.me.lite.R.drawable.ic_tips);
        } else {
            valueText.setText(String.valueOf(value));
            valueText.setVisibility(VISIBLE);
            icon.setImageResource(com.dradatro.android.me.lite.R.drawable.ic_tips_empty);
        }
    }

}
