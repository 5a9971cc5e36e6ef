/*
 * Developer screen with twelve buttons, each wired through ButterKnife to open one dialog or
 * screen so it can be checked by hand. Most handlers show a DialogFragment on the support fragment
 * manager under a fixed tag. Buttons 5 and 9 start an activity built by IntentFactory in a new
 * task, and button 12 starts one without that flag. The toolbar's navigation button closes the
 * screen.
 */
package com.dradatro.android.me.modules.xdev;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.firmware_update.FirmwareAvailableDialogFragment;
import com.dradatro.android.me.modules.firmware_update.FirmwareUpdateDialogFragment;
import com.dradatro.android.me.modules.main.streaks.NoStreaksDialogFragment;
import com.dradatro.android.me.modules.main.streaks.StreakPopupActivity;
import com.dradatro.android.me.modules.upselling.RateUsDialog;
import com.dradatro.android.me.modules.upselling.WearableUpsellingFragment;
import com.dradatro.android.me.modules.wearable.configuration.OrbitSubViewDialogFragment;
import com.dradatro.android.me.modules.wearable.configuration.WearablePrimaryGoalDialogFragment;
import com.dradatro.android.me.modules.wearable.notification.WearableIdleNotificationDialogFragment;

import app.core.AutoBluetoothDialog;
import app.core.IntentFactory;
import app.core.OrbitPreferences;
import app.core.StepGoalDialogFragment;
import app.core.WearableNotificationDialog;

public class TestAppCompatDialogsActivity extends AppCompatActivity {
    /**
     * The toolbar id is taken from another package's R class, not from this app's R.
     */
    @BindView(com.pushwoosh.R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_app_compat_dialogs);
        ButterKnife.bind(this);

        // A plain white window background is set behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        setSupportActionBar(toolbar);
        // Calling getSupportActionBar is non-null here only because setSupportActionBar ran on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation simply finishes this activity.
                finish();
            }
        });
    }

    @OnClick(R.id.activity_test_app_compat_dialogs_button_1)
    public void openDialog1() {
        AutoBluetoothDialog dialog = AutoBluetoothDialog.newInstance();
        // The tag string identifies the fragment in the fragment manager; showing the same button
        // twice adds a second instance.
        dialog.show(getSupportFragmentManager(), "automaticallyTurnOnBluetooth-dialog");
    }

    @OnClick(R.id.activity_test_app_compat_dialogs_button_2)
    public void openDialog2() {
        StepGoalDialogFragment dialog = StepGoalDialogFragment.newInstance(1L);
        dialog.show(getSupportFragmentManager(), "goal-dialog");
    }

    @OnClick(R.id.activity_test_app_compat_dialogs_button_3)
    public void openDialog3() {
        WearableNotificationDialog dialog = WearableNotificationDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "enableWearableNotifications-dialog");
    }

    @OnClick(R.id.activity_test_app_compat_dialogs_button_4)
    public void openDialog4() {
        FirmwareAvailableDialogFragment dialog = FirmwareAvailableDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "firmwareAvailable-dialog");
    }

    @OnClick(R.id.activity_test_app_compat_dialogs_button_5)
    public void openDialog5() {
        // IntentFactory builds the intent from the fragment class, and the new-task flag is added
        // before starting.
        Intent intent = IntentFactory.createIntent(this, FirmwareUpdateDialogFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.activity_test_app_compat_dialogs_button_6)
    public void openDialog6() {
        NoStreaksDialogFragment dialog = NoStreaksDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "NoStreaksDialogFragment");
    }

    @OnClick(R.id.activity_test_app_compat_dialogs_button_7)
    public void openDialog7() {
        OrbitSubViewDialogFragment dialog = OrbitSubViewDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "OrbitSubViewDialogFragment");
    }

    @OnClick(R.id.activity_test_app_compat_dialogs_button_8)
    public void openDialog8() {
        RateUsDialog dialog = RateUsDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "rate_us_dialog");
    }

    @OnClick(R.id.activity_test_app_compat_dialogs_button_9)
    public void openDialog9() {
        Intent intent = IntentFactory.createIntent(this, StreakPopupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.activity_test_app_compat_dialogs_button_10)
    public void openDialog10() {
        // The stored idle configuration is passed in, but the dialog is shown from the activity,
        // so it has no parent fragment and its OK result reaches no listener.
        WearableIdleNotificationDialogFragment dialog = WearableIdleNotificationDialogFragment.newInstance(OrbitPreferences.getInstance(this).getIdleNotificationConfig());
        dialog.show(getSupportFragmentManager(), "idleNotificationDialog");
    }

    @OnClick(R.id.activity_test_app_compat_dialogs_button_11)
    public void openDialog11() {
        // Without a parent fragment this dialog has no listener, yet OK still saves the session
        // and sends goals to the wearable, and success still writes the preference.
        WearablePrimaryGoalDialogFragment dialog = WearablePrimaryGoalDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "primaryGoalDialog");
    }

    /**
     * Opens the upselling fragment through IntentFactory as a full screen, not as a dialog.
     */
    @OnClick(R.id.activity_test_app_compat_dialogs_button_12)
    public void openDialog12() {
        // The wearable upselling screen, opened in SingleFragmentActivity.
        startActivity(IntentFactory.createIntent(this, WearableUpsellingFragment.class));
    }
}
