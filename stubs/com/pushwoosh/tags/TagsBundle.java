// Stand-in for the Pushwoosh SDK': a set of named tag values.
package com.pushwoosh.tags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TagsBundle {
    private final Map<String, Object> tags;

    TagsBundle(Map<String, Object> tags) {
        this.tags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
    }

    public Map<String, Object> toMap() {
        return tags;
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public String getString(String key) {
        Object value = tags.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String key, int defaultValue) {
        Object value = tags.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = tags.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = tags.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public List<String> getList(String key) {
        Object value = tags.get(key);
        return value instanceof List ? (List<String>) value : null;
    }

    @Override
    public String toString() {
        return tags.toString();
    }

    public static class Builder {
        private final Map<String, Object> tags = new LinkedHashMap<>();

        public Builder putString(String key, String value) {
            tags.put(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            tags.put(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            tags.put(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            tags.put(key, value);
            return this;
        }

        /** Dates are sent as "yyyy-MM-dd HH:mm" strings. */
        public Builder putDate(String key, Date value) {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US);
            tags.put(key, value == null ? null : format.format(value));
            return this;
        }

        public Builder putList(String key, List<String> value) {
            tags.put(key, value == null ? null : new ArrayList<>(value));
            return this;
        }

        public Builder putAll(Map<String, Object> values) {
            tags.putAll(values);
            return this;
        }

        public TagsBundle build() {
            return new TagsBundle(tags);
        }
    }
}
