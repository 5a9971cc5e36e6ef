/*
 * Lays out a vertically draggable bottom sheet, with an image pinned directly above the sheet's
 * top edge, a full-size scrim behind both, and an optional floating button straddling the sheet
 * edge. Subclasses bind the child views and supply the peek height, the button's click listener,
 * and whether a button or scrollable list exists. onLayout derives topOffset, dragRange and
 * peekOffset from the content height. A ViewDragHelper moves only the sheet, and each move updates
 * slideOffset, repositions the image and button, notifies the listener and hides the panel near
 * the bottom. In scrollable subclasses, layout does nothing until show() has found the tagged
 * scrollable view.
 */
package app.core;

import android.support.design.widget.FloatingActionButton;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;

@Instrumented
public abstract class DraggableImagePanel extends ViewGroup {
    /**
     * Created in onFinishInflate, after bindViews has set the sheetView its callback captures.
     */
    protected ViewDragHelper dragHelper;
    protected OnViewMoveListener moveListener;
    protected View sheetView;
    protected FloatingActionButton floatingButton;
    protected ImageView imageView;
    protected Fragment fragment;
    protected View scrim;
    protected View scrollableView;
    /**
     * Upper bound for the image height in pixels. Every constructor reads it from resources, and
     * setMaxImageHeight replaces it for the next measure.
     */
    protected int maxImageHeight;
    /**
     * When true, the sheet's peek offset is 0 and its top sits below an image of capped height,
     * and all release thresholds shrink to 30 percent.
     */
    protected boolean peekFixed;
    // offset of the sheet relative to its drag range, 1 means fully moved down
    protected float slideOffset = 0f;
    // tracks the top of the screen that the sheet is inset from
    protected int topOffset;
    /**
     * Starts true. animateButton sets it to false when it shrinks the button and back to true when
     * it restores it, so it is true while the button is at full scale.
     */
    protected boolean buttonHidden = true;
    // tracks how far up the bottom sheet displays
    protected int peekOffset;
    // the total vertical range that the sheet travels
    protected int dragRange;
    /**
     * Y of the last ACTION_DOWN, or -1 after an up or cancel. It gives drag direction and distance
     * before the helper has captured the sheet.
     */
    protected float touchStartY = -1;

    public DraggableImagePanel(Context context) {
        super(context);
        initMaxHeight();
    }

