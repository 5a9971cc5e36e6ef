/*
 * Builds data entries for the AdProvider base by adding one DataRecord per filter under that
 * filter's category, so filters sharing a category end up in one list. Each record carries the
 * filter value and the session start, id and user id when a user is logged in, or null, 0 and null
 * otherwise. It also carries the best known location only if coarse location permission is
 * granted, and the account email cut to the part before '@'. No filters yields an empty map.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationDataSource extends AdProvider {
	private final Filter2[] filters;

	public static class Filter2 {
		private final String value;
		private final String category;
		public Filter2(String value, String category) {
			this.value = value;
			this.category = category;
		}
		public Filter2(String value) {
			// Without a category the filter is grouped under "*".
			this(value, "*");
		}
	}

	public LocationDataSource(Context ctx, Filter2... filters) {
		super(ctx);
		this.filters = filters;
		initFilters();
	}
	@Override protected Map<String, List<DataItem>> buildEntries(Context ctx) {
		if (filters.length == 0) {
			return Collections.emptyMap();
		}
		Map<String, List<DataItem>> result = new HashMap<>();
		List<DataItem> recordsHack;
		for (Filter2 flt : filters) {
			if (result.containsKey(flt.category)) {
				recordsHack = result.get(flt.category);
			} else {
				recordsHack = new ArrayList<>();
				result.put(flt.category, recordsHack);
			}
			AppConfig config = AppConfig.getInstance();
			Date sessionDate = null;
			int sessionId = 0;
			String userId = null;
			if (UserSession.getInstance().isLoggedIn()) {
				sessionDate = config.sessionStart.getCalendar().getTime();
				sessionId = config.getSessionId();
				userId = String.valueOf(UserSession.getInstance().userId.get());
			}
			Location location = null;
			if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				location = MeUtils.getBestLocation(ctx);
			}
			String email = AccountInfo.get(ctx).email;
			int at = email.indexOf('@');
			// "name@host" becomes "name"; an address with no '@' is kept whole.
			email = email.substring(0, at != -1 ? at : email.length());
			recordsHack.add(new DataRecord(flt.value, sessionDate, sessionId,
					userId, location, email));
		}
		return result;
	}
	@Override
	protected boolean isAvailable() { return true; }
}
