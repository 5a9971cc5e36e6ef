/*
 * Lazily creates one shared AppPreferences; the synchronized getter makes concurrent first calls
 * get the same instance.
 */
package app.core;

public abstract class InstanceHolder {

    private static volatile AppPreferences sharedInstance = null;

    protected InstanceHolder() {

    }

    public static synchronized AppPreferences getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AppPreferences();
        }
        return sharedInstance;
    }
}
