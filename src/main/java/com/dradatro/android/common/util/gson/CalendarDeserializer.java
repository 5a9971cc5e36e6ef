/*
 * Gson deserializer that turns JSON null into null, a JSON number into a UTC Calendar at those
 * milliseconds, and a string into a UTC Calendar by trying each of PATTERNS in turn until one
 * parses. Objects, arrays and strings that no pattern accepts throw JsonParseException.
 */
package com.dradatro.android.common.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads a Calendar from JSON: a number is epoch milliseconds, a string an ISO 8601 date and time
 * ("2014-03-01T12:00:00+0000") or a plain date ("2014-03-01", "03/01/2014", read as UTC).
 */
public class CalendarDeserializer implements JsonDeserializer<Calendar> {

    /**
     * Order matters because parse accepts a string whose beginning matches, so the plain date
     * patterns come last; "2014-03-01T12:00:00.123+0000" fails the first pattern at ".123" and is
     * taken by the second.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd", "MM/dd/yyyy"};

    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("not a date: " + json);
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (primitive.isNumber()) {
            calendar.setTimeInMillis(primitive.getAsLong());
            return calendar;
        }
        String text = primitive.getAsString();
        for (String pattern : PATTERNS) {
            // A new format is built for each pattern and call, so no SimpleDateFormat instance is
            // shared between threads.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Non-lenient, so "03/32/2014" is rejected instead of rolling over into April.
            format.setLenient(false);
            try {
                calendar.setTime(format.parse(text));
                return calendar;
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        throw new JsonParseException("not a date: " + text);
    }
}