    public DraggableImagePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMaxHeight();
    }

    public DraggableImagePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMaxHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound before the helper is built because the drag callback compares against
        // sheetView.
        bindViews();

        createDragHelper();
    }

    protected void initMaxHeight() {
        maxImageHeight = getResources().getDimensionPixelSize(AppResources.Dimen.maxImageHeight);
    }

    protected abstract void bindViews();

    protected void createDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the sheet can be captured; the image and button follow it through
                // onViewPositionChanged.
                return child == sheetView;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // The sheet's top is kept between the inset top (padding plus topOffset) and
                // getHeight(), where the sheet is entirely off the bottom.
                final int topBound = getPaddingTop() + topOffset;
                final int bottomBound = getHeight();
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // get offset of the sheet relative to the drag range
                slideOffset = ((float) (top - topOffset) / dragRange);

                // The button stays centred on the sheet edge, but its translation is floored so
                // its top never rises above the status bar. Once the edge passes that floor the
                // button shrinks away, and it grows back when the edge drops below it again.
                if (isFloatingButtonPresent()) {
                    floatingButton.setTranslationY(Math.max(top - floatingButton.getTop() - floatingButton.getHeight() / 2,
                            -floatingButton.getTop() + DeviceInfoSource.getStatusBarHeight(getContext())));

                    if (top - floatingButton.getTop() - floatingButton.getHeight() / 2
                            < -floatingButton.getTop() + DeviceInfoSource.getStatusBarHeight(getContext())) {
                        animateButton(true);
                    } else {
                        animateButton(false);
                    }
                }

                // move the image along with the sheet
                imageView.setTranslationY((float) (top - imageView.getTop() - imageView.getHeight()) * getHeight() / (getHeight() - imageView.getTop() - imageView.getHeight()));

                if (moveListener != null) {
                    // Example: height 2000 and topOffset 200 give dragRange 1800; with top 1100
                    // the listener gets 700 and slideOffset 0.5.
                    moveListener.onSlide(dragRange - top, slideOffset);
                }

                // Within 1 percent of the bottom the sheet counts as dismissed, and hide() then
                // takes its second branch, which only fades the scrim and image.
                if (slideOffset >= .99f) {
                    hide();
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Chooses a resting top from the fling direction and how far down the sheet is:
                // off-screen, at the peek, lowered by half a button, or back at the top. peekFixed
                // scales every threshold to 30 percent. Example: dragging down with slideOffset
                // 0.3 and peekFixed false passes 0.1 but not 0.5, so the sheet settles at top plus
                // peekOffset.
                int top = getPaddingTop() + topOffset;
                float multiplier = peekFixed ? .3f : 1f;
                float buttonHeight = isFloatingButtonPresent() ? floatingButton.getHeight() / 2 : 0;

                if (yvel > 0) { // moving down
                    if (slideOffset > .5f * multiplier) {
                        top += getHeight();
                    } else if (slideOffset > .1f * multiplier) {
                        top += peekOffset;
                    } else if (slideOffset > .05f * multiplier) {
                        top += buttonHeight;
                    }
                } else if (yvel < 0) { // moving up
                    if (slideOffset > .5f * multiplier) {
                        top += peekOffset;
                    } else if (slideOffset > .15f * multiplier) {
                        top += buttonHeight;
                    }
                } else {
                    if (slideOffset > .75f * multiplier) {
                        top += getHeight();
                    } else if (slideOffset > .25f * multiplier) {
                        top += peekOffset;
                    } else if (slideOffset > .05f * multiplier) {
                        top += buttonHeight;
                    }
                }

                // This call only starts the settle; computeScroll keeps advancing it on each
                // frame.
                if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
                    ViewCompat.postInvalidateOnAnimation(DraggableImagePanel.this);
                }
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // Stays 0 until the first layout computes it.
                return dragRange;
            }
        });
    }

    @Override
    protected void onDraw(Canvas c) {
        // keep settling the sheet while drawing
        dragHelper.continueSettling(true);
        super.onDraw(c);
    }

    private boolean slideTo(float slideOffset) {
        // Converts a fraction of dragRange into a sheet top. Example: resetScroll passes 1/3, so
        // with no padding, topOffset 200 and dragRange 1800 the sheet slides to 800.
        int top = (int) (getPaddingTop() + topOffset + slideOffset * dragRange);

        if (dragHelper.smoothSlideViewTo(sheetView, sheetView.getLeft(), top)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The panel takes the full size the parent offers, whatever the spec mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getMeasuredHeight();

        if (isFloatingButtonPresent()) {
            measureChild(floatingButton, widthMeasureSpec, heightMeasureSpec);
        }

        // measure child views before using measured heights for determining offsets
        measureChild(scrim, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The image may be any height up to the panel's; getClampedImageHeight caps it afterwards.
        measureChild(imageView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));

        // if the image has no height yet, use the maximum image height
        int cappedImageHeight = peekFixed && imageView.getMeasuredHeight() == 0
                ? maxImageHeight : getClampedImageHeight();
        // This local topOffset shadows the field and only sizes the sheet, which is measured as
        // exactly the panel height minus it; onLayout computes the field itself.
        final int topOffset = peekFixed ? cappedImageHeight : getStatusBarHeight();
        measureChild(sheetView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - topOffset, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // In scrollable subclasses, layout is skipped until show() has found the scrollable view,
        // because the content height is read from that view's parent.
        if (hasScrollableContent() && scrollableView == null) {
            return;
        }

        int cappedImageHeight = peekFixed && imageView.getMeasuredHeight() == 0
                ? maxImageHeight : getClampedImageHeight();

        final int topOffset = peekFixed ? cappedImageHeight : getStatusBarHeight();
        int availableHeight = getHeight() - topOffset;

        // When content is not scrollable, the height comes from the fragment's root view, so the
        // subclass has to set fragment by then.
        int contentHeight = hasScrollableContent() ? ((View) scrollableView.getParent()).getMeasuredHeight() : fragment.getView().getMeasuredHeight();

        // The sheet is never taller than its content, so short content pushes topOffset down.
        // Example: height 2000, offset 100 and content 1200 give availableHeight 1900, so
        // topOffset becomes 800 and the sheet is 1200 tall.
        if (contentHeight >= availableHeight) {
            this.topOffset = getHeight() - availableHeight;
        } else {
            this.topOffset = getHeight() - contentHeight;
        }

        final int sheetHeight = getHeight() - this.topOffset;

        // Offsets are recomputed only on a size change or while dragRange is still 0. Any other
        // relayout keeps the current slideOffset, so the sheet stays where it was dragged.
        // Example: peekOffset 600 and dragRange 1800 start slideOffset at 1/3.
        if (changed || dragRange == 0) {
            peekOffset = peekFixed ? 0 : computePeekOffset(sheetHeight);
            dragRange = getHeight() - this.topOffset;
            slideOffset = peekOffset / (float) dragRange;
        }

        scrim.layout(0, 0, getWidth(), getHeight());

        // The sheet's top in panel coordinates; the image and button are placed relative to it.
        final int sheetTop = (int) (slideOffset * dragRange) + this.topOffset;

        sheetView.layout(getPaddingLeft(), sheetTop, getWidth() - getPaddingRight(),
                sheetTop + sheetHeight);

        // place the image directly above the sheet
        imageView.layout(getPaddingLeft(), sheetTop - cappedImageHeight, getWidth() - getPaddingRight(), sheetTop);
        // Drag translations are cleared because this layout already places the views at the
        // sheet's current position.
        imageView.setTranslationY(0);

        if (isFloatingButtonPresent()) {
            // The button sits at the right edge, vertically centred on the sheet's top.
            int left = getWidth() - getPaddingRight() - floatingButton.getMeasuredWidth();
            floatingButton.layout(left, sheetTop - floatingButton.getMeasuredHeight() / 2,
                    left + floatingButton.getMeasuredWidth(), sheetTop + floatingButton.getMeasuredHeight() / 2);
            floatingButton.setTranslationY(0);
        }
    }

    @Override
    public void computeScroll() {
        // Runs each frame while settling and requests another frame until the helper reports it
        // has finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);

        // An up or cancel ends the gesture: the helper is reset and the recorded start Y is
        // cleared.
        if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
            dragHelper.cancel();
            touchStartY = -1;
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            touchStartY = event.getY();
        }

        // try capturing the view
        if (!dragHelper.isViewUnder(sheetView, (int) event.getX(), (int) event.getY())) {
            return false;
        }

        // don't capture the view if the sheet is at the top and the list can still scroll up
        if (slideOffset == 0 && touchStartY < event.getY() && hasScrollableContent()
                && scrollableView.canScrollVertically(-1) && exceedsTouchSlop(event)) {
            return false;
        }

        // Any exception from the helper is swallowed and treated as not intercepting, so the touch
        // falls through to the children.
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean exceedsTouchSlop(MotionEvent event) {
        // Only vertical travel since ACTION_DOWN counts; horizontal movement never exceeds the
        // slop.
        return Math.abs(touchStartY - event.getY()) > dragHelper.getTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // A tap released within slop outside both the image and the sheet dismisses the panel.
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP && !dragHelper.isViewUnder(imageView, (int) event.getX(), (int) event.getY())
                    && !dragHelper.isViewUnder(sheetView, (int) event.getX(), (int) event.getY()) && !exceedsTouchSlop(event)) {
                hide();
            }

            // Runs after the dismiss check so the helper still receives the up event. Errors are
            // swallowed, and every event is consumed.
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            // ignore
        }

        return true;
    }

    /**
     * Shows the sheet and animates it in from the bottom of the view.
     */
    public void show() {
        // look up the scrollable view inside the sheet
        if (hasScrollableContent()) {
            // The subclass layout has to tag its scrollable child "scrollable"; otherwise
            // scrollableView stays null and onLayout keeps returning early.
            scrollableView = sheetView.findViewWithTag("scrollable");
        }

        requestLayout();
        sheetView.setVisibility(View.VISIBLE);
        // The sheet starts pushed below the bottom edge, then animates its translation to 0 so it
        // slides up into its laid-out place.
        sheetView.setTranslationY(getHeight() - sheetView.getTop());
        if (isFloatingButtonPresent()) {
            floatingButton.setVisibility(View.VISIBLE);
            floatingButton.setScaleX(0);
            floatingButton.setScaleY(0);
            OnClickListener onClickListener = createButtonClickListener();
            if (!(floatingButton instanceof View)) {
                floatingButton.setOnClickListener(onClickListener);
            } else {
                ViewInstrumentation.setOnClickListener((View) floatingButton, onClickListener);
            }
        }
        scrim.setAlpha(0);
        scrim.setVisibility(View.VISIBLE);
        sheetView.animate()
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (isFloatingButtonPresent()) {
                            // The button pops in with an overshoot only after the sheet has
                            // arrived.
                            floatingButton.animate().scaleX(1).scaleY(1).setInterpolator(new OvershootInterpolator()).setListener(null);
                        }
                    }
                });
        scrim.animate()
                .alpha(0.6f)
                .setListener(null);
        // The image starts one image height lower and transparent, then rises and fades in after a
        // 100 ms delay.
        imageView.setTranslationY(imageView.getHeight());
        imageView.setAlpha(0);
        imageView.animate()
                .translationY(0)
                .alpha(1)
                .setStartDelay(100);
    }

    public void hide() {
        // A sheet still on screen first shrinks the button over 150 ms and then slides out. A
        // sheet already dragged to the bottom only needs the scrim faded before onSheetHidden.
        if (slideOffset < .99f) {
            if (isFloatingButtonPresent()) {
                floatingButton.animate()
                        .scaleX(0)
                        .scaleY(0)
                        .setDuration(150)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                hideSheet();
                            }
                        });
            } else {
                hideSheet();
            }
            imageView
                    .animate()
                    .translationY(imageView.getHeight())
                    .alpha(0);
        } else {
            scrim.animate()
                    .alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            onSheetHidden();
                        }
                    });

            imageView.animate()
                    .translationY(imageView.getHeight())
                    .alpha(0);
        }
    }

    protected void hideSheet() {
        sheetView.animate()
                .translationY(getHeight() - getTop())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        onSheetHidden();
                    }
                });

        scrim.animate()
                .alpha(0)
                .setListener(null);
    }

    protected void onSheetHidden() {
        if (sheetView != null) {
            // Invisible rather than gone, so the children still take part in measure and layout.
            sheetView.setVisibility(INVISIBLE);
            if (isFloatingButtonPresent()) {
                floatingButton.setVisibility(View.INVISIBLE);
            }
            scrim.setVisibility(View.INVISIBLE);
        }
        if (moveListener != null) {
            moveListener.onSheetHidden();
        }
    }

    protected void animateButton(boolean hide) {
        // An animation starts only on a state change, so repeated drag callbacks in the same zone
        // do not restart it.
        if (buttonHidden && hide) {
            buttonHidden = false;
            floatingButton
                    .animate()
                    .scaleX(0)
                    .scaleY(0)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(150);
        } else if (!buttonHidden && !hide) {
            buttonHidden = true;
            floatingButton
                    .animate()
                    .scaleX(1)
                    .scaleY(1)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(150);
        }
    }

    // computes the peek offset for the given sheet height
    abstract protected int computePeekOffset(int sheetHeight);

    protected int getStatusBarHeight() {
        return DeviceInfoSource.getStatusBarHeight(getContext());
    }

    protected int getClampedImageHeight() {
        // Clamps the measured height to the range from the status bar height to maxImageHeight.
        // Example: with status bar 72 and max 600, a 0-height image gives 72 and a 900 image gives
        // 600.
        return Math.min(Math.max(imageView.getMeasuredHeight(), getStatusBarHeight()), maxImageHeight);
    }

    public void setOnViewMoveListener(OnViewMoveListener listener) {
        moveListener = listener;
    }

    public void resetScroll() {
        if (hasScrollableContent()) {
            scrollableView.scrollTo(0, 0);
        }
        // Scrolls the list back to its start and slides the sheet one third of the way down its
        // range (0.5 / 1.5).
        slideTo(.5f / 1.5f);
    }

    protected abstract boolean hasScrollableContent();

    protected abstract OnClickListener createButtonClickListener();

    protected abstract boolean isFloatingButtonPresent();

    public void setMaxImageHeight(int height) {
        maxImageHeight = height;
    }

    public interface OnViewMoveListener {
        /**
         * translationY is dragRange minus the sheet top; slideOffset runs from 0 at the top of the
         * range to 1 at the bottom.
         */
        void onSlide(int translationY, float slideOffset);

        void onSheetHidden();
    }
}
