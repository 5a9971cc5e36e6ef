package app.core;

/**
 * The networks a user can sign in with besides e-mail.
 */
public final class SocialNetwork {

    public enum Type {
        FACEBOOK,
        GOOGLE,
        DOCOMO,
        WECHAT
    }

    private SocialNetwork() {
    }
}
