/*
 * Loads native libraries through a replaceable static handler that defaults to System.loadLibrary.
 * setLoadHandler swaps the handler for all later load calls.
 */
package app.core;

public class NativeLibraryLoader {

    /**
     * Volatile, so a handler set on one thread is seen by loads on other threads.
     */
    private static volatile LibraryLoadHandler handler = new SystemLibraryLoader();

    public static void setLoadHandler(final LibraryLoadHandler handler) {
        if (handler == null) {
            // Null is rejected here, so load never calls through a null handler.
            throw new NullPointerException("Handler cannot be null");
        }
        NativeLibraryLoader.handler = handler;
    }

    public static void load(final String library) {
        handler.loadLibrary(library);
    }

    /**
     * Default loader just calls System.loadLibrary
     */
    public static class SystemLibraryLoader implements LibraryLoadHandler {

        @Override
        public void loadLibrary(String library) {
            System.loadLibrary(library);
        }
    }

    public interface LibraryLoadHandler {

        void loadLibrary(String library);
    }
}
