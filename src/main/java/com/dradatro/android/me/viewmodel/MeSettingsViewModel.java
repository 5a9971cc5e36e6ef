/*
 * Builds the settings view model for this app. After the base constructor runs, it swaps the
 * shared settings objects for the Me subclasses and creates an ExpertMode, so the overriding
 * getters can narrow their return types with casts.
 */
package com.dradatro.android.me.viewmodel;

import com.dradatro.android.common.viewmodel.SettingsViewModel;
import com.dradatro.android.me.config.ExpertMode;

public class MeSettingsViewModel extends SettingsViewModel {

    public static final String KEY_WHATS_NEW_TOUR = "MeWhatsNewTour";

    private ExpertMode expertMode;

    public MeSettingsViewModel() {
        super();
        // Set after super() so these subclass instances replace whatever the base constructor
        // assigned. The casts in both getters depend on it.
        appSettings = new MeAppSettings();
        generalSettings = new MeGeneralSettings();
        expertMode = new ExpertMode(null);
    }

    @Override
    public MeAppSettings getAppSettings() {
        return (MeAppSettings) appSettings;
    }

    @Override
    public MeGeneralSettings getGeneralSettings() {
        return (MeGeneralSettings) generalSettings;
    }

    public ExpertMode getExpertMode() {
        return expertMode;
    }
}
