/*
 * Holds the names, avatar and profile links and country code of a friend included with
 * friendships, as plain Strings that are not checked here; any of them may be null.
 */
package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A friend as included with friendships.
 */
public class FriendshipUserAttributes extends Attributes {
    private String firstName;
    private String lastName;
    /**
     * avatarUrl and profileUrl are kept as given, not parsed or validated here.
     */
    private String avatarUrl;
    /**
     * countryCode is free text here; nothing limits its length or case.
     */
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
        return "FriendshipUserAttributes [firstName=" + firstName + ", lastName=" + lastName + ", avatarUrl=" + avatarUrl + ", countryCode=" + countryCode + ", profileUrl=" + profileUrl + "]";
    }
}
