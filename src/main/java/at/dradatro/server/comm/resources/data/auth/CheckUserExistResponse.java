package at.dradatro.server.comm.resources.data.auth;

/**
 * Whether a user with the asked email, Facebook or WeChat id exists.
 */
public class CheckUserExistResponse {
    private Boolean exists;

    public Boolean getExists() {
        return exists;
    }

    public void setExists(Boolean exists) {
        this.exists = exists;
    }

    @Override
    public String toString() {
        return "CheckUserExistResponse [exists=" + exists + "]";
    }
}
