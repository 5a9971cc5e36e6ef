/*
 * A singleton that turns FacebookApp's friend list into FacebookContact objects and opens app
 * requests through the same FacebookApp. It gets that FacebookApp from FacebookAppHolder with the
 * application context. Results reach the listeners on the threads FacebookApp calls back on.
 */
package com.dradatro.android.common.sharing.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookContact;
import com.dradatro.android.interfaces.FacebookFriends;

import java.util.ArrayList;
import java.util.List;

import app.core.FacebookAppHolder;

/**
 * Friends and invitations on Facebook through the app's Facebook session (FacebookApp): the
 * user's friends with the fields asked for, and app requests that invite friends to the app.
 */
public class SharingManager {

    private static SharingManager instance;

    private final FacebookApp facebookApp;

    private SharingManager(Context context) {
        // Using the application context keeps this singleton from holding on to an activity.
        this.facebookApp = FacebookAppHolder.getFacebookApp(context.getApplicationContext());
    }

    public static synchronized SharingManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharingManager(context);
        }
        return instance;
    }

    /**
     * The "fields" parameter names the friends' fields to read; names and devices are kept.
     */
    public void requestMyFriends(Activity activity, Bundle parameters, final FacebookAppInterface.MyFriendsResponseListener listener) {
        // A limit of 0 sends no limit parameter, so Facebook decides how many friends come back.
        facebookApp.requestFriends(parameters.getString("fields"), 0, new FacebookApp.FriendsListener() {
            @Override
            public void onSuccess(JsonArray friends) {
                ArrayList<FacebookContact> contacts = new ArrayList<>();
                for (JsonElement element : friends) {
                    JsonObject friend = element.getAsJsonObject();
                    List<String> devices = new ArrayList<>();
                    // Each device adds its "os" value; a friend without "devices" gets an empty
                    // list.
                    if (friend.has("devices")) {
                        for (JsonElement device : friend.getAsJsonArray("devices")) {
                            devices.add(device.getAsJsonObject().get("os").getAsString());
                        }
                    }
                    // Example: {"id":"7","first_name":"A"} becomes a contact with id "7", first
                    // name "A", last name null and no devices.
                    contacts.add(new FacebookContact(friend.get("id").getAsString(), stringOf(friend, "first_name"),
                            stringOf(friend, "last_name"), devices));
                }
                listener.onSuccess(new FacebookFriends(contacts));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Only the error code is passed on; the message is dropped.
                listener.onError(errorCode);
            }
        });
    }

    /**
     * Opens Facebook's app request dialog for the friends in "to" with the "message" and "data".
     */
    public void sendAppRequest(Activity activity, Bundle parameters, final FacebookAppInterface.AppRequestListener listener) {
        facebookApp.openAppRequestDialog(activity, parameters, new FacebookApp.SharingCallback() {
            @Override
            public void onSuccess(FacebookApp.ShareResult result) {
                // Called once the dialog has opened; the ShareResult is not passed on.
                listener.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                listener.onError(e);
            }
        });
    }

    private static String stringOf(JsonObject object, String name) {
        // An absent field gives null instead of an exception.
        return object.has(name) ? object.get(name).getAsString() : null;
    }
}
