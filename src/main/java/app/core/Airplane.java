package app.core;

import android.content.Context;
import android.provider.Settings;

import com.dradatro.android.common.util.DradatroBaseApplication;

/**
 * Whether the phone is in airplane mode, when no wearable can be reached.
 */
public final class Airplane {

    private Airplane() {
    }

    public static boolean isAirplaneModeOn() {
        Context context = DradatroBaseApplication.getInstance();
        return context != null
                && Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
