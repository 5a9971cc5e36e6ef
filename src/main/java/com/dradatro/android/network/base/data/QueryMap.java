/*
 * Subclasses declare one field per query parameter and name the group with getKey. toMap reads
 * those fields by reflection and turns each value into text. The resulting map keeps insertion
 * order and goes straight into a @QueryMap argument.
 */
package com.dradatro.android.network.base.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.JsonFieldName;

/**
 * Query parameters grouped under one key, such as "filter" or "page": toMap gives
 * key[name]=value for every field that is set, for a Retrofit @QueryMap. The name is the field's
 * JsonFieldName or its name in snake_case; a collection is joined with commas.
 */
public abstract class QueryMap {

    public abstract String getKey();

    /**
     * Example: with getKey "filter" and a field startDate set to 5, the result holds
     * filter[start_date]=5.
     */
    public Map<String, String> toMap() {
        Map<String, String> result = new LinkedHashMap<>();
        List<Class<?>> hierarchy = new ArrayList<>();
        // Inserting at index 0 puts superclasses before subclasses, and the walk stops before
        // QueryMap itself, so superclass parameters come first in the map.
        for (Class<?> c = getClass(); c != null && c != QueryMap.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Statics, transients and synthetic fields such as an inner class's outer
                // reference are not parameters and are skipped.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                // Parameter fields are usually private, so access must be opened before they can
                // be read.
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(this);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("can not read query parameter " + field.getName(), e);
                }
                String text = toQueryValue(value);
                if (text != null) {
                    // If a subclass field maps to the same name as a superclass field, the later
                    // put overwrites it, so the subclass value wins.
                    result.put(getKey() + "[" + getParameterName(field) + "]", text);
                }
            }
        }
        return result;
    }

    private static String getParameterName(Field field) {
        JsonFieldName name = field.getAnnotation(JsonFieldName.class);
        if (name != null) {
            return name.value();
        }
        return toSnakeCase(field.getName());
    }

    private static String toQueryValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Collection) {
            Collection<?> values = (Collection<?>) value;
            // A null value or an empty collection yields null, which leaves the parameter out
            // entirely.
            if (values.isEmpty()) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            for (Object element : values) {
                // Null elements are dropped, but a collection holding only nulls gives an empty
                // string, and that is still put.
                if (element == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(element);
            }
            return builder.toString();
        }
        return String.valueOf(value);
    }

    /**
     * Each capital becomes an underscore plus the lower-case letter, so "startDate" gives
     * "start_date" and a leading capital gives a leading underscore.
     */
    static String toSnakeCase(String name) {
        StringBuilder builder = new StringBuilder(name.length() + 4);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                builder.append('_').append(Character.toLowerCase(c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
