package app.core;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class StringUtils {
    public StringUtils()
    {
    }

    public static boolean isNullOrEmpty(String toTest) {
        if(toTest == null || toTest.length() == 0) {
            return true;
        }

        return false;
    }

    /**
     * Null or empty input gives "" rather than null; otherwise the whole array is Base64-encoded.
     */
    public static String bytesToString(byte[] data) {
        return data != null && data.length != 0?Base64Codec.encodeToString(data, 0, data.length):"";
    }
    /**
     * One form for comparing labels: trimmed and lower case (Locale.US). Null gives "".
     */
    public static String normalize(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.US);
    }

    /**
     * A country or language code as it appears in resource names, e.g. "AT" gives "at".
     */
    public static String normalizeCode(String code) {
        return normalize(code).replace('-', '_');
    }

    /**
     * Short name of a zero-based month (Calendar.MONTH) in the given locale, e.g. 0 gives "Jan".
     */
    public static String getMonthName(int month, Locale locale) {
        return new DateFormatSymbols(locale).getShortMonths()[month];
    }
}
