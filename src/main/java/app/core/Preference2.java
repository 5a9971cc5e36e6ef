/*
 * Typed, observable settings backed by the default SharedPreferences. init must run first, because
 * it sets the shared preferences and application context that every instance and the resource-id
 * constructor use. Each instance registers itself by key in a static map, so
 * refreshFromPreferences can push an externally changed stored value into it. Values load lazily
 * on the first get and are written back on every doSetValue. They go through a StringConverter
 * when one is given; otherwise Float, Integer, Long, Boolean and String are stored natively.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import gueei.binding.Observable;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A typed setting
 */
public class Preference2<T> extends Observable<T> {

    protected static Context appContext;

    /**
     * Preference
     */
    private static SharedPreferences preferences;

    /**
     * Registry by key for refreshFromPreferences; constructing a second instance with the same key
     * replaces the first entry.
     */
    private static Map<String, Preference2<?>> instances = new ConcurrentHashMap<>();

    private boolean loaded;

    private String key;

    private T defaultValue;

    private StringConverter<T> converter;

    /**
     * Becomes true once a value that differs from the current one is set outside setFromSource,
     * and is never set back to false.
     */
    private boolean changed;

    /**
     * True only while setFromSource runs, which tells doSetValue to leave changed alone.
     */
    private boolean settingInternally = false;


    public Preference2(Class<T> type, String key, T defaultValue, StringConverter<T> converter) {
        super(type);
        this.key = key;
        Preference2.instances.put(key, this);
        this.defaultValue = defaultValue;
        this.converter = converter;
        changed = false;
    }

    public static void refreshFromPreferences(String key) {
        Preference2 observable = Preference2.instances.get(key);
        if (observable == null) {
            return;
        }

        // An absent key leaves the in-memory value untouched. With a converter the stored value is
        // read back through toString, so a stored "42" with intConverter sets 42; without one the
        // raw stored object is set as is.
        Object value = Preference2.preferences.getAll().get(key);
        if (value == null) {
            return;
        }
        if (observable.converter == null) {
            observable.set(value);
        }
        else {
            observable.set(observable.converter.deserialize(value.toString()));
        }
    }

    public static void init(Context context) {
        Preference2.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        appContext = context.getApplicationContext();
    }


    /**
     * Resolves the key from a string resource through appContext, so init must have run
     * beforehand.
     */
    public Preference2(Class<T> type, @StringRes int keyId, T defaultValue) {
        this(type, Preference2.appContext.getString(keyId), defaultValue, null);
    }

    public Preference2(Class<T> type, String key, T defaultValue) {
        this(type, key, defaultValue, null);
    }

    private void assignSilently(T value) {
        this.setWithoutNotify(value);
    }

    private void persist(T value, boolean notifyListeners) {
        // Converter-backed values are always stored as strings, whatever T is.
        if (converter != null) {
            String stringValue = converter.serialize(value);
            Preference2.preferences.edit().putString(key, stringValue).apply();
        }
        else {
            if (value instanceof Float) {
                Float tmp = (Float)value;
                Preference2.preferences.edit().putFloat(key, tmp.floatValue()).apply();
            }
            else if (value instanceof Integer) {
                Integer tmp = (Integer)value;
                Preference2.preferences.edit().putInt(key, tmp.intValue()).apply();
            }
            else if (value instanceof String) {
                String tmp = (String)value;
                Preference2.preferences.edit().putString(key, tmp).apply();
            }
            else if (value instanceof Long) {
                Long tmp = (Long)value;
                Preference2.preferences.edit().putLong(key, tmp.longValue()).apply();
            }
            else if (value instanceof Boolean) {
                Boolean tmp = (Boolean)value;
                Preference2.preferences.edit().putBoolean(key, tmp.booleanValue()).apply();
            }
        }
    }

