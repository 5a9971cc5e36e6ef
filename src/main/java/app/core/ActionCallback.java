package app.core;

/**
 * Told when a running action ends, so that what it shows (e.g. a progress dialog) goes away.
 */
interface ActionCallback {

    void dismiss();
}
