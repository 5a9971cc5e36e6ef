/*
 * Holds a single shared integer constant, DEFAULT, whose value is zero.
 */
package app.core;

public class Constants2 {
    public final static int DEFAULT = 0;
}
