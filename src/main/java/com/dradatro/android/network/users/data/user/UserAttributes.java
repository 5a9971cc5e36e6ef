/*
 * Holds the profile fields of one user returned by a user search, each a nullable String read and
 * written through plain getters and setters with no checks. toString lists all five fields in one
 * bracketed line.
 */
package com.dradatro.android.network.users.data.user;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A user found by a user search.
 */
public class UserAttributes extends Attributes {
    /**
     * Any of these fields stays null until its setter runs, so a caller showing a name or avatar
     * must allow for null.
     */
    private String firstName;
    private String lastName;
    private String avatarUrl;
    private String countryCode;
    private String profileUrl;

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

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    @Override
    public String toString() {
        // String concatenation prints an unset field as the text "null" and does not throw.
        return "UserAttributes [firstName=" + firstName + ", lastName=" + lastName + ", avatarUrl=" + avatarUrl + ", countryCode=" + countryCode + ", profileUrl=" + profileUrl + "]";
    }
}
