package app.core;

/**
 * Carries the user's answer to the take-ownership question from the broadcast receiver to the
 * waiting sync thread.
 */
public class OwnershipHolder {
    private volatile boolean granted;

    public OwnershipHolder(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
