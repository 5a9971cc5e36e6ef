/*
 * Single shared holder, created on the first getInstance call, for the wearable's last DateData.
 * The timezone value falls back to OrbitPreferences when that data isn't used.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.DateData;

public class DateCache {
    private static DateCache instance = null;
    DateData data;

    private DateCache() {
    }

    public static DateCache getInstance() {
        if (instance == null) {
            instance = new DateCache();
        }

        return instance;
    }

    public final void setData(DateData dateData) {
        this.data = dateData;
    }

    public final void setTimestamp(Context context, long timestamp) {
        OrbitPreferences.getInstance(context).setLastOrbitTimezone(timestamp);
    }

    /** Forgets the wearable's date data, e.g. when the user logs out. */
    public final void clear() {
        this.data = null;
    }

    public final long getTimestamp(Context context) {
        // The offset from data is returned only when its UTC timestamp is past a fixed threshold;
        // otherwise the stored last timezone value is returned.
        return data.getUtcTimestamp() > 1406851200000L ? data.getTimezoneOffset() : OrbitPreferences.getInstance(context).getLastOrbitTimezone();
    }
}
