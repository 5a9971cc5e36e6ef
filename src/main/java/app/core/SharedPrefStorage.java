/*
 * Stores typed values in the app's default SharedPreferences. put chooses the editor method by the
 * runtime class of the value, turns a null value into a removal and writes asynchronously with
 * apply, while get chooses the reader by the requested type and returns null for an absent key.
 * Calendar values are kept as a short English date string in UTC, so only the date survives a
 * round trip.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SharedPrefStorage implements Storage {

	private final SharedPreferences prefs;

	public SharedPrefStorage(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public <T> void put(String key, Class<T> type, final T value) {
		if (value == null) {
			remove(key);
		} else {
			SharedPreferences.Editor edit = prefs.edit();
			// A value of any other class matches no branch, so nothing is written and a later get
			// sees the key absent or holding its old value.
			if (value instanceof Float) {
				edit.putFloat(key, (Float) value);
			} else if (value instanceof Integer) {
				edit.putInt(key, (Integer) value);
			} else if (value instanceof String) {
				edit.putString(key, (String) value);
			} else if (value instanceof Long) {
				edit.putLong(key, (Long) value);
			} else if (value instanceof Boolean) {
				edit.putBoolean(key, (Boolean) value);
			} else if(value instanceof Calendar){
				edit.putString(key, createDateFormat().format(((Calendar) value).getTime()));
			}
			edit.apply();
		}
	}

	@Override
	public <T> T get(String key, Class<T> type) {
		if (type == Float.class) {
			// contains is checked first so that an absent key yields null rather than the 0 or
			// false fallback of the primitive getters.
			return prefs.contains(key) ? (T) Float.valueOf(prefs.getFloat(key, 0f)) : null;
		} else if (type == Integer.class) {
			return prefs.contains(key) ? (T) Integer.valueOf(prefs.getInt(key, 0)) : null;
		} else if (type == String.class) {
			return (T) prefs.getString(key, null);
		} else if (type == Long.class) {
			return prefs.contains(key) ? (T) Long.valueOf(prefs.getLong(key, 0)) : null;
		} else if (type == Boolean.class) {
			return prefs.contains(key) ? (T) Boolean.valueOf(prefs.getBoolean(key, false)) : null;
		}else if (type == Calendar.class){
			String calendarString = prefs.getString(key, null);
			if (calendarString != null) {
				try {
					Date date = createDateFormat().parse(calendarString);
					// The parsed date is placed in a UTC calendar; a string that fails to parse is
					// logged and null is returned.
					Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					calendar.setTime(date);
					return (T) calendar;
				} catch (ParseException e) {
					Logger.error("SharedPrefStorage", "loadProperty: Calendar " + key, e);
				}
			}
		}
		return null;
	}

	@Override
	public void remove(String key) {
		prefs.edit().remove(key).apply();
	}

	@Override
	public boolean contains(String key) {
		return prefs.contains(key);
	}

	protected SharedPreferences getPreferences() {
		return prefs;
	}

	@NonNull
	private DateFormat createDateFormat() {
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.ENGLISH);
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat;
	}

}
