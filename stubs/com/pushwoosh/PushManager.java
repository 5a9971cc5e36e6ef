// Stand-in for the Pushwoosh SDK': the older static entry points, answered by Pushwoosh.
package com.pushwoosh;

import android.content.Context;

public class PushManager {
    private PushManager() {
    }

    public static String getPushwooshHWID(Context context) {
        return Pushwoosh.getInstance().getHwid();
    }

    public static String getPushToken(Context context) {
        return Pushwoosh.getInstance().getPushToken();
    }
}
