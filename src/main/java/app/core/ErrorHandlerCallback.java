package app.core;

class ErrorHandlerCallback implements ErrorConsumer {
    private final Navigator owner;

    public ErrorHandlerCallback(Navigator owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Object error) {
        // The error must be a Throwable. Any other object throws ClassCastException.
        this.owner.handleLogoutError((Throwable) error);
    }
}
