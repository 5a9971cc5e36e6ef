/*
 * Shows a developer dialog backed by the default shared preferences. It has a checkbox that turns
 * a developer initial-sync interval on or off, the current stored duration in seconds, and a field
 * for a new duration. The checkbox writes its preference as soon as it changes, while the duration
 * is saved only by Set, which converts seconds to milliseconds. Cancel and a successful Set both
 * close the dialog.
 */
package com.dradatro.android.me.fragments.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dradatro.android.me.lite.R;

public class DeveloperInitialSyncDurationDialog extends AlertDialog {


    @InjectView (R.id.fragment_dialog_enable_initial_sync_dev_duration) CheckBox enableDevSetting;
    @InjectView (R.id.fragment_dialog_initial_sync_current_duration) TextView currentValue;
    @InjectView (R.id.fragment_dialog_edit_text) EditText newValue;
    @InjectView (R.id.fragment_dialog_set_button) Button setButton;
    @InjectView (R.id.fragment_dialog_cancel_button) Button cancelButton;

    public DeveloperInitialSyncDurationDialog(@NonNull FragmentActivity context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_developer_initial_sync, null);
        ButterKnife.inject(this, root);
        setContentView(root);

        // The checkbox starts from the stored flag, or false if none is stored. Its listener is
        // attached afterwards, so setting the checkbox here writes nothing back.
        boolean currentlyEnabled = android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(getContext().getString(R.string.pref_key_developer_initial_sync_interval_enabled), false);
        enableDevSetting.setChecked(currentlyEnabled);
        enableDevSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean(getContext().getString(R.string.pref_key_developer_initial_sync_interval_enabled), isChecked).apply();
            }
        });

        // The duration is stored in milliseconds and shown in seconds by integer division, so the
        // default 1209600000 is displayed as 1209600.
        String value = String.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getLong("devInitalSyncDurationValue", 1209600000L) / 1000);
        currentValue.setText(value);
        // The edit field starts at 300 regardless of the stored value.
        newValue.setText("300");
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                long newValueInSeconds;
                try {
                    // Empty or non-numeric input returns early, keeping the dialog open and the
                    // stored value unchanged.
                    newValueInSeconds = Long.valueOf(newValue.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Multiplying by 1000 gives the stored milliseconds, so 300 becomes 300000. commit
                // writes synchronously before cancel closes the dialog.
                sp.edit().putLong("devInitalSyncDurationValue", newValueInSeconds * 1000).commit();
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


}
