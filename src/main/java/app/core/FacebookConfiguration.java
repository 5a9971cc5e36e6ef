/*
 * Supplies the Facebook app id, secret and interface that FacebookAppHolder hands to FacebookApp.
 */
package app.core;

import com.dradatro.android.interfaces.FacebookAppInterface;

public interface FacebookConfiguration {
    FacebookAppInterface getFacebookInterface();
    String getAppId();
    String getAppSecret();
}
