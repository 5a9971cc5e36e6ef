/*
 * Turns an RxJava error into one flag for a Kotlin callback. The throwable is tested against three
 * socket and host-lookup exception types, and the callback receives true for those and false for
 * anything else.
 */
package app.core;

import io.reactivex.functions.Consumer;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorHandlingConsumer implements Consumer {
    private final Function1<Boolean, Unit> callback;

    public ErrorHandlingConsumer(Function1<? super Boolean, Unit> callback) {
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    @Override
    public void accept(Object error) {
        // The cast is unchecked, so a value that is not a Throwable fails here with
        // ClassCastException.
        handleError((Throwable) error);
    }

    public void handleError(Throwable th) {
        this.callback.invoke(isNetworkError(th));
    }
    
    private final boolean isNetworkError(Throwable th) {
        // Subclasses count too: a ConnectException is a SocketException, so it yields true, while
        // a plain IOException yields false.
        return (th instanceof SocketException) || (th instanceof UnknownHostException) || (th instanceof SocketTimeoutException);
    }
}
