package com.dradatro.android.remoteControl.smartwatch;

/**
 * The screen the companion app shows, as sent in its packets by code.
 */
public enum ScreenState {
    APP_IN_BACKGROUND(0),
    SPLASH_SCREEN(1),
    MAIN(2),
    NAVIGATOR_ACTIVITY_NOT_SESSION(3),
    SESSION(4),
    HISTORY(5),
    PHONE_ATTENTION(6);

    private final int code;

    ScreenState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return the state with the code, or null for an unknown or missing code
     */
    public static ScreenState lookup(Integer code) {
        if (code == null) {
            return null;
        }
        for (ScreenState state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return null;
    }
}
