package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Caches the date of the last daily session stored in the default preferences.
 */
public class DailySessionStore {
	private SharedPreferences prefs;
	/**
	 * Static, so every instance shares one cache. It counts as filled only when all three values
	 * are set.
	 */
	private static Integer cachedYear;
	private static Integer cachedMonth;
	private static Integer cachedDay;

	public DailySessionStore(Context ctx) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
	}

	/** @return [YYYY, M, D] */
	public int[] getLastSessionDate() {
		if ((cachedYear != null) && (cachedMonth != null) && (cachedDay != null)) {
			return new int[] {cachedYear, cachedMonth, cachedDay};
		} else {
			// Missing keys read as 1970, 1, 1.
			cachedYear = prefs.getInt("lastDailySessionYear", 1970);
			cachedMonth = prefs.getInt("lastDailySessionMonth", 1);
			cachedDay = prefs.getInt("lastDailySessionDay", 1);
			return new int[]{cachedYear, cachedMonth, cachedDay};
		}
	}

	/** Clears the stored last session date and the cached values. */
	public void clearLastSession() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove("lastDailySessionYear");
		edit.remove("lastDailySessionMonth");
		edit.remove("lastDailySessionDay");
		edit.commit();
		// Nulling the cache makes the next read load from preferences again.
		cachedYear = null;
		cachedMonth = null;
		cachedDay = null;
	}
}
