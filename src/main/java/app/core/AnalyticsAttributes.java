package app.core;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A set of attributes sent to the CRM providers, one kind of CRM action. Subclasses fill the map in their constructor.
 * Dates are sent as UTC text of minute precision ("yyyy-MM-dd HH:mm").
 */
public abstract class AnalyticsAttributes extends CrmAction {

    public static final SimpleDateFormat formatter = createFormatter();

    public static final Companion companion = new Companion();

    /**
     * A copy of the given attributes that subclasses may add to.
     */
    public final Map<String, Object> attributes;

    public AnalyticsAttributes(Map<String, ?> attributes) {
        super((DefaultConstructorMarker) null);
        this.attributes = new HashMap<String, Object>(attributes);
    }

    /**
     * Bit 0 of the mask set means no attributes were given, so the set starts empty.
     */
    public AnalyticsAttributes(Map<String, ?> attributes, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new HashMap<String, Object>() : attributes);
    }

    private static SimpleDateFormat createFormatter() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + attributes;
    }

    public static final class Companion {
        private Companion() {
        }

        public final String format(long timestamp) {
            synchronized (formatter) {
                return formatter.format(timestamp);
            }
        }
    }
}
