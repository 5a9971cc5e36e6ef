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
}
