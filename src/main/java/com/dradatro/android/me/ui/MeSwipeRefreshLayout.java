/*
 * Wraps a single child and lets the user pull that child down when a separately set scroll target
 * is at its top, reporting progress through OnRefreshListener. onInterceptTouchEvent decides
 * whether a gesture belongs to the pull and feeds it to onTouchEvent. onTouchEvent measures the
 * drag from the stored down event, moves the child through moveSpinner and fires the listener, and
 * animateToStart slides the child back. thresholdReached, returningToStart and downEvent carry the
 * gesture state between calls. setScrollTarget has to be called before the first touch, because
 * both scroll checks read that view.
 */
package com.dradatro.android.me.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class MeSwipeRefreshLayout extends ViewGroup {

    private View childView;
    private OnRefreshListener listener;
    /**
     * Set on the first move past touchSlop and cleared on a full trigger or on release; while it
     * is set, releasing the finger fires onRefresh.
     */
    boolean thresholdReached;
    int touchSlop;
    MotionEvent downEvent;
    /**
     * Blocks drag handling while the child returns; only a new ACTION_DOWN in
     * onInterceptTouchEvent clears it.
     */
    boolean returningToStart;
    int animationDuration;
    final DecelerateInterpolator returnInterpolator;
    final AccelerateInterpolator triggerInterpolator;
    final Interpolator pullInterpolator = new DecelerateInterpolator();
    /**
     * -1 means not yet computed; ensureTarget fills it in once the parent has a height.
     */
    float totalDragDistance = -1f;
    float initialDownY;
    private View scrollTarget;

    static final int[] enabledAttrs = {android.R.attr.enabled};

    public MeSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MeSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        setWillNotDraw(false);

        returnInterpolator = new DecelerateInterpolator();
        triggerInterpolator = new AccelerateInterpolator(1.5f);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, enabledAttrs);
        setEnabled(typedArray.getBoolean(0, true));
        typedArray.recycle();
    }

    private void animateToStart() {
        returningToStart = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(childView, "translationY", childView.getTranslationY(), 0f);
        animator.setDuration(animationDuration);
        animator.setInterpolator(returnInterpolator);
        animator.start();
    }


    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    private void setTriggerPercentage(float value) {
        if (value != 0f && listener != null) {
            listener.onPullProgress(value);
        }
    }

    private void ensureTarget() {
        if (childView == null) {
            if (getChildCount() > 1 && !isInEditMode()) {
                throw new IllegalStateException("SwipeRefreshLayout can host only one direct child");
            }
            // childView is the view translated while pulling; scrollTarget, set separately, is the
            // view checked for scrolling.
            childView = getChildAt(0);
        }
        if (totalDragDistance == -1) {
            if (getParent() != null && ((View) getParent()).getHeight() > 0) {
                final DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Example: a 1000 px tall parent at density 2 gives min(600, 240) = 240 px of drag
                // to reach the trigger.
                totalDragDistance = (int) Math.min(((View) getParent()).getHeight() * 0.6f, metrics.density * 120);
            }
        }
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        final View child = getChildAt(0);
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop();
        child.layout(childLeft,
                     childTop,
                     width - getPaddingLeft() - getPaddingRight() + childLeft,
                     height - getPaddingTop() - getPaddingBottom() + childTop);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1 && !isInEditMode()) {
            throw new IllegalStateException("SwipeRefreshLayout can host only one direct child");
        }
        if (getChildCount() > 0) {
            getChildAt(0).measure(
                    MeasureSpec.makeMeasureSpec(
                            getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                            getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                            MeasureSpec.EXACTLY));
        }
    }

    public boolean canChildScrollUp() {
        return ViewCompat.canScrollVertically(scrollTarget, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        ensureTarget();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialDownY = event.getY();
        }

        if (returningToStart && event.getAction() == MotionEvent.ACTION_DOWN) {
            returningToStart = false;
        }

        // Touches are treated as a pull only when the down point lies above the scroll target's
        // top or the target cannot scroll further up, so ordinary scrolling inside the content
        // keeps working.
        if (isEnabled() && !returningToStart && (initialDownY < scrollTarget.getTop() || !canChildScrollUp())) {
            result = onTouchEvent(event);
        }

        // here we return true only if we intercept the event
        result = result || super.onInterceptTouchEvent(event);
        return result;
    }

    /**
     * Skipping the super call also means such requests are not passed on to ancestors.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // requests from child views are ignored
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        int actionMasked = event.getAction();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // A copy is kept because the framework may reuse the event object; the copy is
                // recycled on up or cancel.
                downEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_MOVE: {

                if (downEvent != null && !returningToStart) {
                    float eventY = event.getY();
                    float yDiff = eventY - downEvent.getY();
                    if (yDiff > touchSlop) {
                        // Pulling past the full drag distance triggers at once. The child returns,
                        // and thresholdReached is cleared so the later release does not also call
                        // onRefresh.
                        if (yDiff > totalDragDistance) {
                            triggerRefresh();
                            result = true;
                            thresholdReached = false;
                        } else {
                            if (!thresholdReached) {
                                thresholdReached = true;
                                if (listener != null) {
                                    listener.onThresholdReached();
                                }
                            }
                            // Example: a 120 px drag out of 240 gives 0.5, which the accelerate
                            // interpolator with factor 1.5 reports as 0.5³ = 0.125.
                            setTriggerPercentage(triggerInterpolator.getInterpolation(yDiff / totalDragDistance));
                            moveSpinner((int) yDiff);
                            result = true;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (downEvent != null) {
                    downEvent.recycle();
                    downEvent = null;
                }
                // Releasing after the threshold, but short of a full trigger, starts the refresh
                // and returns the child.
                if (thresholdReached) {
                    thresholdReached = false;
                    returningToStart = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                    animateToStart();
                }
                break;
            }
        }
        return result;
    }

    /**
     * animateToStart sets returningToStart, which keeps any further moves in the same gesture from
     * acting.
     */
    private void triggerRefresh() {
        animateToStart();
        if (listener != null) {
            listener.onRefreshStarted();
        }
    }

    /**
     * The drag is clamped to 0..totalDragDistance and eased, so the child moves at most half the
     * drag distance. Example: 120 of 240 px gives 1 − 0.5² = 0.75, a translation of 240 × 0.75 ×
     * 0.5 = 90 px.
     */
    private void moveSpinner(float distance) {
        if (distance > totalDragDistance) {
            distance = totalDragDistance;
        } else if (distance < 0f) {
            distance = 0f;
        }

        float interpolation = pullInterpolator.getInterpolation(distance / totalDragDistance);
        childView.setTranslationY(totalDragDistance * interpolation * 0.5f);

    }

    /**
     * Pull callbacks. onThresholdReached fires when a drag first passes touchSlop, onPullProgress
     * receives eased values during the drag, onRefreshStarted fires when the drag passes the full
     * distance, and onRefresh fires on release after the threshold.
     */
    public interface OnRefreshListener {
        public void onRefresh();

        public void onPullProgress(float progress);

        public void onThresholdReached();

        public void onRefreshStarted();
    }

    public View getScrollTarget() {
        return scrollTarget;
    }

    public void setScrollTarget(View scrollTarget) {
        this.scrollTarget = scrollTarget;
    }
}
