/*
 * Dialog fragment that forwards its dismiss and cancel callbacks to listeners set from outside,
 * after the base class has handled them. It also reports its start and stop to New Relic's gesture
 * observer. Either listener may be null, and then that callback runs only the default behaviour.
 */
package app.core;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ListenerDialogFragment extends DialogFragment implements TraceFieldInterface {
    /**
     * Both listeners live only in memory, so a fragment the system recreates starts with both null
     * until they are set again.
     */
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;

    // Required by TraceFieldInterface; no trace is kept here.
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialogInterface);
        }
    }

    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }

    /**
     * The started and stopped calls are paired, so the observer tracks this fragment only between
     * onStart and onStop.
     */
    public void onStart() {
        super.onStart();
        GestureObserver.getInstance().onActivityOrFragmentStarted(this);
    }

    public void onStop() {
        super.onStop();
        GestureObserver.getInstance().onActivityOrFragmentStopped(this);
    }
}
