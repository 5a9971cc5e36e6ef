package app.core;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks of what the user types into the login and profile forms, and of profile data before it
 * is stored.
 */
public final class InputValidator {

    private InputValidator() {
    }

    /** A well-formed email address, without surrounding blanks. */
    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.toString().trim()).matches();
    }

    public static boolean isEmailFormat(CharSequence email) {
        return isValidEmail(email);
    }

    /** Some text other than blanks. */
    public static boolean isNotBlank(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    /** A decimal number, with "." or "," as separator. */
    public static boolean isNumeric(CharSequence text) {
        if (!isNotBlank(text)) {
            return false;
        }
        try {
            Double.parseDouble(text.toString().trim().replace(',', '.'));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A birthday in milliseconds that lies in the past. */
    public static boolean isValidBirthday(Long birthday) {
        return birthday != null && birthday != 0L && birthday < System.currentTimeMillis();
    }

    /** One of the genders the profile stores: "m" or "f". */
    public static boolean isValidGender(String gender) {
        return "m".equalsIgnoreCase(gender) || "f".equalsIgnoreCase(gender);
    }
}
