package com.dradatro.android.interfaces;

/**
 * What the Facebook wrapper asks of the app: to learn of a login, to report a failed permission
 * request, to switch on auto sharing, and to read Facebook's JSON answers.
 */
public interface FacebookAppInterface {

    void onLoginSuceeded(String accessToken, long userId);

    void reportFacebookAppRequestPermissionExceiption(Exception e);

    void enableAutoSharing();

    <T> T toJson(String json, Class<T> clas);
}
