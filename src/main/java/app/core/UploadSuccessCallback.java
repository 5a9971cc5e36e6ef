/*
 * Adapts a completion callback to a StepPromise: invoking it calls next on the promise, if one was
 * given, and returns Unit.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class UploadSuccessCallback extends Lambda implements Function0 {
    final StepPromise promise;

    @Override
    public Object invoke() {
        onComplete();
        return Unit.INSTANCE;
    }

    UploadSuccessCallback(StepPromise promise) {
        super(0);
        this.promise = promise;
    }

    public final void onComplete() {
        if (this.promise != null) {
            this.promise.next();
        }
    }
}
