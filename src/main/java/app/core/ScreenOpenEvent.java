/*
 * Event with action screen_open that carries a single screen_name parameter; the name goes through
 * Preconditions.checkNotNull before it is stored.
 */
package app.core;

import java.util.Map;

public final class ScreenOpenEvent extends CrmEvent {
    private final String screenName;

    @Override
    public String getAction() {
        return "screen_open";
    }

    @Override
    public Map<String, Object> getParameters() {
        return MapUtils.singletonMapOf(KeyValue.of("screen_name", this.screenName));
    }

    public ScreenOpenEvent(String screenName) {
        super();
        Preconditions.checkNotNull(screenName, "screenName");
        this.screenName = screenName;
    }
}
