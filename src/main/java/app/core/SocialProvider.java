package app.core;

/**
 * One sign-in option offered on the login screen.
 */
public class SocialProvider {

    private final SocialNetwork.Type type;

    public SocialProvider(SocialNetwork.Type type) {
        this.type = type;
    }

    public SocialNetwork.Type getType() {
        return type;
    }
}
