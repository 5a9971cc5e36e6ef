/*
 * Adapts an error callback to a StepPromise: a non-null throwable makes it call fail on the
 * promise, if one was given, and the Kotlin call returns Unit.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class UploadErrorCallback extends Lambda implements Function1 {
    final StepPromise promise;

    @Override
    public Object invoke(Object throwable) {
        onError((Throwable) throwable);
        return Unit.INSTANCE;
    }

    UploadErrorCallback(StepPromise promise) {
        super(1);
        this.promise = promise;
    }

    public final void onError(Throwable it) {
        Preconditions.checkParameterIsNotNull(it, "it");
        if (this.promise != null) {
            this.promise.fail();
        }
    }
}
