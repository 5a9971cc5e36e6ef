/*
 * Developer dialog for viewing and changing the initial sync duration. onCreate inflates the
 * layout and binds the fields, then wires three controls. A checkbox stores whether the developer
 * value is enabled, Set stores the typed seconds as milliseconds through MeUtils, and Cancel
 * closes the dialog. The checkbox flag lives in the default shared preferences under a
 * string-resource key.
 */
package com.dradatro.android.me.modules.xdev;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

import app.core.MeUtils;

public class DeveloperInitialSyncDurationDialog extends AlertDialog {


    public DeveloperInitialSyncDurationDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.fragment_dialog_enable_initial_sync_dev_duration)
    CheckBox enableDevSetting;

    @BindView(R.id.fragment_dialog_initial_sync_current_duration)
    TextView currentValue;

    @BindView(R.id.fragment_dialog_edit_text)
    EditText newValue;

    @BindView(R.id.fragment_dialog_set_button)
    Button setButton;

    @BindView(R.id.fragment_dialog_cancel_button)
    Button cancelButton;

    @Override
    public void onCreate(Bundle bundle) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_developer_initial_sync, null);

        // Binding has to come before any field is used below; setContentView then shows the
        // inflated view as the dialog's content.
        ButterKnife.bind(this, view);
        setContentView(view);

        // The flag defaults to false, so the checkbox starts unchecked when nothing has been
        // stored yet.
        boolean prefEnabled = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(getContext().getString(R.string.pref_key_developer_initial_sync_interval_enabled), false);
        enableDevSetting.setChecked(prefEnabled);

        // Each toggle is saved immediately, whether the dialog is later closed by Set or by
        // Cancel.
        enableDevSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean(getContext().getString(R.string.pref_key_developer_initial_sync_interval_enabled), isChecked).apply();
            }
        });

        // The stored duration is in milliseconds, and integer division shows whole seconds; for
        // example, 300000 becomes "300" and 1500 becomes "1".
        String val = String.valueOf(MeUtils.getInitialSyncDuration(getContext()) / 1000);

        currentValue.setText(val);
        newValue.setText("300");

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric input throws NumberFormatException and returns early, so
                // nothing is saved and the dialog stays open. A parsed value such as 300 is saved
                // as 300000 ms, and then the dialog is cancelled.
                long newDuration;
                try {
                    newDuration = Long.valueOf(newValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                saveInterval(newDuration);
                cancel();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

    }

    // the entered value is in seconds, the stored one in milliseconds
    private void saveInterval(long newDuration) {
        MeUtils.setInitialSyncDuration(getContext(), newDuration * 1000);
    }
}
