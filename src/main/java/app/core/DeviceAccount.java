/*
 * Holds a read-only account snapshot: user id, access token, login type, profile data, flags and
 * the environment it belongs to. The fields have getters only. Instances come only from the nested
 * Builder, whose build() passes the collected values to the private constructor. The constructor
 * then derives the display account name from email, names and environment. LoginType converts
 * provider name strings to the same numeric codes that Builder.setLoginType reads, so the two
 * mappings must be edited together.
 */
package app.core;

import android.support.annotation.Nullable;

public class DeviceAccount {

    /**
     * Environment name; any non-null value other than the exact string production is appended to
     * accountName.
     */
    private String environment;
    private Long userId;
    private String accessToken;
    /**
     * Never passed in: computed once in the constructor by buildAccountName and not updated
     * afterwards.
     */
    private String accountName;
    private LoginType loginType;
    private String uidt;
    private String firstName;
    private String lastName;
    private Long birthday;
    private String gender;
    private Float height;
    private Float weight;
    private Boolean optInFlag;
    private Boolean secondaryFlag;
    private String email;
    private String avatarUrl;
    /**
     * Assigned from a primitive constructor argument, so the boxed value is never null.
     */
    private Boolean premiumUser;
    private boolean active;
    private boolean verified;
    private String docomoId;
    private String docomoRefreshToken;


