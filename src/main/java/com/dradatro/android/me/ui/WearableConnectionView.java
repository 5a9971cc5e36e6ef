/*
 * Shows a wearable-to-app connection diagram: two icons joined by lines, with a middle slot that
 * flips between a progress dot indicator and a done marker. setConnectionState drives a two-step
 * flip. First, both middle views rotate out to 90 degrees. When the progress view's rotation ends,
 * the shared listener rotates the matching view back in from -90 and sets the icon and line color
 * for the state stored at that moment. NOT_FOUND only swaps the wearable image and has no second
 * step.
 */
package com.dradatro.android.me.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import app.core.DotIndicatorView;

public class WearableConnectionView extends RelativeLayout {

    /**
     * Shared by every instance and used to ease both rotate-out animations.
     */
    private static final TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();

    @BindView(R.id.view_wearable_connection_connection_state_icon)
    ImageView stateIcon;

    @BindView(R.id.view_wearable_connection_connect_line_left)
    View lineLeft;

    @BindView(R.id.view_wearable_connection_app_icon)
    View appIcon;

    @BindView(R.id.view_wearable_connection_connect_line_right)
    View lineRight;

    @BindView(R.id.view_wearable_connection_connect_done)
    View doneContainer;

    @BindView(R.id.view_wearable_connection_connect_progress)
    DotIndicatorView connectProgress;

    @BindView(R.id.view_wearable_connection_wearable_icon)
    ImageView wearableImage;

    @BindView(R.id.view_wearable_connection_wearable_not_found)
    ImageView wearableNotFoundImage;

    /**
     * The state the end-of-animation handler acts on. After resetConnectionState it is null, and
     * the handler then does nothing.
     */
    private ConnectionState connectionState;

    private Animator.AnimatorListener animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(final Animator animation) {
            super.onAnimationEnd(animation);

            // The state is read when the animation ends, not when it starts, so a later
            // setConnectionState made before the flip finishes decides what is shown.
            if (connectionState == null) {
                return;
            }

            // NOT_FOUND has no case here, so after a change to it both middle views stay rotated
            // out at 90 degrees.
            switch (connectionState) {
                case CONNECTING:
                    connectProgress.setRotationX(-90);
                    // Removes the listener from this rotate-in so its end does not run the handler
                    // a second time.
                    connectProgress.animate().rotationX(0).setListener(null);
                    connectProgress.setVisibility(VISIBLE);
                    doneContainer.setVisibility(INVISIBLE);

                    connectProgress.startAnimation();
                    break;
                case CONNECTED:
                    doneContainer.setRotationX(-90);
                    doneContainer.animate().rotationX(0);
                    connectProgress.setVisibility(INVISIBLE);
                    doneContainer.setVisibility(VISIBLE);
                    connectProgress.stopAnimation();

                    // The connected and error cases differ only in the state icon and the line
                    // color.
                    stateIcon.setImageResource(R.drawable.img_connect_connected);
                    setLineBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_connect));
                    break;
                case ERROR:
                    doneContainer.setRotationX(-90);
                    doneContainer.animate().rotationX(0);
                    connectProgress.setVisibility(INVISIBLE);
                    doneContainer.setVisibility(VISIBLE);
                    connectProgress.stopAnimation();

                    stateIcon.setImageResource(R.drawable.img_orbitconnect_error);
                    setLineBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_connect));
                    break;
            }
        }
    };

    public WearableConnectionView(final Context context) {
        this(context, null);
    }

    public WearableConnectionView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableConnectionView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final View rootView = LayoutInflater.from(context).inflate(R.layout.view_wearable_connection, this);
        // In the layout editor the fields stay null and only the inflated layout is shown.
        if (!isInEditMode()) {
            ButterKnife.bind(this, rootView);
        }
    }

    public void setOrbitConnectionStateIcon(final int resource) {
        stateIcon.setImageResource(resource);
    }

    public void setWearableImage(final int resource) {
        wearableImage.setImageResource(resource);
    }

    public void setLineBackgroundColor(final int color) {
        lineLeft.setBackgroundColor(color);
        lineRight.setBackgroundColor(color);
    }

    /**
     * Clears the state without animating. The next setConnectionState then counts as a change even
     * if it repeats the old state, and a flip still in progress ends with no second step.
     */
    public void resetConnectionState() {
        this.connectionState = null;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(final ConnectionState connectionState) {
        // Setting the same state again only reassigns it, while a changed state restarts the flip
        // from 0 degrees. Example: going from CONNECTING to CONNECTED, both views rotate 0 to 90,
        // then the done marker turns -90 to 0 and the lines turn green.
        if (connectionState != this.connectionState) {
            wearableImage.setVisibility(connectionState == ConnectionState.NOT_FOUND ? INVISIBLE : VISIBLE);
            wearableNotFoundImage.setVisibility(connectionState == ConnectionState.NOT_FOUND ? VISIBLE : INVISIBLE);
            connectProgress.setRotationX(0);
            doneContainer.setRotationX(0);
            // Only the progress rotation carries the listener, so the second step runs once per
            // change, keyed to the end of this view's animation.
            connectProgress.animate().rotationX(90).setInterpolator(interpolator).setListener(animationListener);
            doneContainer.animate().setInterpolator(interpolator).rotationX(90);
        }
        this.connectionState = connectionState;
    }

    public View getAppIcon() {
        return appIcon;
    }

    public enum ConnectionState {
        CONNECTING,
        CONNECTED,
        ERROR,
        NOT_FOUND;
    }

}
