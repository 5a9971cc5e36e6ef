/*
 * Keeps one UserData reference, readable only through getUserData.
 */
package app.core;

import at.dradatro.server.comm.resources.data.user.UserData;

public class UserDataHolder {
    private UserData userData;

    public UserData getUserData() {
        return this.userData;
    }
}
