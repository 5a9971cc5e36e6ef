package app.core;

/**
 * The push SDK's messaging core: holds the tracker of opened messages for the process. Part of
 * the stand-in for the CRM (mobile engage) SDK.
 */
public final class MessagingCore {

    private static final MessagingCore INSTANCE = new MessagingCore();

    private final MessageOpenTracker tracker = new MessageOpenTracker();

    private MessagingCore() {
    }

    public static MessagingCore getInstance() {
        return INSTANCE;
    }

    public MessageOpenTracker getTracker() {
        return tracker;
    }
}
