package app.core;

import android.content.Context;

/**
 * Base of the firmware updaters: it holds the update request and the connection to the device,
 * and start() runs the update.
 */
public abstract class BaseUpdater {

    protected final Context context;
    protected final UpdateRequest request;
    protected OrbitConnection connection;

    public BaseUpdater(Context context, UpdateRequest request) {
        this.context = context;
        this.request = request;
    }

    public void setConnection(OrbitConnection connection) {
        this.connection = connection;
    }

    public void start() {
        execute();
    }

    /**
     * Carries out the update over the connection.
     */
    public abstract void execute();
}
