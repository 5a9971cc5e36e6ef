// Stand-in for Google Play services' Tag Manager Container: named configuration values. A
// missing key reads as the type's default (0, false, "").
package com.google.android.gms.tagmanager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Container {
    private final String containerId;
    private final Map<String, Object> values;
    private final long lastRefreshTime;

    Container(String containerId, Map<String, Object> values) {
        this.containerId = containerId;
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
        this.lastRefreshTime = System.currentTimeMillis();
    }

    public String getContainerId() {
        return containerId;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /**
     * Fixed true, as only the default container loads here; Play services answers false for a
     * container fetched from the server.
     */
    public boolean isDefault() {
        return true;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(getString(key));
    }

    public long getLong(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0.0 : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
