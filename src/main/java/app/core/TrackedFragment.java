/*
 * Support Fragment whose start and stop are reported to the New Relic gesture observer; it also
 * implements TraceFieldInterface.
 */
package app.core;

import android.support.v4.app.Fragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class TrackedFragment extends Fragment implements TraceFieldInterface {

    @Override
    public void onStart() {
        // Reported only after the superclass has started; onStop likewise reports after
        // super.onStop, so the observer sees the fragment already stopped.
        super.onStart();
        GestureObserver.getInstance().onActivityOrFragmentStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GestureObserver.getInstance().onActivityOrFragmentStopped(this);
    }

    // Required by TraceFieldInterface; no trace is kept here.
    @Override
    public void _nr_setTrace(Trace trace) {
    }
}
