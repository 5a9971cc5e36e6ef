/*
 * Base class for the settings screens. onCreate runs loadPreferences and then setUpPreferences, so
 * subclasses inflate their XML and look up entries in the first, then configure them in the
 * second. While resumed, it forwards each changed shared-preference key to
 * PreferenceChangeHandler. It registers in onResume and unregisters in onPause, so the listener is
 * active only while the screen is in front. It also supplies a shared list layout and typed access
 * to the hosting SettingsActivity.
 */
package com.dradatro.android.me.fragments.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.me.config.MeConfiguration;
import com.dradatro.android.me.lite.R;

import o.AppContext;
import o.BaseFragment2;
import o.PreferenceChangeHandler;
import o.SettingsActivity;

public abstract class BasePreferenceFragment extends BaseFragment2 {

    /**
     * Read once when the fragment is constructed; the cast fails if the app's configuration is not
     * a MeConfiguration.
     */
    protected final MeConfiguration config = (MeConfiguration) AppContext.getInstance().configuration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preference_list_fragment_fixed, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPreferences();
        setUpPreferences();
    }

    protected abstract void loadPreferences();

    protected abstract void setUpPreferences();

    public SettingsActivity getSettingsActivity() {
        // Throws ClassCastException if another activity type hosts the fragment, and returns null
        // before attach.
        return (SettingsActivity) getActivity();
    }

    /**
     * Kept in a field so that onPause unregisters the same instance. SharedPreferences holds
     * listeners weakly, so a listener not referenced elsewhere could be collected.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = (sharedPreferences, key) -> PreferenceChangeHandler.onPreferenceChanged(key);
}
