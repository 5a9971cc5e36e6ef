/*
 * Holds a leaderboard user's guid, first name, last name, avatar URL and profile URL as plain
 * strings, with getters, setters and a toString that prints all five.
 */
package com.dradatro.android.network.leaderboard.data.user;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A user of a leaderboard.
 */
public class UserAttributes extends Attributes {
    /**
     * guid is a String, unlike the Integer userId of SampleAttributes.
     */
    private String guid;
    private String firstName;
    private String lastName;
    /**
     * Both URLs are kept as unparsed strings, and nothing here checks their form.
     */
    private String avatarUrl;
    private String profileUrl;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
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

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    @Override
    public String toString() {
        // String concatenation prints any field that is never set as "null".
        return "UserAttributes [guid=" + guid + ", firstName=" + firstName + ", lastName=" + lastName + ", avatarUrl=" + avatarUrl + ", profileUrl=" + profileUrl + "]";
    }
}
