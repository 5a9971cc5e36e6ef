/*
 * Connects CalibrateMomentHandsActivity to its layout. The constructor looks up four views by id,
 * stores them in the activity's fields, and wires the bottom and close buttons to
 * onBottomButtonPressed and closeActivity. unbind undoes all of this and may run once; a second
 * call throws. The two button views are also kept here so their listeners can still be removed
 * after the activity's fields are cleared.
 */
package com.dradatro.android.me.modules.wearable.configuration.calibrate_moment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

@Instrumented
public class CalibrateMomentHandsActivity_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    private CalibrateMomentHandsActivity target;

    private View bottomButtonView;
    private View closeButtonView;

    @UiThread
    public CalibrateMomentHandsActivity_ViewBinding(final CalibrateMomentHandsActivity target, View source)
    {
        this.target = target;

        // Required lookups fail when source lacks the id. The quoted text names the field for that
        // failure message.
        target.pager = Utils.findRequiredViewAsType(source, R.id.activity_calibrate_moment_hands_view_pager, "field 'pager'", ViewPager.class);
        target.toolbar = Utils.findRequiredView(source, R.id.activity_calibrate_moment_hands_toolbar, "field 'toolbar'");
        View bottomButton = Utils.findRequiredView(source, R.id.activity_calibrate_moment_hands_button_on_the_bottom, "field 'bottomButton' and method 'onBottomButtonPressed'");
        // castView checks that the found view is a Button. The plain View is also kept so unbind
        // can remove its listener.
        target.bottomButton = Utils.castView(bottomButton, R.id.activity_calibrate_moment_hands_button_on_the_bottom, "field 'bottomButton'", Button.class);
        bottomButtonView = bottomButton;

        // Ignores further clicks until a runnable it posts to the main thread has run.
        DebouncingOnClickListener bottomBtnListener = new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onBottomButtonPressed();
            }
        };


        // For any non-null view this test is false, so the listener is installed through
        // ViewInstrumentation.setOnClickListener.
        if (!(bottomButton instanceof View))
        {
            bottomButton.setOnClickListener(bottomBtnListener);
        }
        else
        {
            ViewInstrumentation.setOnClickListener(bottomButton, bottomBtnListener);
        }
        target.preInfoTextView = Utils.findRequiredViewAsType(source, R.id.activity_calibrate_moment_hands_pre_info, "field 'preInfoTextView'", TextView.class);

        // The close button has no field on the activity; only its click is bound.
        View closeButton = Utils.findRequiredView(source, R.id.activity_calibrate_moment_hands_button_close, "method 'closeActivity'");
        closeButtonView = closeButton;

        DebouncingOnClickListener closeBtnListener = new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.closeActivity();
            }
        };


        if (!(closeButton instanceof View))
        {
            closeButton.setOnClickListener(closeBtnListener);
        }
        else
        {
            ViewInstrumentation.setOnClickListener(closeButton, closeBtnListener);
        }
    }

    @CallSuper
    @Override
    public void unbind()
    {
        // Copied to a local before this.target is cleared, so the activity's fields can still be
        // nulled.
        CalibrateMomentHandsActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these lets the activity's delayed runnable detect that the screen is gone.
        target.pager = null;
        target.toolbar = null;
        target.bottomButton = null;
        target.preInfoTextView = null;

        if (!(bottomButtonView instanceof View))
        {
            // A null listener stops the bottom button from calling into the activity after unbind.
            bottomButtonView.setOnClickListener((android.view.View.OnClickListener) null);
        }
        else
        {
            ViewInstrumentation.setOnClickListener(bottomButtonView, (android.view.View.OnClickListener) null);
        }
        bottomButtonView = null;

        if (!(closeButtonView instanceof View))
        {
            // The close button is detached the same way.
            closeButtonView.setOnClickListener((android.view.View.OnClickListener) null);
        }
        else
        {
            ViewInstrumentation.setOnClickListener(closeButtonView, (android.view.View.OnClickListener) null);
        }
        closeButtonView = null;
    }
}
