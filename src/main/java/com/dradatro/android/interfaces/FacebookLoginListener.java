package com.dradatro.android.interfaces;

/**
 * Result of a Facebook login or permission request.
 */
public interface FacebookLoginListener {

    void onLoginSucceeded(String token, long expires);

    void onLoginFailed(boolean hasBeenCanceled, Exception e);
}
