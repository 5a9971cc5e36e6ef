/*
 * Builds an alert dialog in the app's compat alert style from an inflated layout. Its one positive
 * button starts the moment-hands calibration activity.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.wearable.configuration.calibrate_moment.CalibrateMomentHandsActivity;

public class MomentHandsOffDialog extends ListenerDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_dialog_moment_hands_are_off, null);

        // Binds this fragment's annotated members to views in the layout before the view is given
        // to the builder.
        ButterKnife.bind(this, dialogView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.dialog_moment_hands_off_cta, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getActivity supplies the context for the intent, and the dialog closes itself
                // when the button is pressed.
                startActivity(new Intent(getActivity(), CalibrateMomentHandsActivity.class));
            }
        });
        return builder.create();
    }
}
