package app.core;

/**
 * Owner of closeable handles; told once when a handle it gave out is closed.
 */
public interface CloseOwner {

    void release(CloseOnce handle);
}
