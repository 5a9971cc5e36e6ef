/*
 * Integer constants whose values equal the numbers in their names; the set is 0 and 4 through 15,
 * thirteen values in all.
 */
package app.core;

public class ViewCodes{
    public static final int code10=10;
    public static final int code11=11;
    public  static final int code12=12;
    public  static final int code0=0;
    public  static final int code13=13;
    public  static final int code5=5;
    public  static final int code7=7;
    public  static final int code4=4;
    public  static final int code15=15;
    public  static final int code14=14;
    public  static final int code6=6;
    public  static final int code8=8;
    public  static final int code9=9;

}
