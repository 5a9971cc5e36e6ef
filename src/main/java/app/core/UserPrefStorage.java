package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * User specific preference storage.
 * Stored values are migrated to the current storage version on first read.
 */
public class UserPrefStorage extends SharedPrefStorage
{
    // Returns whether the stored value for the key can be read as the given type.
    protected static boolean canReadAs(SharedPreferences pref, String key, Class type) {
        // Only the read's type check matters; the returned value is discarded.
        try {
            if (Set.class == type) {
                pref.getStringSet(key, null);
            } else if (Boolean.class == type) {
                pref.getBoolean(key, false);
            } else if (String.class == type) {
                pref.getString(key, null);
            } else if (Float.class == type) {
                pref.getFloat(key, 0.0f);
            } else if (Integer.class == type) {
                pref.getInt(key, 0);
            } else if (Long.class == type) {
                pref.getLong(key, 0);
            }
        } catch (ClassCastException ex) {
            return false;
        }

        // Types other than the six checked above are always reported as readable.
        return true; // All good!
    }

    public UserPrefStorage(Context context) {
        super(context);
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        // Every read runs the migration check first, so super.get never sees a version 0 layout.
        migrateIfNeeded();
        return super.get(key, clazz);
    }

    private void migrateIfNeeded() {
        SharedPreferences pref = getPreferences();
        // Reading without the lock once version 1 is stored; the check is repeated under the lock
        // so only one thread migrates.
        if (pref.getInt("userStorageVersion", 0) == 1) {
            return; // migration not needed.
        }

        synchronized (this) {
            // Check again
            int storageVersion = pref.getInt("userStorageVersion", 0);
            if (storageVersion == 0) {
                // if version zero, migrate to version 1
                migrateToV1();
                // ++ turns 0 into 1, so later reads take the unlocked return above.
                pref.edit().putInt("userStorageVersion", ++storageVersion).apply();
            }
        }
    }

    private void migrateToV1() {
        // v0 migration - values stored as String are converted to their
        // corresponding type (Float, Integer or Long).
        SharedPreferences pref = getPreferences();
        // Parallel arrays: the key at index i is converted to the type at index i, so both must
        // keep the same length and order.
        String[] allKeys = {"Height", "Weight", "UnitSystem", "UnitSystemTemperature", "UnitSystemWeight", "createdAt"};
        Class[] allClazz = {Float.class, Float.class, Integer.class, Integer.class, Integer.class, Long.class};
        SharedPreferences.Editor editor = pref.edit();

        for (int index = 0; index < allClazz.length; index++) {
            String key = allKeys[index];
            Class clazz = allClazz[index];
            if (!pref.contains(key)) {
                continue;
            }
            try {
                // Throws ClassCastException when the value is already stored as another type,
                // which skips the removal below.
                String storedValue = pref.getString(key, null);
                // The string entry is removed first; a null string is only removed, with nothing
                // put back.
                editor.remove(key);
                if (storedValue != null) {
                    if (Float.class == clazz) {
                        editor.putFloat(key, Float.parseFloat(storedValue));
                    } else if (Integer.class == clazz) {
                        editor.putInt(key, Integer.parseInt(storedValue));
                    } else if (Long.class == clazz) {
                        editor.putLong(key, Long.parseLong(storedValue));
                    }
                }
            } catch (NumberFormatException ex) {
                // A string that is not a valid number is dropped by the removal above.
                Logger.warn("UserSharedPrefStorage", "migrateToV1 unparsable value for :" + key);
            } catch(ClassCastException ex) {
                // A value already of the expected type is kept unchanged.
                if (!canReadAs(pref, key, clazz)) {
                    Logger.warn("UserSharedPrefStorage", "migrateToV1 wrong type for :" + key);
                    // Neither a string nor the expected type: remove it.
                    editor.remove(key);
                }
            }
        }

        // All conversions and removals take effect together in one apply.
        editor.apply();
    }
}
