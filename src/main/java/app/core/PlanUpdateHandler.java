/*
 * Receives each plan-status map from the stream in MeTracker.refreshPlan and passes it to
 * trackPlanUpdate, rethrowing any failure unchanged to its caller.
 */
package app.core;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

class PlanUpdateHandler implements Consumer {
    public static final PlanUpdateHandler INSTANCE = new PlanUpdateHandler();

    @Override
    public void accept(Object data) {
        try {
            MeTracker.trackPlanUpdate((HashMap<String, String>) data);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    // Rethrows the original exception unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
