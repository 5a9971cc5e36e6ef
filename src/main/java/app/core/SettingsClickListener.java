/*
 * Click listener that forwards every click on its view to SettingsScreen.onSettingsItemClicked,
 * passing the clicked view along.
 */
package app.core;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    private final SettingsScreen target;


    public SettingsClickListener(SettingsScreen settingsScreen) {

        this.target = settingsScreen;
    }

    @Override
    public void onClick(View view) {
        this.target.onSettingsItemClicked(view);
    }
}
