/*
 * Carries the fields of a version 2 login as a plain bean: each field is read and written only
 * through its getter and setter, and any field never set stays null. userId is a boxed Integer, so
 * unboxing it while unset throws a NullPointerException.
 */
package at.dradatro.server.comm.resources.data.auth.v2;

/**
 * A login: with email and password, or for a user (id) with the Google account name that is being
 * connected, from a device.
 */
public class LoginV2Request {
    private String email;
    private String password;
    private String accountName;
    private Integer userId;
    private String deviceIdentifier;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    @Override
    public String toString() {
        // The password is left out of this text, so log lines built from the request do not show
        // it.
        return "LoginV2Request [email=" + email + ", accountName=" + accountName + ", userId=" + userId + ", deviceIdentifier=" + deviceIdentifier + "]";
    }
}
