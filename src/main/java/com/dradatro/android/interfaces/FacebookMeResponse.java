/*
 * The Facebook user of the session as read from the "me" answer. Gson fills id by its field name
 * and the two names from "first_name" and "last_name" through SerializedName. The setters let
 * callers build one by hand.
 */
package com.dradatro.android.interfaces;

import com.google.gson.annotations.SerializedName;

/**
 * The Facebook user of the session, as Facebook's "me" request answers.
 */
public class FacebookMeResponse {
    private String id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
