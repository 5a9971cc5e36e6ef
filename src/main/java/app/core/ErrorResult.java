/*
 * Holds a failure's exception; a null reason is replaced, so getReason never returns null.
 */
package app.core;

public class ErrorResult {
    private final Exception reason;
    public ErrorResult(Exception reason) {
        if(reason == null){
            reason = new Exception("Unknown reason");
        }
        this.reason = reason;
    }

    public Exception getReason() {
        return reason;
    }
}
