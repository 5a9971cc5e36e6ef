package app.core;

/**
 * Logs the decisions of the local notification handlers, tagged with the handler's class name.
 */
public final class NotificationLogger {

    private NotificationLogger() {
    }

    public static void log(Object handler, String message) {
        Logger.debug("Notification." + handler.getClass().getSimpleName(), message);
    }
}
