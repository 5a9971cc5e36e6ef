package app.core;

/**
 * DEFAULT is the id used by PresenterLoader.start. A second loader in the same host needs another
 * id through startWithId.
 */
public class Constants {
    /**
     * The default value, used as loader id.
     */
    public static final int DEFAULT = 0;

}
