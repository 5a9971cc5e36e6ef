/*
 * Serializable holder for a WeChat user's identity and profile. WeChatLoginProvider stores it in a
 * Bundle and fills it either from the WeChat profile or from registration data. Open id, access
 * token and avatar have no setters and keep their construction values. Names, e-mail, birthday and
 * gender can be changed by registration answers. equals and hashCode both use all eight fields, so
 * two instances with the same values are equal and hash alike.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.io.Serializable;

public final class WeChatUser implements Serializable {
    private String openId;
    private String accessToken;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Birthday in milliseconds since the epoch; 0 is the value the masked constructors use as its
     * default.
     */
    private long birthDateMs;
    private String avatarUrl;
    private String gender;


    public final String getOpenId() {
        return this.openId;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final long getBirthDateMs() {
        return this.birthDateMs;
    }

    public final void setBirthDateMs(long birthDateMs) {
        this.birthDateMs = birthDateMs;
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final String getGender() {
        return this.gender;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public WeChatUser(String openId, String accessToken, String firstName, String lastName, String email, long birthdateMs, String avatarUrl, String gender) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.birthDateMs = birthdateMs;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
    }

    // Each set bit of the mask replaces the matching argument with its default.
    public WeChatUser(String openId, String accessToken, String firstName, String lastName, String email, long birthdateMs, String avatarUrl, String gender, int mask, DefaultConstructorMarker marker) {
        // For example, mask 3 sets bits 1 and 2, so open id and access token become null whatever
        // is passed, and the other six arguments are kept.
        this((mask & 1) != 0 ? null : openId,
                (mask & 2) != 0 ? null : accessToken,
                (mask & 4) != 0 ? null : firstName,
                (mask & 8) != 0 ? null : lastName,
                (mask & 16) != 0 ? null : email,
                (mask & 32) != 0 ? 0L : birthdateMs,
                (mask & 64) != 0 ? null : avatarUrl,
                (mask & 128) != 0 ? null : gender);
    }

    public WeChatUser() {
        // Mask 255 sets all eight bits, so every string field is null and the birthday is 0.
        this((String) null, (String) null, (String) null, (String) null, (String) null, 0L, (String) null, (String) null, 255, (DefaultConstructorMarker) null);
    }

    @Override
    public String toString() {
        return "WeChatUser(openId=" + this.openId + ", accessToken=" + this.accessToken + ", firstName=" + this.firstName + ", lastName=" + this.lastName + ", email=" + this.email + ", birthDateMs=" + this.birthDateMs + ", avatarUrl=" + this.avatarUrl + ", gender=" + this.gender + ")";
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; otherwise the other object must be a WeChatUser
        // whose fields all match, with two nulls counting as equal.
        if (this != other) {
            if (other instanceof WeChatUser) {
                WeChatUser user = (WeChatUser) other;
                if (Preconditions.areEqual(this.openId, user.openId) && Preconditions.areEqual(this.accessToken, user.accessToken) && Preconditions.areEqual(this.firstName, user.firstName) && Preconditions.areEqual(this.lastName, user.lastName) && Preconditions.areEqual(this.email, user.email) && this.birthDateMs == user.birthDateMs && Preconditions.areEqual(this.avatarUrl, user.avatarUrl) && Preconditions.areEqual(this.gender, user.gender)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds each field's hash into 31 times the running value in declaration order, a null
        // field counting as 0; the long birthday is reduced to an int by XOR-ing its high and low
        // 32 bits, e.g. 1 gives 1.
        return 31 * (31 * (31 * (31 * (31 * (31 * (31 * (this.openId != null ? this.openId.hashCode() : 0)
                + (this.accessToken != null ? this.accessToken.hashCode() : 0))
                + (this.firstName != null ? this.firstName.hashCode() : 0))
                + (this.lastName != null ? this.lastName.hashCode() : 0))
                + (this.email != null ? this.email.hashCode() : 0))
                + (int) (this.birthDateMs ^ this.birthDateMs >>> 32))
                + (this.avatarUrl != null ? this.avatarUrl.hashCode() : 0))
                + (this.gender != null ? this.gender.hashCode() : 0);
    }
}
