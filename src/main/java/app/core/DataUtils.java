package app.core;

import android.text.TextUtils;

import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes.MoonPhase;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes.Tag;
import com.dradatro.android.network.sample.data.trace.TraceAttributes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Helpers shared by the sample tables and the sync: defaults for missing values, times, ids,
 * trace building, sleep phase durations, moon phase and sleep tags.
 */
public final class DataUtils {

    /** Quantization of the daily traces in minutes (96 segments a day). */
    private static final int TRACE_PRECISION_MINUTES = 15;

    /** Length of the synodic month in days and a known new moon (2000-01-06 18:14 UTC). */
    private static final double SYNODIC_MONTH_DAYS = 29.530588853;
    private static final long KNOWN_NEW_MOON_MS = 947182440000L;

    private DataUtils() {
    }

    /** The value, or the default when it is null. */
    public static <T> T orDefault(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long truncateToSeconds(long millis) {
        return millis / 1000 * 1000;
    }

    /** The current offset of the default time zone from UTC in milliseconds, daylight saving included. */
    public static int getTimezoneOffset() {
        return TimeZone.getDefault().getOffset(getCurrentTimeMillis());
    }

    /** A new random sample id. */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Builds the trace resource of the given type for a daily session from its quantified traces:
     * one element per segment, its offset from the session start and the value the type stands
     * for. Returns null when no element could be encoded (no traces, or a type without a trace
     * encoding).
     */
    public static Resource<Attributes> buildTraceResource(Resource<?> session,
                                                          List<QuantifiedTraceSchema.QuantifiedTrace> quantifiedTraces,
                                                          SampleType type) {
        if (session == null || quantifiedTraces == null || quantifiedTraces.isEmpty()) {
            return null;
        }
        long start = orDefault(((SampleAttributes) session.getAttributes()).getStartTime(), 0L);
        List<DailyQuantizedTraceElement> elements = new ArrayList<>(quantifiedTraces.size());
        for (QuantifiedTraceSchema.QuantifiedTrace row : quantifiedTraces) {
            int value;
            switch (type) {
                case DAILY_STEP_TRACE:
                case QUANTIZED_STEP_TRACE:
                    value = row.steps;
                    break;
                case DAILY_CALORIES_TRACE:
                case QUANTIZED_CALORIES_TRACE:
                    value = row.calories;
                    break;
                case DAILY_DISTANCE_TRACE:
                case QUANTIZED_DISTANCE_TRACE:
                    value = row.distance;
                    break;
                case DAILY_ACTIVE_TIME_TRACE:
                case QUANTIZED_ACTIVE_TIME_TRACE:
                    value = row.activeMinutes;
                    break;
                default:
                    return null;
            }
            DailyQuantizedTraceElement element = new DailyQuantizedTraceElement();
            element.setOffset((int) (row.timeSegment - start));
            element.setValue(value);
            elements.add(element);
        }
        QuantizedTrace trace = new QuantizedTrace();
        trace.setTimestamp(start);
        trace.setPrecision(TRACE_PRECISION_MINUTES);
        trace.setTrace(elements);
        String encoded = TraceCodec.encodeTraceToString(trace, type);
        if (encoded == null) {
            return null;
        }
        TraceAttributes attributes = new TraceAttributes();
        attributes.setTrace(encoded);
        return new Resource<Attributes>(session.getId(), type.asString(), attributes);
    }

    /** The number of resources of each sample type, as "type=count" pairs. */
    public static String countSamplesByType(List<? extends Resource<?>> resources) {
        Map<String, Integer> counts = new TreeMap<>();
        if (resources != null) {
            for (Resource<?> resource : resources) {
                String type = String.valueOf(resource.getType());
                Integer count = counts.get(type);
                counts.put(type, count == null ? 1 : count + 1);
            }
        }
        return counts.toString();
    }

    /**
     * Total time in milliseconds spent in the given phase: each event starts a phase that lasts
     * until the next event, the last one until the end of the session.
     */
    public static int calculateTransitionDuration(SleepSessionTables.SleepSession session,
                                                  List<SleepEventTraceElement> events,
                                                  SleepEventTraceElement.SleepTransition transition) {
        long total = 0;
        for (int i = 0; i < events.size(); i++) {
            SleepEventTraceElement event = events.get(i);
            if (event.getTransition() != transition) {
                continue;
            }
            long end = i + 1 < events.size() ? events.get(i + 1).getTimestamp() : session.endTimestamp;
            if (end > event.getTimestamp()) {
                total += end - event.getTimestamp();
            }
        }
        return (int) total;
    }

    /**
     * Time in milliseconds from the session start until the first phase that is not awake (the
     * whole session when the sleeper never fell asleep).
     */
    public static int calculateAwakeDuration(SleepSessionTables.SleepSession session,
                                             List<SleepEventTraceElement> events) {
        for (SleepEventTraceElement event : events) {
            if (event.getTransition() != null && event.getTransition() != SleepEventTraceElement.SleepTransition.awake) {
                return (int) Math.max(0, event.getTimestamp() - session.startTimestamp);
            }
        }
        return (int) Math.max(0, session.endTimestamp - session.startTimestamp);
    }

    /**
     * The moon phase on the given calendar day (month 0-based, as Calendar.MONTH), from the age of
     * the moon at noon UTC since a known new moon.
     */
    public static MoonPhase getMoonPhase(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, day, 12, 0, 0);
        double days = (calendar.getTimeInMillis() - KNOWN_NEW_MOON_MS) / 86400000d;
        double age = days % SYNODIC_MONTH_DAYS;
        if (age < 0) {
            age += SYNODIC_MONTH_DAYS;
        }
        int index = (int) Math.floor(age / SYNODIC_MONTH_DAYS * 8 + 0.5) % 8;
        return MoonPhase.values()[index];
    }

    /** Tags as stored in the table: their names joined by commas. */
    public static String joinSleepTags(List<Tag> tags) {
        List<String> names = new ArrayList<>();
        for (Tag tag : tags) {
            if (tag != null) {
                names.add(tag.name());
            }
        }
        return TextUtils.join(",", names);
    }

    /** Reads tags stored by joinSleepTags; unknown names are skipped. */
    public static List<Tag> parseSleepTags(String stored) {
        List<Tag> tags = new ArrayList<>();
        if (stored == null || stored.isEmpty()) {
            return tags;
        }
        for (String name : stored.split(",")) {
            try {
                tags.add(Tag.valueOf(name.trim()));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return tags;
    }
}
