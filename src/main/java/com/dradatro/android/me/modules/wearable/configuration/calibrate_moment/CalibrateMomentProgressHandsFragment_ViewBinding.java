/*
 * Wires the progress fragment's two buttons, by id, to onButtonOnePressed and onButtonTwoPressed,
 * and keeps both views so unbind can detach them. No fragment fields are bound. unbind may run
 * once, and a second call throws IllegalStateException.
 */
package com.dradatro.android.me.modules.wearable.configuration.calibrate_moment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

@Instrumented
public class CalibrateMomentProgressHandsFragment_ViewBinding implements Unbinder
{
    /**
     * Null after unbind; that null is how a repeated unbind is detected.
     */
    private CalibrateMomentProgressHandsFragment target;

    private View buttonOneView;
    private View buttonTwoView;

    @UiThread
    public CalibrateMomentProgressHandsFragment_ViewBinding(final CalibrateMomentProgressHandsFragment target, View source)
    {
        this.target = target;

        // Fails when source lacks the id. The quoted text names the bound method for that failure
        // message.
        View buttonOne = Utils.findRequiredView(source, R.id.fragment_calibrate_moment_progress_hands_button_1, "method 'onButtonOnePressed'");
        buttonOneView = buttonOne;

        // Ignores further clicks until a runnable it posts to the main thread has run.
        DebouncingOnClickListener buttonOneListener = new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onButtonOnePressed();
            }
        };

        // For any non-null view this test is false, so the listener is installed through
        // ViewInstrumentation.setOnClickListener.
        if (!(buttonOne instanceof View))
        {
            buttonOne.setOnClickListener(buttonOneListener);
        }
        else
        {
            ViewInstrumentation.setOnClickListener(buttonOne, buttonOneListener);
        }

        // Button two follows the same lookup and listener steps and calls onButtonTwoPressed.
        View buttonTwo = Utils.findRequiredView(source, R.id.fragment_calibrate_moment_progress_hands_button_2, "method 'onButtonTwoPressed'");
        buttonTwoView = buttonTwo;

        DebouncingOnClickListener buttonTwoListener = new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onButtonTwoPressed();
            }
        };

        if (!(buttonTwo instanceof View))
        {
            buttonTwo.setOnClickListener(buttonTwoListener);
        }
        else
        {
            ViewInstrumentation.setOnClickListener(buttonTwo, buttonTwoListener);
        }
    }

    @CallSuper
    @Override
    public void unbind()
    {
        // Taken into a local first because the field is cleared on the next line.
        CalibrateMomentProgressHandsFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // A null listener stops each button from calling into the fragment after unbind.
        if (!(buttonOneView instanceof View))
        {
            buttonOneView.setOnClickListener((android.view.View.OnClickListener) null);
        }
        else
        {
            ViewInstrumentation.setOnClickListener(buttonOneView, (android.view.View.OnClickListener) null);
        }
        buttonOneView = null;

        if (!(buttonTwoView instanceof View))
        {
            buttonTwoView.setOnClickListener((android.view.View.OnClickListener) null);
        }
        else
        {
            ViewInstrumentation.setOnClickListener(buttonTwoView, (android.view.View.OnClickListener) null);
        }
        buttonTwoView = null;
    }
}
