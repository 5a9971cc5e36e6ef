/*
 * Shows the privacy preferences straight from their XML, with no further setup.
 */
package com.dradatro.android.me.fragments.settings;

import com.dradatro.android.me.lite.R;

public class PrivacyPreferenceFragment extends BasePreferenceFragment {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected final void loadPreferences() {
        addPreferencesFromResource(R.xml.pref_privacy);
    }

    @Override
    protected final void setUpPreferences() {
        //no-op
    }
}
