/*
 * Callback reporting whether new flags and/or new categories appeared.
 */
package app.core;

public interface FlagsCallback
{
    void onFlagsChanged(boolean hasNewFlags, boolean hasNewCategories);
}
