package com.dradatro.android.me.states.orbit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradatro.android.me.util.TokenHelper;
import com.dradatro.android.me.states.data.BaseState;

/**
 * If the "phoneToken" preference is present, the state sends the TokenHelper token to the band,
 * stores that token locally and then removes the preference.
 */
public class OrbitTokenMigrationState extends BaseState {

	private Context mContext;

	public void start(Context context) throws Exception {
		mContext = context;
		final String TOKEN_KEY = "phoneToken";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		if (prefs.contains(TOKEN_KEY)) {
			int token = TokenHelper.getToken();
			new OrbitSetTokenState(token).start(mContext);

			// Reached only if the band write returns without throwing.
			TokenHelper.getInstance(mContext).setToken(token);

			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
			// The key is removed only after the band write and the local store, so a later run
			// retries the migration if that write throws.
			editor.remove(TOKEN_KEY);
			editor.commit();
		}
	}
}