    private void loadIfNeeded() {
        // Storage is read only once per instance; later calls to get return the in-memory value.
        if (loaded) {
            return;
        }

        T defaultValue = this.getDefaultValue();
        if (converter != null) {
            // The default is offered in its toString form, so with intConverter and a default of
            // 3, an absent key yields "3" and then 3.
            String stringValue = Preference2.preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
            assignSilently(converter.deserialize(stringValue));
        }
        else {
            // Without a converter the branch follows the type declared in the constructor, not the
            // default's runtime class.
            if (getType().equals(Float.class)) {
                Float tmp = Preference2.preferences.getFloat(key, (Float)defaultValue);
                assignSilently((T)tmp);
            }
            else if (getType().equals(Integer.class)) {
                Integer tmp = Preference2.preferences.getInt(key, (Integer)defaultValue);
                assignSilently((T)tmp);
            }
            else if (getType().equals(Long.class)) {
                Long tmp = Preference2.preferences.getLong(key, (Long)defaultValue);
                assignSilently((T)tmp);
            }
            else if (getType().equals(Boolean.class)) {
                Boolean tmp = Preference2.preferences.getBoolean(key, (Boolean)defaultValue);
                assignSilently((T)tmp);
            }
            else if (getType().equals(String.class)) {
                assignSilently((T)Preference2.preferences.getString(key, (String)defaultValue));
            }
        }

        loaded = true;
    }

    @Override
    public void doSetValue(T value, Collection<Object> updateSource) {
        if (value == null) {
            // Null is never stored: it is replaced by the default, so set(null) persists the
            // default rather than removing the key; setOrClear is the path that removes it.
            value = getDefaultValue();
        }

        if (!settingInternally) {
            // get() triggers the lazy load, so on the first set the comparison is against the
            // stored value. For example, with 5 stored, set(7) makes changed true, and a later
            // set(5) keeps it true.
            T currentValue = get();
            if (currentValue != null && !changed) {
                changed = !currentValue.equals(value);
            }
        }

        // Storage is written before the superclass records the value.
        persist(value, true);
        super.doSetValue(value, updateSource);
    }

    @Override
    public T get() {
        loadIfNeeded();
        return super.get();
    }

    public void resetToDefault() {
        assignSilently(getDefaultValue());
    }

    public void resetToDefault(boolean fireEvent) {
        if (!fireEvent) {
            resetToDefault();
            return;
        }
        set(getDefaultValue());
    }

    public void clear() {
        assignSilently(getDefaultValue());
        // Unlike resetToDefault, this also removes the key, so isUnset returns true afterward.
        Preference2.preferences.edit().remove(key).apply();
    }

    public void setOrClear(T value) {
        if (value == null) {
            clear();
        }
        else {
            set(value);
        }
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public String getKey() {
        return this.key;
    }

    public void setFromSource(T value) {
        // Marks the assignment as coming from the source, so doSetValue persists it without
        // updating changed.
        settingInternally = true;
        super.set(value);
        settingInternally = false;
    }

    public boolean isUnset() {
        // Reflects only storage: true when the key has never been written or was removed by clear,
        // even if an in-memory value exists.
        return !Preference2.preferences.contains(key);
    }


    /**
     * intConverter, longConverter and floatConverter throw NumberFormatException on unparsable
     * text, while doubleConverter falls back to 0.
     */
    public static StringConverter<Integer> intConverter = new StringConverter<Integer>() {

        public Integer deserialize(@NonNull String value) {
            return Integer.parseInt(value);
        }

        @Override
        @NonNull
        public String serialize(Integer value) {
            return value.toString();
        }
    };

    public static StringConverter<Long> longConverter = new StringConverter<Long>() {
        @Override
        public Long deserialize(@NonNull String value) {
            return Long.parseLong(value);
        }

        @Override
        @NonNull
        public String serialize(Long value) {
            return value.toString();
        }
    };

    public static StringConverter<Float> floatConverter = new StringConverter<Float>() {
        @Override
        public Float deserialize(@NonNull String value) {
            return Float.parseFloat(value);
        }

        @Override
        @NonNull
        public String serialize(Float value) {
            return value.toString();
        }
    };

    public static StringConverter<CharSequence> charSequenceConverter = new StringConverter<CharSequence>() {
        @Override
        public CharSequence deserialize(@NonNull String value) {
            return value;
        }

        @Override
        public String serialize(CharSequence value) {
            return value.toString();
        }
    };
    public static StringConverter<Double> doubleConverter = new StringConverter<Double>() {
        @Override
        public Double deserialize(@NonNull String value) {
            try {
                return Double.parseDouble(value);
            }
            catch (NumberFormatException e) {
                // Unparsable text reads as 0.0 instead of throwing, so "abc" yields 0.0.
                return 0d;
            }
        }

        @Override
        @NonNull
        public String serialize(Double value) {
            return value.toString();
        }
    };

}
