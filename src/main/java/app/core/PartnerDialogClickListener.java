/*
 * Stateless dialog click listener that passes the dialog and the clicked button index unchanged to
 * PartnerSettingsFragment.dispatchDialogButtonClick, so one shared instance serves every dialog.
 */
package app.core;

import android.content.DialogInterface;

import com.dradatro.android.me.modules.settings.partner.view.PartnerSettingsFragment;

public class PartnerDialogClickListener implements DialogInterface.OnClickListener {

    public static final PartnerDialogClickListener instance = new PartnerDialogClickListener();

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PartnerSettingsFragment.dispatchDialogButtonClick(dialogInterface, i);
    }
}
