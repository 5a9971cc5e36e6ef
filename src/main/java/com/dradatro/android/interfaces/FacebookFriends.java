package com.dradatro.android.interfaces;

import java.util.ArrayList;

/**
 * The user's Facebook friends, as a friends request returns them.
 */
public class FacebookFriends {
    private final ArrayList<FacebookContact> contacts;

    public FacebookFriends(ArrayList<FacebookContact> contacts) {
        this.contacts = contacts;
    }

    public ArrayList<FacebookContact> getContacts() {
        return contacts;
    }
}
