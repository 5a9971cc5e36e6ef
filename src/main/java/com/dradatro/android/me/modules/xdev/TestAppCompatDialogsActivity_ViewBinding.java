/*
 * Connects the test activity's layout to its code. The constructor looks up a toolbar and twelve
 * buttons in the given root view and stores the toolbar in the activity. It gives each button a
 * click listener that calls the matching openDialogN method on the activity. The buttons are kept
 * in fields so that unbind can later detach those listeners. A binding is used once: the
 * constructor runs on the UI thread, then unbind may run once.
 */
package com.dradatro.android.me.modules.xdev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.pushwoosh.R;

@Instrumented
public class TestAppCompatDialogsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private TestAppCompatDialogsActivity target;

    /**
     * These buttons are never written into the activity; they are held so unbind can remove their
     * listeners.
     */
    private View dialog1Button;
    private View dialog2Button;
    private View dialog3Button;
    private View dialog4Button;
    private View dialog5Button;
    private View dialog6Button;
    private View dialog7Button;
    private View dialog8Button;
    private View dialog9Button;
    private View dialog10Button;
    private View dialog11Button;
    private View dialog12Button;

    /**
     * Every lookup runs here, so a layout missing any of the thirteen ids fails at construction
     * rather than on the first click.
     */
    @UiThread
    public TestAppCompatDialogsActivity_ViewBinding(final TestAppCompatDialogsActivity target, View source) {
        this.target = target;

        // ButterKnife throws IllegalStateException naming the field if the id is absent or the
        // view is not a Toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        // No cast is needed because the button is used only for click handling; the description
        // string is what ButterKnife reports if the id is missing.
        view = Utils.findRequiredView(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_1, "method 'openDialog1'");
        dialog1Button = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap opens one dialog, not two.
        ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This refers to the final constructor parameter, which shadows the field, so the
                // call still reaches the activity after unbind has nulled this.target.
                target.openDialog1();
            }
        });
        // Buttons two to twelve repeat the same lookup, store and listener steps, differing only
        // in the id and the method called.
        view = Utils.findRequiredView(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_2, "method 'openDialog2'");
        dialog2Button = view;
        ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialog2();
            }
        });
        view = Utils.findRequiredView(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_3, "method 'openDialog3'");
        dialog3Button = view;
        ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialog3();
            }
        });
        view = Utils.findRequiredView(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_4, "method 'openDialog4'");
        dialog4Button = view;
        ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialog4();
            }
        });
        view = Utils.findRequiredView(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_5, "method 'openDialog5'");
        dialog5Button = view;
        ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialog5();
            }
        });
        view = Utils.findRequiredView(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_6, "method 'openDialog6'");
        dialog6Button = view;
        ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialog6();
            }
        });
        view = Utils.findRequiredView(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_7, "method 'openDialog7'");
        dialog7Button = view;
        ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialog7();
            }
        });
        view = Utils.findRequiredView(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_8, "method 'openDialog8'");
        dialog8Button = view;
        ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialog8();
            }
        });
        view = Utils.findRequiredView(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_9, "method 'openDialog9'");
        dialog9Button = view;
        ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialog9();
            }
        });
        view = Utils.findRequiredView(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_10, "method 'openDialog10'");
        dialog10Button = view;
        ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialog10();
            }
        });
        view = Utils.findRequiredView(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_11, "method 'openDialog11'");
        dialog11Button = view;
        ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialog11();
            }
        });
        // Construction finishes only if this last lookup succeeds, so every button field is
        // non-null when unbind uses it.
        view = Utils.findRequiredView(source, com.dradatro.android.me.lite.R.id.activity_test_app_compat_dialog_12, "method 'openDialog12'");
        dialog12Button = view;
        ViewInstrumentation.setOnClickListener(view, new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDialog12();
            }
        });
    }

    /**
     * Reverses the constructor. A second call throws IllegalStateException because this.target is
     * already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local before it is nulled, so the toolbar can still be cleared
        // below.
        TestAppCompatDialogsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;

        // A null listener detaches the debounced listener, which holds the activity, from each
        // button. Each field is then nulled so this binding keeps no views alive.
        ViewInstrumentation.setOnClickListener(dialog1Button, null);
        dialog1Button = null;
        ViewInstrumentation.setOnClickListener(dialog2Button, null);
        dialog2Button = null;
        ViewInstrumentation.setOnClickListener(dialog3Button, null);
        dialog3Button = null;
        ViewInstrumentation.setOnClickListener(dialog4Button, null);
        dialog4Button = null;
        ViewInstrumentation.setOnClickListener(dialog5Button, null);
        dialog5Button = null;
        ViewInstrumentation.setOnClickListener(dialog6Button, null);
        dialog6Button = null;
        ViewInstrumentation.setOnClickListener(dialog7Button, null);
        dialog7Button = null;
        ViewInstrumentation.setOnClickListener(dialog8Button, null);
        dialog8Button = null;
        ViewInstrumentation.setOnClickListener(dialog9Button, null);
        dialog9Button = null;
        ViewInstrumentation.setOnClickListener(dialog10Button, null);
        dialog10Button = null;
        ViewInstrumentation.setOnClickListener(dialog11Button, null);
        dialog11Button = null;
        ViewInstrumentation.setOnClickListener(dialog12Button, null);
        dialog12Button = null;
    }
}
