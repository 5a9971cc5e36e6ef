/*
 * Shows a connection state by flipping between a progress indicator and a done container around
 * the X axis. setConnectionState turns both views edge-on (rotationX 0 to 90) and records the new
 * state. When the progress view's flip-out ends, the shared listener reads the recorded state and
 * flips the matching view back in from -90 to 0. It then starts or stops the indicator, and for
 * CONNECTED or ERROR it swaps the state icon and tints both connector lines.
 */
package com.dradatro.android.me.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dradatro.android.me.lite.R;

public class OrbitConnectionView extends RelativeLayout
{
	public static enum ConnectionState
	{
		CONNECTING, CONNECTED, ERROR
	}

	/**
	 * One instance is shared by every view of this class and set on both flip-out animations. Each
	 * view's property animator keeps it for the flip-in that follows.
	 */
	private static final TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();

	@InjectView(R.id.orbit_connect_state_icon)
	ImageView stateIcon;
	@InjectView(R.id.orbit_connect_line_left)
	View lineLeft;
	@InjectView(R.id.orbit_connect_mobile)
	View mobileImage;
	@InjectView(R.id.orbit_connect_line_right)
	View lineRight;
	@InjectView(R.id.orbit_connect_done)
	View doneContainer;
	@InjectView(R.id.orbit_connect_progress)
	OrbitConnectingIndicator connectProgress;

	private ConnectionState connectionState;
	/**
	 * Attached only to connectProgress's animator, so it fires once per state change when that
	 * view finishes rotating out. It acts on whatever connectionState holds at that moment, so a
	 * later call made before the end decides which view flips in.
	 */
	private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter()
	{
		@Override
		public void onAnimationEnd(Animator animation)
		{
			super.onAnimationEnd(animation);

			switch (connectionState)
			{
				case CONNECTING:
					connectProgress.setRotationX(-90f);
					// Clearing the listener keeps this flip-in from calling onAnimationEnd again
					// and restarting the sequence.
					connectProgress.animate().rotationX(0f).setListener(null);
					connectProgress.setVisibility(VISIBLE);
					doneContainer.setVisibility(INVISIBLE);

					connectProgress.startAnimation();
					break;
				case CONNECTED:
					doneContainer.setRotationX(-90f);
					doneContainer.animate().rotationX(0f);
					connectProgress.setVisibility(INVISIBLE);
					doneContainer.setVisibility(VISIBLE);

					connectProgress.stopAnimation();
					stateIcon.setImageResource(R.drawable.img_orbitconnect_connected);
					setLineBackgroundColor(getResources().getColor(R.color.green_connect));
					break;
				case ERROR:
					doneContainer.setRotationX(-90f);
					doneContainer.animate().rotationX(0f);
					connectProgress.setVisibility(INVISIBLE);
					doneContainer.setVisibility(VISIBLE);

					connectProgress.stopAnimation();
					stateIcon.setImageResource(R.drawable.img_orbitconnect_error);
					setLineBackgroundColor(getResources().getColor(R.color.red_connect));
					break;
			}
		}
	};

	public OrbitConnectionView(Context context)
	{
		super(context);
		initView(context);
	}

	public OrbitConnectionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public OrbitConnectionView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.view_orbit_connection, this);
		ButterKnife.inject(this, view);
	}

	public void setOrbitConnectionStateIcon(int resId)
	{
		stateIcon.setImageResource(resId);
	}

	public void setLineBackgroundColor(int color)
	{
		lineLeft.setBackgroundColor(color);
		lineRight.setBackgroundColor(color);
	}

	public void setConnectionState(ConnectionState state)
	{
		// Repeating the current state does nothing. The field starts null, so the first non-null
		// state always animates.
		if (state != this.connectionState)
		{
			connectProgress.setRotationX(0f);
			doneContainer.setRotationX(0f);
			connectProgress.animate().rotationX(90f).setInterpolator(interpolator).setListener(animatorListener);
			doneContainer.animate().setInterpolator(interpolator).rotationX(90f);

			this.connectionState = state;
		}
	}

	public View getImageView()
	{
		return mobileImage;
	}
}
