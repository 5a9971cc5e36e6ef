/*
 * Supplies one shared Logger, DefaultLogger.INSTANCE; nothing in this class reassigns it.
 */
package app.core;

public class LoggerProvider {
    private static Logger logger = DefaultLogger.INSTANCE;

    public static Logger getLogger() {
        return logger;
    }
}
