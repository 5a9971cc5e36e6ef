package app.core;

/**
 * Single attribute holding the current UTC offset in minutes, read when constructed.
 */
public final class TimezoneAttributes2 extends AnalyticsAttributes
{
    public TimezoneAttributes2()
    {
        super(MapUtils.mapOf(KeyValue.create("timezone_offset", TimeZoneUtils.getTimezoneOffsetMinutes())));
    }
}
