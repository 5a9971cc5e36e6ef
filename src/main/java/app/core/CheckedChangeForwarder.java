/*
 * Forwards each checked-state change of a compound button to the presenter's onSettingToggled,
 * passing the button and its new checked value unchanged.
 */
package app.core;

import android.widget.CompoundButton;

class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {

    private final BundleDownloadPresenter outer;

    public CheckedChangeForwarder(BundleDownloadPresenter bundleDownloadPresenter) {

        this.outer = bundleDownloadPresenter;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.outer.onSettingToggled(button, isChecked);
    }
}
