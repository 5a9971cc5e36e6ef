package com.dradatro.android.user;

import android.content.Context;
import android.content.SharedPreferences;

import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * The user's own preferences file, kept beside UserSession: the last avatar URL, the profile the
 * backend last returned, the time of the last sync and whether the session has expired.
 */
public class UserPreferences {

    private static final String FILE_NAME = "user_preferences";

    private static UserPreferences instance;

    private final SharedPreferences preferences;

    private UserPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UserPreferences(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * Removes every entry, the sync time and the expired flag included.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    public void setLastSync(long timestamp) {
        preferences.edit().putLong("last_sync", timestamp).apply();
    }

    public long getLastSync() {
        return preferences.getLong("last_sync", 0L);
    }

    /**
     * Stores the profile fields of the backend's answer; a field the answer leaves out is removed.
     */
    public void saveUserData(UserData userData) {
        SharedPreferences.Editor editor = preferences.edit();
        putOrRemove(editor, "user_id", userData.getId() == null ? null : String.valueOf(userData.getId()));
        putOrRemove(editor, "first_name", userData.getFirstName());
        putOrRemove(editor, "last_name", userData.getLastName());
        putOrRemove(editor, "gender", userData.getGender());
        putOrRemove(editor, "country_code", userData.getCountryCode());
        putOrRemove(editor, "avatar_url", userData.getAvatarUrl());
        editor.apply();
    }

    public void setSessionExpired(boolean expired) {
        preferences.edit().putBoolean("session_expired", expired).apply();
    }

    public boolean isSessionExpired() {
        return preferences.getBoolean("session_expired", false);
    }

    private static void putOrRemove(SharedPreferences.Editor editor, String key, String value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
    }
}
