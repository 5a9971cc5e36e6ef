/*
 * Supplies the Activity that is current at the moment of the call.
 */
package app.core;

import android.app.Activity;

public interface ActivityProvider {
    Activity getCurrentActivity();
}
