/*
 * Connects LeaderboardCompactView to its layout. The constructor assigns the username and
 * monthlySteps TextViews and attaches a debouncing click listener on the container that calls
 * onClick. unbind clears the fields and detaches that listener. The container view is kept in
 * clickableView because unbind needs it to remove the listener.
 */
package com.dradatro.android.me.modules.progress.leaderboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

@Instrumented
public class LeaderboardCompactView_ViewBinding implements Unbinder {
    private LeaderboardCompactView target;

    private View clickableView;

    @UiThread
    public LeaderboardCompactView_ViewBinding(LeaderboardCompactView target, View source) {
        this.target = target;

        target.username = Utils.findRequiredViewAsType(source, R.id.view_compact_leaderboard_username, "field 'username'", TextView.class);
        target.monthlySteps = Utils.findRequiredViewAsType(source, R.id.view_compact_leaderboard_monthly_steps, "field 'monthlySteps'", TextView.class);
        clickableView = Utils.findRequiredView(source, R.id.view_compact_leaderboard_container, "method 'onClick'");
        View view1 = clickableView;
        // For any non-null View the instanceof test is true, so the listener is set through
        // ViewInstrumentation.setOnClickListener; the other branch sets it on the view directly.
        if(!(view1 instanceof View)) {
            view1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick();
                }
            });
        } else
        {
            ViewInstrumentation.setOnClickListener((View)view1, new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick();
                }
            });
        };
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaderboardCompactView target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.username = null;
        target.monthlySteps = null;

        View view = this.clickableView;
        // The same test as in the constructor picks the call that clears the listener, so it is
        // removed the same way it was set.
        if(!(view instanceof View)) {
            view.setOnClickListener(null);
        } else {
            ViewInstrumentation.setOnClickListener((View)view, null);
        }
        this.clickableView = null;
    }
}