    /**
     * Private, so construction goes through Builder. accountName is computed from the parameters
     * rather than the fields, so its position after the other assignments does not matter.
     */
    private DeviceAccount(Long userId, String accessToken, LoginType loginType,
            String uidt, String firstName, String lastName, Long birthday,
            String gender, Float height, Float weight,
            Boolean optInFlag, Boolean secondaryFlag, String email, String avatarUrl, String docomoId,
            String docomoRefreshToken, boolean premiumUser, String environment, boolean active,
            boolean verified) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.loginType = loginType;
        this.uidt = uidt;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthday = birthday;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.optInFlag = optInFlag;
        this.secondaryFlag = secondaryFlag;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.docomoId = docomoId;
        this.docomoRefreshToken = docomoRefreshToken;
        this.premiumUser = premiumUser;
        this.active = active;
        this.verified = verified;
        this.environment = environment;
        this.accountName = buildAccountName(firstName, lastName, email, environment);
    }

    /**
     * Static and independent of any account: returns the same fixed package prefix on every call.
     */
    public static String getPackageName() {
        return "com.dradatro";
    }

    public String getAccountName() {
        return accountName;
    }

    public Long getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    @Nullable
    public String getUidt() {
        return uidt;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Long getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public Float getHeight() {
        return height;
    }

    public Float getWeight() {
        return weight;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDocomoId() {
        return docomoId;
    }

    public String getDocomoRefreshToken() {
        return docomoRefreshToken;
    }

    /**
     * The value comes from a primitive constructor argument, so callers never get null here.
     */
    public Boolean isPremiumUser() {
        return premiumUser;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * Builds one line in the form DeviceAccount [ key: value, ... ] ending with a space.
     * StringBuilder.append prints null fields as the text null, and birthday is null-checked
     * explicitly to the same effect. The active, verified, optInFlag and secondaryFlag fields are
     * not included.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder("DeviceAccount");
        buffer.append(" [ ");
        buffer.
                append("userId: ").
                append(userId).
                append(", ").
                append("accessToken: ").
                append(accessToken).
                append(", ").
                append("environment: ").append(environment).append(", ").
                append("accountName: ").append(accountName).append(", ").
                append("loginType: ").append(loginType).append(", ").
                append("uidt: ").append(uidt).append(", ").
                append("firstName: ").append(firstName).append(", ").
                append("lastName: ").append(lastName).append(", ").
                append("birthday: ").append(birthday == null ? "null" : birthday.toString()).append(", ").
                append("gender: ").append(gender).append(", ").
                append("height: ").append(height).append(", ").
                append("weight: ").append(weight).append(", ").
                append("email: ").append(email).append(", ").
                append("avatarUrl: ").append(avatarUrl).append(", ").
                append("docomoId: ").append(docomoId).append(", ").
                append("docomoRefreshToken: ").append(docomoRefreshToken).append(", ").
                append("isPremiumUser: ").append(premiumUser);
        buffer.append(" ] ");

        return buffer.toString();
    }

    public Boolean getOptInFlag() {
        return optInFlag;
    }

    public Boolean getSecondaryFlag() {
        return secondaryFlag;
    }

    // email first, else the full name, else a generic label; non-production environments are appended
    private String buildAccountName(String firstName, String lastName, String email, String environment) {
        StringBuilder accountNameBuilder = new StringBuilder();
        // A null or empty email falls through to the name checks. For example, a null email with
        // names First and Last in environment staging gives First Last (staging).
        if (!StringUtils.isNullOrEmpty(email)) {
            accountNameBuilder.append(email);
        } else if (StringUtils.isNullOrEmpty(firstName) && StringUtils.isNullOrEmpty(lastName)) {
            accountNameBuilder.append("Facebook");
        } else {
            accountNameBuilder.append(firstName).append(" ").append(lastName);
        }

        // The comparison is case-sensitive, so production adds no suffix but Production would be
        // appended as " (Production)".
        if (environment != null && !"production".equals(environment)) {
            accountNameBuilder.append(" (").append(environment).append(")");
        }

        return accountNameBuilder.toString();
    }

    /**
     * Collects account values through chained setters, each returning this. Only userId and
     * accessToken are taken by its constructor; everything else keeps Java defaults (null, or
     * false for primitives) unless set. build() can be called repeatedly and creates a new
     * DeviceAccount each time.
     */
    public static class Builder {
        private Long userId;
        private String accessToken;
        private LoginType loginType;
        private String uidt;
        private String firstName;
        private String lastName;
        private Long birthday;
        private String gender;
        private Float height;
        private Float weight;
        private String email;
        private String avatarUrl;
        private String docomoId;
        private String docomoRefreshToken;
        private Boolean secondaryFlag;
        private String environment;
        private boolean active;
        private boolean verified;
        /**
         * Primitive fields, unlike the Boolean fields on the account, so their setters have to
         * turn a null argument into false.
         */
        private boolean optInFlag, premiumUser;

        public Builder(Long userId, String accessToken) {
            this.userId = userId;
            this.accessToken = accessToken;
        }

        /**
         * Maps a numeric provider code to LoginType and is the inverse of LoginType.codeOf: 1
         * email, 2 facebook, 3 googleplus, 5 docomo, 6 google, 7 wechat. Any other code, for
         * example 4, is only logged and leaves loginType as it was, which is null if it was never
         * set.
         */
        public Builder setLoginType(int code) {
            if (code == 1) {
                loginType = LoginType.email;
            } else if (code == 2) {
                loginType = LoginType.facebook;
            } else if (code == 3) {
                loginType = LoginType.googleplus;
            } else if (code == 6) {
                loginType = LoginType.google;
            } else if (code == 5) {
                loginType = LoginType.docomo;
            } else if (code == 7) {
                loginType = LoginType.wechat;
            } else {
                Logger.log("SSO DeviceAccount", "Login type not supported for id: " + code);
            }
            return this;
        }

        public Builder setUidt(String uidt) {
            this.uidt = uidt;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setBirthday(Long birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder setWeight(Float weight) {
            this.weight = weight;
            return this;
        }

        public Builder setHeight(Float height) {
            this.height = height;
            return this;
        }

        /**
         * Null becomes false. Assigning a null Boolean straight to the primitive field would throw
         * NullPointerException on unboxing.
         */
        public Builder setOptInFlag(Boolean isOptInFlag) {
            if (isOptInFlag == null) {
                optInFlag = false;
            } else {
                this.optInFlag = isOptInFlag;
            }
            return this;
        }

        /**
         * Same null handling as setOptInFlag, for the same unboxing reason.
         */
        public Builder setPremiumUser(Boolean isPremiumUser) {
            if (isPremiumUser == null) {
                premiumUser = false;
            } else {
                premiumUser = isPremiumUser;
            }
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder setDocomoId(String docomoId) {
            this.docomoId = docomoId;
            return this;
        }

        /**
         * Kept as a Boolean, so a null argument stays null.
         */
        public Builder setSecondaryFlag(Boolean secondaryFlag) {
            this.secondaryFlag = secondaryFlag;
            return this;
        }

        public Builder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        /**
         * Defaults to false when never called; the same holds for setVerified.
         */
        public Builder setActive(boolean active) {
            this.active = active;
            return this;
        }

        public Builder setVerified(boolean verified) {
            this.verified = verified;
            return this;
        }

        /**
         * Creates a new account from the current builder state. The builder stays usable, so later
         * setter calls affect only later builds.
         */
        public DeviceAccount build() {
            return new DeviceAccount(userId, accessToken, loginType, uidt, firstName, lastName,
                    birthday, gender, weight, height,
                    optInFlag, premiumUser, email, avatarUrl, docomoId, docomoRefreshToken,
                    secondaryFlag, environment, active, verified);
        }
    }

    /**
     * The constant names are the exact strings codeOf matches. Matching is case-sensitive, so
     * Google is not recognised.
     */
    public enum LoginType {
        email, facebook, googleplus, google, docomo, wechat;

        /**
         * Returns -1 for null or unrecognised names. The codes match setLoginType, so
         * codeOf("google") gives 6, and setLoginType(6) restores google.
         */
        public static int codeOf(String signInProvider) {
            if (signInProvider == null) {
                return -1;
            }

            if (signInProvider.equals(email.name())) {
                return 1;
            } else if (signInProvider.equals(facebook.name())) {
                return 2;
            } else if (signInProvider.equals(googleplus.name())) {
                return 3;
            } else if (signInProvider.equals(google.name())) {
                return 6;
            } else if (signInProvider.equals(docomo.name())) {
                return 5;
            } else if (signInProvider.equals(wechat.name())) {
                return 7;
            }

            return -1;
        }
    }
}
