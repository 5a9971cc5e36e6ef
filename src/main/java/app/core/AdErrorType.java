package app.core;

/**
 * Why an ad could not be had, with the code and text reported to the listeners.
 */
public enum AdErrorType {
    UNKNOWN_ERROR(-1, "Unknown error"),
    NETWORK_ERROR(1000, "Network error"),
    NO_FILL(1001, "No fill"),
    LOAD_TOO_FREQUENTLY(1002, "Ad was re-loaded too frequently"),
    DISABLED(1003, "Ads are disabled"),
    SERVER_ERROR(2000, "Server error"),
    INTERNAL_ERROR(2001, "Internal error");

    private final int code;
    private final String description;

    AdErrorType(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /** A known error; UNKNOWN_ERROR is not. */
    public boolean isValid() {
        return this != UNKNOWN_ERROR;
    }

    /** The type of a code; unknown codes give UNKNOWN_ERROR. */
    public static AdErrorType fromCode(int code) {
        for (AdErrorType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN_ERROR;
    }
}
