/*
 * Plays a looping pulse behind an image. Two circles each grow from scale 0 to 2.5 while fading
 * from opaque to transparent over 1000 ms. All four animators run in one AnimatorSet, whose end
 * listener restarts it unless the detached flag is set. startAnimation clears the flag and starts
 * the set; stopAnimation and detaching from the window set the flag and cancel.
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
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dradatro.android.me.lite.R;

public class OrbitSearchView extends RelativeLayout
{

	@InjectView(R.id.orbit_search_outer_circle)
	View searchOuterCircle;
	@InjectView(R.id.orbit_search_inner_circle)
	View searchInnerCircle;
	@InjectView(R.id.orbit_search_image)
	View imageView;
	AnimatorSet animatorSet;
	boolean detached;

	public OrbitSearchView(Context context)
	{
		super(context);
		initView(context);
	}

	public OrbitSearchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public OrbitSearchView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.view_orbit_search, this);
		ButterKnife.inject(this, view);

		// scales a view uniformly on both axes
		Property scaleProperty = new Property(Float.class, "scale")
		{
			// get reads only scaleX, which matches scaleY as long as scaling goes through set.
			@Override
			public Object get(Object object)
			{
				return getScale((View) object);
			}

			@Override
			public void set(Object object, Object value)
			{
				setScale((View) object, (Float) value);
			}

			public Float getScale(View v)
			{
				return v.getScaleX();
			}

			public void setScale(View v, Float scale)
			{
				v.setScaleX(scale);
				v.setScaleY(scale);
			}
		};

		// Both circles start transparent and at zero size, so nothing shows until the first pulse
		// runs.
		searchOuterCircle.setAlpha(0f);
		searchOuterCircle.setScaleX(0f);
		searchOuterCircle.setScaleY(0f);
		searchInnerCircle.setAlpha(0f);
		searchInnerCircle.setScaleX(0f);
		searchInnerCircle.setScaleY(0f);

		ObjectAnimator scalePulseAnimatorOuter = ObjectAnimator.ofFloat(searchOuterCircle, scaleProperty, 0f, 2.5f);
		scalePulseAnimatorOuter.setDuration(1000);
		scalePulseAnimatorOuter.setInterpolator(new DecelerateInterpolator());

		// Only the outer circle's two animators carry this delay. Each cycle the inner pulse leads
		// by 400 ms, and the set ends after 400 + 1000 = 1400 ms.
		scalePulseAnimatorOuter.setStartDelay(400);
		ObjectAnimator alphaPulseAnimatorOuter = ObjectAnimator.ofFloat(searchOuterCircle, View.ALPHA, 1f, 0f);
		alphaPulseAnimatorOuter.setDuration(1000);
		alphaPulseAnimatorOuter.setStartDelay(400);

		ObjectAnimator scalePulseAnimatorInner = ObjectAnimator.ofFloat(searchInnerCircle, scaleProperty, 0f, 2.5f);
		scalePulseAnimatorInner.setDuration(1000);
		scalePulseAnimatorInner.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator alphaPulseAnimatorInner = ObjectAnimator.ofFloat(searchInnerCircle, View.ALPHA, 1f, 0f);
		alphaPulseAnimatorInner.setDuration(1000);


		animatorSet = new AnimatorSet();
		animatorSet.playTogether(scalePulseAnimatorInner, alphaPulseAnimatorInner, alphaPulseAnimatorOuter, scalePulseAnimatorOuter);
		// Restarting from the end callback makes the pulse loop with no gap; the detached check is
		// the only thing that breaks the loop.
		animatorSet.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				if (!detached)
				{
					animatorSet.start();
				}
			}
		});
	}

	public void startAnimation()
	{
		detached = false;
		animatorSet.start();
	}

	public void stopAnimation()
	{
		// The flag must be set before cancel, because cancelling an AnimatorSet also calls
		// onAnimationEnd, which would otherwise start the set again.
		detached = true;
		animatorSet.cancel();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		detached = true;
		stopAnimation();
	}

	public View getImageView()
	{
		return imageView;
	}
}
