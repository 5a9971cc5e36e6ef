/*
 * Wires the time-hands fragment's layout. The constructor binds the button container to
 * calibrationButtonsContainer and connects four buttons to onButtonOnePressed through
 * onButtonFourPressed, keeping each button view. unbind may run once: it clears the container
 * field and removes all four listeners, and a second call throws IllegalStateException. While
 * unbound, the fragment's setButtonsEnabled skips its work because the container field is null.
 */
package com.dradatro.android.me.modules.wearable.configuration.calibrate_moment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

@Instrumented
public class CalibrateMomentTimeHandsFragment_ViewBinding implements Unbinder
{
    /**
     * Holds the fragment between construction and unbind; null marks the cleared state.
     */
    private CalibrateMomentTimeHandsFragment target;

    /**
     * Kept here because the fragment has no fields for the four buttons, and unbind needs them to
     * remove the listeners.
     */
    private View buttonOneView;
    private View buttonTwoView;
    private View buttonThreeView;
    private View buttonFourView;

    @UiThread
    public CalibrateMomentTimeHandsFragment_ViewBinding(final CalibrateMomentTimeHandsFragment target, View source)
    {
        this.target = target;

        // The lookup fails when the id is absent or the found view is not a LinearLayout.
        target.calibrationButtonsContainer = Utils.findRequiredViewAsType(source, R.id.fragment_calibrate_moment_time_hands_buttons_container, "field 'calibrationButtonsContainer'", LinearLayout.class);

        // Fails when source lacks the id. The quoted text names the bound method for that failure
        // message.
        View buttonOne = Utils.findRequiredView(source, R.id.fragment_calibrate_moment_time_hands_button_1, "method 'onButtonOnePressed'");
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

        // Button two repeats the same steps and calls onButtonTwoPressed.
        View buttonTwo = Utils.findRequiredView(source, R.id.fragment_calibrate_moment_time_hands_button_2, "method 'onButtonTwoPressed'");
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

        // Button three repeats the same steps and calls onButtonThreePressed.
        View buttonThree = Utils.findRequiredView(source, R.id.fragment_calibrate_moment_time_hands_button_3, "method 'onButtonThreePressed'");
        buttonThreeView = buttonThree;

        DebouncingOnClickListener buttonThreeListener = new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onButtonThreePressed();
            }
        };


        if (!(buttonThree instanceof View))
        {
            buttonThree.setOnClickListener(buttonThreeListener);
        }
        else
        {
            ViewInstrumentation.setOnClickListener(buttonThree, buttonThreeListener);
        }

        // Button four repeats the same steps and calls onButtonFourPressed.
        View buttonFour = Utils.findRequiredView(source, R.id.fragment_calibrate_moment_time_hands_button_4, "method 'onButtonFourPressed'");
        buttonFourView = buttonFour;

        DebouncingOnClickListener buttonFourListener = new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onButtonFourPressed();
            }
        };


        if (!(buttonFour instanceof View))
        {
            buttonFour.setOnClickListener(buttonFourListener);
        }
        else
        {
            ViewInstrumentation.setOnClickListener(buttonFour, buttonFourListener);
        }
    }

    @CallSuper
    @Override
    public void unbind()
    {
        // Copied to a local since the field is cleared on the next line.
        CalibrateMomentTimeHandsFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // With this null, a later setButtonsEnabled call from the activity's delayed runnable has
        // no effect.
        target.calibrationButtonsContainer = null;

        // A null listener detaches each button from the fragment. Each view reference is then
        // dropped.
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

        if (!(buttonThreeView instanceof View))
        {
            buttonThreeView.setOnClickListener((android.view.View.OnClickListener) null);
        }
        else
        {
            ViewInstrumentation.setOnClickListener(buttonThreeView, (android.view.View.OnClickListener) null);
        }
        buttonThreeView = null;

        if (!(buttonFourView instanceof View))
        {
            buttonFourView.setOnClickListener((android.view.View.OnClickListener) null);
        }
        else
        {
            ViewInstrumentation.setOnClickListener(buttonFourView, (android.view.View.OnClickListener) null);
        }
        buttonFourView = null;
    }
}
