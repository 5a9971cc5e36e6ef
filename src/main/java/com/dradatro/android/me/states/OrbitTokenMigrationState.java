package com.dradatro.android.me.states;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradatro.android.me.util.OrbitTokenStore;

public class OrbitTokenMigrationState extends BaseOrbitState {

    private Context context;

    @Override
    public void execute(final Context context) throws Exception {
        this.context = context;
        // Runs only while the old "phoneToken" preference exists. It is removed only after the new
        // token is written and stored, so a failed migration runs again next time.
        if (PreferenceManager.getDefaultSharedPreferences(context).contains("phoneToken")) {
            int phoneToken = OrbitTokenStore.generateToken();
            new OrbitSetTokenState(phoneToken).execute(context);
            // The new token is stored locally only after the device write returns. An exception
            // above leaves it unstored and the old preference in place.
            OrbitTokenStore.getInstance(context).setToken(phoneToken);

            SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
            e.remove("phoneToken");
            e.commit();
        }
    }
}
