/*
 * Holds a user's first and last name for the social service; it is a different class from the
 * UserAttributes of the sample usersample package, so imports must name the right package.
 */
package com.dradatro.android.network.social.data.user;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A user as the social service names it.
 */
public class UserAttributes extends Attributes {
    private String firstName;
    private String lastName;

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

    @Override
    public String toString() {
        return "UserAttributes [firstName=" + firstName + ", lastName=" + lastName + "]";
    }
}
