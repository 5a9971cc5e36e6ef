/*
 * Returns the user and the access token of a login as a plain bean whose two fields stay null
 * until set.
 */
package at.dradatro.server.comm.resources.data.auth.v2;

import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * Answer of a login: the logged-in user, and the access token.
 */
public class LoginV2Response {
    private UserData me;
    private String accessToken;

    public UserData getMe() {
        return me;
    }

    public void setMe(UserData me) {
        this.me = me;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        // Prints only the user; the access token is left out of the text.
        return "LoginV2Response [me=" + me + "]";
    }
}
