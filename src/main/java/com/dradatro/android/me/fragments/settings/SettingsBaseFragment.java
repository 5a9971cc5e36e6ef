package com.dradatro.android.me.fragments.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the settings pages that build their own view: once the view and the activity are
 * there, the page prepares its data, then its view.
 */
public abstract class SettingsBaseFragment extends Fragment {

    protected abstract void onPrepareData();

    protected abstract void onPrepareView();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onPrepareData();
        onPrepareView();
    }
}
