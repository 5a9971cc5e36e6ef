package app.core;

import java.util.UUID;

/**
 * The current run of the app: its id is made once per process, so events of one run can be told
 * apart from those of another.
 */
public final class SessionInfo {

    private static volatile SessionInfo instance;

    private final String sessionId = UUID.randomUUID().toString();

    private SessionInfo() {
    }

    public static SessionInfo getInstance() {
        if (instance == null) {
            synchronized (SessionInfo.class) {
                if (instance == null) {
                    instance = new SessionInfo();
                }
            }
        }
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }
}
