package app.core;

/**
 * Topics of the push SDK's log (MobileEngageLogger). The name of a category is the id that a
 * LogListener gets with each message.
 */
public enum LogCategory {
    PUSH
}
