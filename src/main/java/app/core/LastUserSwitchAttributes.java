/*
 * Analytics attributes with one key, last_user_switch_at, set to the construction time as
 * formatted by AnalyticsAttributes.formatter.
 */
package app.core;

public final class LastUserSwitchAttributes extends AnalyticsAttributes
{
    public LastUserSwitchAttributes()
    {
        super(MapUtils.mapOf(KeyValue.create("last_user_switch_at", AnalyticsAttributes.formatter.format(System.currentTimeMillis()))));
    }
}
