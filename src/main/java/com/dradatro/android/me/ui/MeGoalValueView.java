/*
 * Shows a value either on its own or beside a goal, tinted by progress toward the goal, with a
 * "set a goal" prompt when goals apply but none is set. The layout is inflated in the constructor
 * and the views are bound in onFinishInflate. updateVisibility sets hasGoal and goalSet, which
 * applyValues reads, so it must run first. animateValue hands the old and new value and goal to
 * its animator listeners. Both clickable texts forward to the one GoalClickListener.
 */
package com.dradatro.android.me.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.util.GoalColorHelper;
import com.dradatro.android.me.util.LabelFormatter;

import java.util.Locale;

public class MeGoalValueView extends FrameLayout {

    /**
     * Last colour applied to the goal-mode text; it starts at 0, so the first non-zero colour is
     * always applied.
     */
    private int currentColor = 0;
    private int greyColor;
    /**
     * Last value and goal passed to applyValues; animateValue reads them as its starting point.
     */
    int goalValue;
    int maxValue;
    private boolean hasGoal;
    private boolean goalSet;
    private GoalColorHelper goalColorHelper;
    @InjectView(R.id.view_me_goal_value_no_goal)
    protected TextView valueWithoutGoalTextView;
    @InjectView(R.id.view_me_goal_value_with_goal)
    protected TextView valueWithGoalTextView;
    @InjectView(R.id.view_me_goal_goal_value)
    protected TextView goalTextView;
    @InjectView(R.id.view_me_goal_set_a_goal)
    protected TextView setAGoalTextView;
    @InjectView(R.id.view_me_goal_goal_container)
    protected View goalContainer;
    private Context context;
    private GoalClickListener goalClickListener;

    public MeGoalValueView(Context context) {
        this(context, null);
    }

    public MeGoalValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeGoalValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        goalColorHelper = new GoalColorHelper(context);
        greyColor = getResources().getColor(R.color.grey);
        LayoutInflater.from(context).inflate(R.layout.view_me_goal_value, this, true);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this, this);

        // The text is upper-cased with Locale.US and gets two trailing spaces, and the last space
        // is replaced by the spinner image. A text of length n becomes n + 2 with the span on
        // index n + 1.
        String setAGoalText = getResources().getString(R.string.set_a_goal).toUpperCase(Locale.US);
        setAGoalText += "  ";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(setAGoalText);
        Drawable spinner = getResources().getDrawable(R.drawable.img_set_a_goal_spinner);
        spinner.setBounds(0, 0, spinner.getIntrinsicWidth(), spinner.getIntrinsicHeight());
        final ImageSpan span = new ImageSpan(spinner, ImageSpan.ALIGN_BASELINE);
        int indexOfSpinner = setAGoalText.length() - 1;
        stringBuilder.setSpan(span, indexOfSpinner, indexOfSpinner + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setAGoalTextView.setText(stringBuilder, TextView.BufferType.SPANNABLE);
    }

    @OnClick(R.id.view_me_goal_goal_value)
    public void onChangeGoalClicked() {
        if (goalClickListener != null) {
            goalClickListener.onGoalClick();
        }
    }

    @OnClick(R.id.view_me_goal_set_a_goal)
    public void onSetGoalClicked() {
        if (goalClickListener != null) {
            goalClickListener.onGoalClick();
        }
    }

    /**
     * A goal above 0 means a goal is set, and goal mode applies if either a goal is set or overall
     * goals exist. Without goal mode the container is gone and the plain value shows. The two goal
     * texts are enabled only when overall goals exist.
     */
    public void updateVisibility(int value, int goal, boolean hasOverallGoal, int measure) {
        goalSet = goal > 0;
        hasGoal = hasOverallGoal || goalSet;

        goalContainer.setVisibility(hasGoal ? VISIBLE : GONE);
        valueWithoutGoalTextView.setVisibility(hasGoal ? INVISIBLE : VISIBLE);

        if (hasGoal) {
            goalTextView.setVisibility(goalSet ? VISIBLE : INVISIBLE);
            setAGoalTextView.setVisibility(!goalSet ? VISIBLE : GONE);
        }

        goalTextView.setEnabled(hasOverallGoal);
        setAGoalTextView.setEnabled(hasOverallGoal);

    }

    /**
     * Keeps the last goal and changes only the value.
     */
    public void updateValue(int value, int measure) {
        applyValues(value, maxValue, measure);
    }

    /**
     * The colour stays grey unless a goal is set; otherwise it comes from value / goal, so 750 of
     * 1000 gives 0.75.
     */
    public void applyValues(int value, int goal, int measure) {
        goalValue = value;
        maxValue = goal;

        int color = greyColor;

        if (hasGoal) {
            if (goalSet) {
                goalTextView.setText(LabelFormatter.format(context, goal, measure, false));
                color = goalColorHelper.getColor((float) value / (float) goal);
            }
            valueWithGoalTextView.setText(LabelFormatter.format(context, value, measure, false));
        } else {
            valueWithoutGoalTextView.setText(LabelFormatter.format(context, value, measure, false));
        }

        // Only the goal-mode text is recoloured, and only when the colour changes.
        if (color != currentColor) {
            this.valueWithGoalTextView.setTextColor(color);
            currentColor = color;
        }
    }

    /**
     * The animator runs 0 to 1 over 500ms after a 48ms delay. The update listener gets both old
     * and new values to blend, and the end listener gets the final value and goal.
     */
    public void animateValue(int value, int goal, int measure) {
        int oldValue = goalValue;
        int oldGoal = this.maxValue;

        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(500);
        valueAnimator.setStartDelay(48);
        valueAnimator.addUpdateListener(new GoalValueUpdateListener(this, oldValue, value, goal, oldGoal, measure));
        valueAnimator.addListener(new GoalValueAnimationListener(this, value, goal));
        valueAnimator.start();
    }

    public void setOnChangeGoalClickListener(GoalClickListener goalClickListener) {
        this.goalClickListener = goalClickListener;
    }

    public TextView getGoalTextView() {
        return this.goalTextView;
    }

    public interface GoalClickListener {
        public void onGoalClick();

    }

}
