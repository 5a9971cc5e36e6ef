/*
 * RxJava consumer that casts each emitted object to a Pair and hands it to
 * PlanEventHandler.handleActivationResult. Any Throwable, including a ClassCastException from the
 * cast, is rethrown unchanged.
 */
package app.core;

import io.reactivex.functions.Consumer;
import android.support.v4.util.Pair;

class PairConsumer implements Consumer {
    public static final PairConsumer instance = new PairConsumer();

    public PairConsumer() {}

    @Override
    public void accept(Object objToHandle) {
        try {
            PlanEventHandler.handleActivationResult((Pair) objToHandle);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Because of erasure the cast to T is not checked at runtime. Checked exceptions therefore
     * leave accept without being wrapped or declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
