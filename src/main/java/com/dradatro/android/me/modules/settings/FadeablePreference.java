/*
 * A preference row that runs its click listener as soon as a finger touches down, and that can
 * animate its row in or out. onBindViewHolder keeps the bound row view and installs handleTouch on
 * it through the instrumentation wrapper. setFadeIn then animates that stored view, so calling it
 * before the first bind only records the flag.
 */
package com.dradatro.android.me.modules.settings;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

@Instrumented
public class FadeablePreference extends Preference {

    /**
     * Row view from the latest bind; null until then, and replaced on every rebind since the list
     * can reuse row views.
     */
    private View itemView;
    private boolean fadeIn = true;

    public FadeablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeablePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        itemView = holder.itemView;
        super.onBindViewHolder(holder);
        View v = itemView;
        View.OnTouchListener listener = this::handleTouch;
        if (!(v instanceof View)) {
            v.setOnTouchListener(listener);
        } else {
            ViewInstrumentation.setOnTouchListener(v, listener);
        }
    }

    public boolean handleTouch(View view, MotionEvent ev) {
        // On touch down with a click listener set, the listener runs and the event is consumed, so
        // the row's own touch handling does not see that down. Other actions, or a missing
        // listener, return false and leave the event to the view.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getOnPreferenceClickListener() != null) {
                    getOnPreferenceClickListener().onPreferenceClick(this);
                    return true;
                }
                break;
        }
        return false;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        if (itemView != null) {
            if (fadeIn) {
                // The row is set to alpha 1 so the animation alone controls how visible it is.
                itemView.setAlpha(1f);
                // The 200 ms start offset delays the fade-in; alpha is set to 1 again at the end
                // because a view animation does not change the alpha property.
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.preference_fade_in);
                anim.setStartOffset(200L);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        itemView.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                itemView.startAnimation(anim);
            } else {
                itemView.setAlpha(1f);
                // The row starts fully opaque; since the animation leaves the alpha property
                // alone, onAnimationEnd sets it to 0 to keep the row invisible, or it would snap
                // back to full view.
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.preference_fade_out);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        itemView.setAlpha(0f);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                itemView.startAnimation(anim);
            }
        }
    }
}
