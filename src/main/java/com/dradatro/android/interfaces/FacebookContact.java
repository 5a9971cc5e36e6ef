package com.dradatro.android.interfaces;

import java.util.List;

/**
 * A Facebook friend: id, names and the devices (operating systems) Facebook knows the friend uses.
 */
public class FacebookContact {
    private final String id;
    private final String firstName;
    private final String lastName;
    public final List<String> devices;

    public FacebookContact(String id, String firstName, String lastName, List<String> devices) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.devices = devices;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
