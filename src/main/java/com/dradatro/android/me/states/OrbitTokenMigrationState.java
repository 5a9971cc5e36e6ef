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
        // Runs only while the old "phoneToken" preference exists. Removing it first means this
        // block never runs twice.
        if (PreferenceManager.getDefaultSharedPreferences(context).contains("phoneToken")) {
            SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
            e.remove("phoneToken");
            e.commit();

            int phoneToken = OrbitTokenStore.generateToken();
            new OrbitSetTokenState(phoneToken).execute(context);
            // The new token is stored locally only after the device write returns. An exception
            // above leaves it unstored.
            OrbitTokenStore.getInstance(context).setToken(phoneToken);
        }
    }
}
