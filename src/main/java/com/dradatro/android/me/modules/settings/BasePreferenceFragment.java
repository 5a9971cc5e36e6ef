/*
 * Serves as the base for settings screens. onCreatePreferences runs the subclass's addPreferences,
 * then bindPreferenceListeners, then tints the icons of top-level entries with the accent colour.
 * While the fragment is resumed, every shared-preference change is forwarded by key to
 * Preference2.refreshFromPreferences. The class also keeps the app configuration and offers a
 * helper that opens a fragment class in SingleFragmentActivity.
 */
package com.dradatro.android.me.modules.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.me.config.MeConfiguration;
import com.dradatro.android.me.lite.R;

import app.core.MainActivity;
import app.core.Preference2;
import app.core.SingleFragmentActivity;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    /**
     * Cast from the ProjectConfiguration singleton in the constructor; this throws if that
     * instance is not a MeConfiguration.
     */
    protected final MeConfiguration config;

    /**
     * Kept in a field so the same instance is registered and unregistered; SharedPreferences holds
     * listeners only weakly, so the field keeps this one alive.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference2.refreshFromPreferences(key);
        }
    };

    protected abstract void addPreferences();

    protected abstract void bindPreferenceListeners();

    protected static void launchSettingsActivity(Activity activity, Class<? extends Fragment> fragmentClass) {
        activity.startActivity(SingleFragmentActivity.createIntent(activity, fragmentClass));
    }

    public BasePreferenceFragment() {
        super();
        this.config = (MeConfiguration) ProjectConfiguration.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so changes made while paused are not
        // forwarded.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Subclasses need their preferences created before listeners can be bound to them, and
        // icons exist only after the XML is added.
        addPreferences();
        bindPreferenceListeners();
        applyIconTint();
    }

    public MainActivity getSettingsActivity() {
        // The cast throws if the host activity is not a MainActivity.
        return (MainActivity) getActivity();
    }

    private void applyIconTint() {
        final PreferenceScreen prefScreen = getPreferenceScreen();
        if(prefScreen == null) {
            return;
        }

        // Only direct children of the screen are visited: an icon on a category is tinted, but
        // entries nested inside that category are not.
        for(int i=0; i<prefScreen.getPreferenceCount(); ++i) {
            final Preference preference = prefScreen.getPreference(i);
            final Drawable icon = preference.getIcon();
            if(icon != null) {
                // The wrapped drawable carries the tint, so it is the one set back on the
                // preference.
                final Drawable wrapped = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(wrapped, ContextCompat.getColor(getContext(), R.color.accent));
                preference.setIcon(wrapped);
            }
        }
    }
}
