/*
 * Holds one shared int constant, DEFAULT_VALUE, equal to zero.
 */
package app.core;

public class IntConstants2 {
  public static final int DEFAULT_VALUE = 0;
}
