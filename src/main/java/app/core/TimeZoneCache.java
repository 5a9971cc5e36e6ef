/*
 * Keeps the current user's timezone samples in memory in one shared instance and answers offset
 * and range queries from them. The list is loaded at construction and reloaded when the timezone
 * content URI reports a change, on a background handler thread, and when the user id from
 * UserSession changes, through TimeZoneObserver. Reload swaps the volatile list reference, so
 * readers see either the old list or the new one. findTimeZone stops at the first sample starting
 * after the query, so its result depends on the list being ordered by ascending startTimestamp.
 */
package app.core;

import o.SampleDatabase;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.dradatro.android.contentProvider.sample.SampleFacade;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneCache {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile TimeZoneCache instance = null;

    private volatile List<TimezoneSampleSchema.TimezoneSample> timeZones = new ArrayList<>();
    private Context context;

    private TimeZoneCache(final Context context) {
        this.context = context.getApplicationContext();

        // Loads before the observers are registered, so the cache has data as soon as construction
        // returns.
        reload();

        final HandlerThread handlerThread = new HandlerThread("timeZoneCache handlerThread");
        handlerThread.setDaemon(true);
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());

        final ContentObserver tzObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                reload();
            }
        };
        this.context.getContentResolver().registerContentObserver(SampleFacade.CONTENT_URI_TIMEZONE, true, tzObserver);

        // distinctUntilChanged reloads only when the user id actually changes.
        UserSession.getInstance().userId
                .observe()
                .distinctUntilChanged()
                .subscribe(new TimeZoneObserver(this));
    }

    public static TimeZoneCache getInstance(Context context) {
        if (instance == null) {
            synchronized (TimeZoneCache.class) {
                if (instance == null) {
                    instance = new TimeZoneCache(context);
                }
            }
        }
        return instance;
    }

    final void onTimeZoneChanged(Long userId) throws Exception {
        reload();
    }

    public void reload() {
        // Reads the user id at call time, so each reload follows whichever user is current.
        timeZones = SampleDatabase.getInstance(this.context).getTimezones(UserSession.getInstance().userId.get());
    }

    public List<TimezoneSampleSchema.TimezoneSample> getTimeZones() {
        return timeZones;
    }

    public int getOffset(long time) {
        TimezoneSampleSchema.TimezoneSample tz = findTimeZone(time);

        // Falls back to DataUtils.getTimezoneOffset when no timezone sample is stored.
        return tz != null ? tz.startTimestampZoneOffset : DataUtils.getTimezoneOffset();
    }

    /**
     * Example, after truncation to seconds: samples starting at 100 and 200 and a query at 250
     * give diffs 150 and 50, so the 200 sample wins; a query at 50 breaks at once and falls back
     * to the first sample.
     */
    public TimezoneSampleSchema.TimezoneSample findTimeZone(long timestamp) {
        TimezoneSampleSchema.TimezoneSample tz = null;

        timestamp = DataUtils.truncateToSeconds(timestamp);

        long closestTimeDiff = Long.MAX_VALUE;

        for (TimezoneSampleSchema.TimezoneSample timeZone : timeZones) {
            long diff = timestamp - DataUtils.truncateToSeconds(timeZone.startTimestamp);
            if (diff < 0) break;
            if (diff < closestTimeDiff) {
                closestTimeDiff = diff;
                tz = timeZone;
            }
        }

        if (tz == null && timeZones.size() > 0)
            tz = timeZones.get(0);

        return tz;
    }

    public boolean hasTimeZoneBetween(long startTime, long endTime) {
        for (int i = 0; i < timeZones.size(); i++) {
            long timestamp = timeZones.get(i).startTimestamp;
            // Bounds are strict, so a sample starting exactly at startTime or endTime is not
            // counted; the two methods below use the same rule.
            if (timestamp > startTime && timestamp < endTime)
                return true;
        }
        return false;
    }

    public List<TimezoneSampleSchema.TimezoneSample> getTimeZonesBetween(long startTime, long endTime) {
        List<TimezoneSampleSchema.TimezoneSample> tzs = new ArrayList<>();
        for (TimezoneSampleSchema.TimezoneSample tz : timeZones) {
            if (tz.startTimestamp > startTime && tz.startTimestamp < endTime) {
                tzs.add(tz);
            }
        }
        return tzs;
    }

    public List<Integer> getOffsetsBetween(long startTime, long endTime) {
        List<Integer> offsets = new ArrayList<>();

        for (TimezoneSampleSchema.TimezoneSample tz : timeZones) {
            if (tz.startTimestamp > startTime && tz.startTimestamp < endTime) {
                offsets.add(tz.startTimestampZoneOffset);
            }
        }
        return offsets;
    }

    public long toLocalTime(long timestamp) {
        return timestamp + getOffset(timestamp);
    }

}
