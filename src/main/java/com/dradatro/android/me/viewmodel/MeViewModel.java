/*
 * Lazily creates the single MeViewModel in the inherited instance field and gives it a
 * MeSettingsViewModel, so getSettingsViewModel can cast to that subclass.
 */
package com.dradatro.android.me.viewmodel;

import com.dradatro.android.common.viewmodel.ViewModel;

public class MeViewModel extends ViewModel {

    public static MeViewModel getInstance() {
        if (instance == null) {
            instance = new MeViewModel();
        }
        return (MeViewModel)instance;
    }

    /**
     * Private, so getInstance is the only way to create one.
     */
    private MeViewModel() {
        settingsViewModel = new MeSettingsViewModel();
    }

    @Override
    public MeSettingsViewModel getSettingsViewModel() {
        return (MeSettingsViewModel)settingsViewModel;
    }
}
