package app.core;

/**
 * Codes shared by the sample tables and the backend: the gender as the server writes it and as
 * the daily session table stores it.
 */
public final class AppConstants {

    /** The server's gender code for male; anything else is read as female. */
    public static final String MALE_CODE = "m";

    /** The gender column's values: 1 male, 2 female. */
    public static final int MALE_TYPE = 1;
    public static final int FEMALE_TYPE = 2;

    private AppConstants() {
    }
}
