/*
 * Keeps friends sync timestamps in the default SharedPreferences through a single lazily created
 * instance. Each value is stored as a long under a fixed key.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class FriendsSyncPrefs 
{

	private final String updatedAtKey = "friendsUpdatedAt";
	private final String createdAtKey = "friendsCreatedAt";
	private final String nextFullSyncKey = "friendsNextFullSync";
	
	private static FriendsSyncPrefs instance;
	
	private Context context;
	private SharedPreferences preferences;
	
	private FriendsSyncPrefs(Context context){
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	
	public static FriendsSyncPrefs getInstance(Context context){
		if(instance == null){
			instance = new FriendsSyncPrefs(context);
		}
		
		return instance;
	}
	
	/**
	 * apply updates the in-memory preferences at once and writes them to disk asynchronously.
	 */
	public void setUpdatedAt(long value){
		preferences.edit().putLong(updatedAtKey, value).apply();
	}

	public long getUpdatedAt(){
		// Returns 0 when the value was never set.
		return preferences.getLong(updatedAtKey, 0);
	}
	
	public void setNextFullSync(long time){
		preferences.edit().putLong(nextFullSyncKey, time).apply();
	}
	
	public long getNextFullSync(){
		return preferences.getLong(nextFullSyncKey, 0);
	}
}
