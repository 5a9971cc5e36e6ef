package app.core;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import app.core.Kg;
import app.core.QL;
import app.core.Qb;

public final class ErrorHandlingConsumer implements Kg {
    private final QL<Boolean, Qb> callback;

    public ErrorHandlingConsumer(QL<? super Boolean, Qb> callback) {
        this.callback = (QL<Boolean, Qb>) callback;
    }

    @Override
    public void ˎ(Object obj) {
        handleError((Throwable) obj);
    }

    public void handleError(Throwable th) {
        this.callback.ˏ(isNetworkError(th));
    }
    
    /**
     * SocketTimeoutException is not a SocketException subclass, so it is checked separately. Any
     * other throwable, or null, gives false.
     */
    private final boolean isNetworkError(Throwable th) {
        return (th instanceof SocketException) || (th instanceof UnknownHostException) || (th instanceof SocketTimeoutException);
    }
}
