/*
 * Integer constants whose names give their values: 0 and every value from 4 through 15.
 */
package app.core;

public class IntConstants {
  public static final int CONST_0 = 0;
  public static final int CONST_10 = 10;
  public static final int CONST_11 = 11;
  public static final int CONST_12 = 12;
  public static final int CONST_13 = 13;
  public static final int CONST_14 = 14;
  public static final int CONST_15 = 15;
  public static final int CONST_4 = 4;
  public static final int CONST_5 = 5;
  public static final int CONST_6 = 6;
  public static final int CONST_7 = 7;
  public static final int CONST_8 = 8;
  public static final int CONST_9 = 9;
}
