package app.core;

/**
 * Named int values 0 and 5 to 14; each name spells its own value.
 */
public class IndexConstants {
    public static final int idSeven = 7;
    public static final int idTen = 10;
    public static final int idZero = 0;
    public static final int idThirteen = 13;
    public static final int idNine = 9;
    public static final int idSix = 6;
    public static final int idEight = 8;
    public static final int idFourteen = 14;
    public static final int idEleven = 11;
    public static final int idTwelve = 12;
    public static final int idFive = 5;
    /** The data binding variable ids of the ui components that the names above leave over. */
    public static final int listener = idTen;
    public static final int position = idEleven;
    public static final int ctaClickListener = idThirteen;
}
