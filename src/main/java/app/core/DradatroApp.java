package app.core;

/**
 * The apps of the Dradatro family; a configuration names the one it belongs to.
 */
public final class DradatroApp {

    public enum Type {
        ME
    }

    private DradatroApp() {
    }
}
