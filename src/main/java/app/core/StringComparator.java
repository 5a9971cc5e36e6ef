/*
 * Compares two strings; CompositeStringComparator treats any nonzero result as decisive.
 */
package app.core;

public interface StringComparator {

    int compare(String first, String second);
}
