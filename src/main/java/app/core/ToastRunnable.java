/*
 * Carries a context and a message to an activity's UI thread, where run shows them as a long
 * toast.
 */
package app.core;

import android.content.Context;

class ToastRunnable implements Runnable {
    private final String message;
    private final Context context;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        AnalyticsTracker.makeToast(context, message);
    }
}
