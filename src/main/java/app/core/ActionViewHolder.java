/*
 * Builds the add-friend row: no row click is handed to the base holder, and taps on the
 * addFriendContainer frame run the given callback through an ActionClickListener instead.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import com.dradatro.android.me.lite.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Instrumented
public final class ActionViewHolder extends ListViewHolder {
    public ActionViewHolder(View root, Function0<Unit> callback) {
        // Mask 2 makes the base constructor drop its callback argument, so the base row listener
        // does nothing on a tap.
        super(root, null, 2, null);
        Intrinsics.checkParameterIsNotNull(root, "itemView");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        FrameLayout layout = (FrameLayout) root.findViewById(R.id.addFriendContainer);
        View.OnClickListener listener = new ActionClickListener(callback);
        if (!(layout instanceof View)) {
            layout.setOnClickListener(listener);
        } else {
            ViewInstrumentation.setOnClickListener(layout, listener);
        }
    }
}
