package app.core;

/**
 * The logger LoggerProvider starts with: entries go to the Android log (Logger's own write).
 */
public final class DefaultLogger extends Logger {

    public static final DefaultLogger INSTANCE = new DefaultLogger();

    private DefaultLogger() {
    }
}
