/*
 * Analytics attributes with one key, timezone_offset, holding the offset in minutes from
 * TimeZoneUtils.
 */
package app.core;

public final class TimezoneAttributes extends AnalyticsAttributes
{
    public TimezoneAttributes()
    {
        super(MapUtils.mapOf(KeyValue.create("timezone_offset", TimeZoneUtils.getTimezoneOffsetMinutes())));
    }
}
