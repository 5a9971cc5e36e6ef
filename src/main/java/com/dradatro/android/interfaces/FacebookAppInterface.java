package com.dradatro.android.interfaces;

/**
 * What the Facebook wrapper asks of the app: to learn of a login, to report a failed permission
 * request, to switch on auto sharing, and to read Facebook's JSON answers.
 */
public interface FacebookAppInterface {

    /** Answer of a request for the user's friends; statusCode tells why it failed. */
    interface MyFriendsResponseListener {
        void onSuccess(FacebookFriends friends);

        void onError(int statusCode);
    }

    /** Answer of an app request (an invitation) sent to friends. */
    interface AppRequestListener {
        void onSuccess();

        void onError(Exception exception);
    }

    void onLoginSuceeded(String accessToken, long userId);

    void reportFacebookAppRequestPermissionExceiption(Exception e);

    void enableAutoSharing();

    <T> T toJson(String json, Class<T> clas);
}
