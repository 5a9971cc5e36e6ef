/*
 * Layout holding an OrbitConnectingIndicator, whose field the generated injector fills in. It ties
 * connectingAnimator to window attachment: the animator is started when the view is attached and
 * cancelled when it is detached, so the animation runs only while the view is attached.
 */
package com.dradatro.android.me.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.dradatro.android.me.lite.R;

public class OrbitConnectingImageView extends RelativeLayout {

    @InjectView(R.id.orbit_connecting_indicator)
    OrbitConnectingIndicator indicator;
    private ValueAnimator connectingAnimator;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        connectingAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        connectingAnimator.cancel();
    }

    protected OrbitConnectingImageView() {
        super(null);
    }

    public OrbitConnectingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
