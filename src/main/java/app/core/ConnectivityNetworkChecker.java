/*
 * Reports whether the device has an active network that is connected or connecting, asking the
 * system connectivity service on each call; the presenter runs this check before loading.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityNetworkChecker implements NetworkChecker {

    private Context context;

    public ConnectivityNetworkChecker(Context context) {
        // Holding the application context keeps a short-lived context, such as an activity, from
        // being retained by this checker.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isConnected() {
        final ConnectivityManager conMgr =
                (ConnectivityManager)context.getSystemService
                        (Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        // A null active network, as when no network exists, counts as disconnected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
