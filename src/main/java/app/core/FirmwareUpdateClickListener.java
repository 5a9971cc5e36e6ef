/*
 * Click listener that forwards each click, with the clicked view and the fragment given at
 * construction, to the static FirmwareUpdateDialogFragment.dispatchDoneClick.
 */
package app.core;

import android.view.View;

import com.dradatro.android.me.modules.firmware_update.FirmwareUpdateDialogFragment;

public class FirmwareUpdateClickListener implements View.OnClickListener
{
    private final FirmwareUpdateDialogFragment fragment;

    public FirmwareUpdateClickListener(FirmwareUpdateDialogFragment firmwareUpdateDialogFragment) {
        fragment = firmwareUpdateDialogFragment;
    }

    @Override
    public void onClick(View v) {
        FirmwareUpdateDialogFragment.dispatchDoneClick(fragment, v);
    }
}
