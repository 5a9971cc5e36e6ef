package com.dradatro.android.me.states.orbit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradatro.android.me.util.TokenHelper;
import com.dradatro.android.me.states.data.BaseState;

/**
 * Removes the "phoneToken" preference. If it was present, the state sends the TokenHelper token to
 * the band and stores that token locally.
 */
public class OrbitTokenMigrationState extends BaseState {

	private Context mContext;

	public void start(Context context) throws Exception {
		mContext = context;
		final String TOKEN_KEY = "phoneToken";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		if (prefs.contains(TOKEN_KEY)) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
			// The key is removed before the band write, so a later run skips this block even if
			// that write throws.
			editor.remove(TOKEN_KEY);
			editor.commit();

			int token = TokenHelper.getToken();
			new OrbitSetTokenState(token).start(mContext);

			// Reached only if the band write returns without throwing.
			TokenHelper.getInstance(mContext).setToken(token);
		}
	}
}
