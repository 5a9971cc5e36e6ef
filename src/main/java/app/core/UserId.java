/*
 * Wraps a user id string and treats null, empty and "-1" as invalid, which makes the presenter ask
 * for login.
 */
package app.core;

public class UserId {
    private String userId;

    public UserId(String userId) {
        this.userId = userId;
    }

    public boolean isUserIdValid() {
        return (userId != null && userId.length() > 0 && !"-1".equals(userId));
    }
}
