/*
 * Both tests share offerAtLowBattery. It stores one active wristband row for user 17 on firmware
 * 4.0 with a mandatory update to 4.1, and refreshes DeviceManager. It then shows
 * FirmwareAvailableDialogFragment in the host and sends a battery broadcast at 5 of 100. The first
 * test reads the dialog straight after that. The second first runs the host through pause, stop,
 * restart, start and resume, and then checks that the battery notice and Later are still visible.
 */
package com.dradatro.android.me.modules.firmware_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.me.contentProvider.MeContentProvider;
import com.dradatro.android.me.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables.DeviceRow;
import app.core.SportDeviceStore;
import app.core.UserSession;

/**
 * Firmware update: a mandatory update for the paired wristband is offered with its version; with
 * the phone's battery at 5 % Update stays off, the battery error shows and Later comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareAvailableDialogFragmentTest {

    @Test
    public void aLowPhoneBatteryHoldsBackAMandatoryUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FirmwareAvailableDialogFragment offer = offerAtLowBattery(host);

        AlertDialog dialog = (AlertDialog) offer.getDialog();
        // The message is formatted with the update version "4.1", not the installed 4.0.
        assertEquals(app.getString(R.string.wearable_update_available_text, "4.1"),
                ((TextView) dialog.findViewById(R.id.fragment_dialog_firmware_available_text)).getText().toString());
        // At 5 % battery the positive Update button is disabled.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fragment_dialog_firmware_available_battery_container).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    /** The app goes to the background and comes back with the battery still low: Later is still there. */
    @Test
    public void aMandatoryUpdateCanStillBePutOffAfterComingBack() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FirmwareAvailableDialogFragment offer = offerAtLowBattery(host.get());
        // Takes the host to the background and back, then idles so any work posted on return has
        // run before the dialog is read.
        host.pause().stop();
        host.restart().start().resume();
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) offer.getDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fragment_dialog_firmware_available_battery_container).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    /** Offers a mandatory update for the paired wristband in host, with the phone's battery at 5 %. */
    private static FirmwareAvailableDialogFragment offerAtLowBattery(AppCompatActivity host) {
        Application app = RuntimeEnvironment.getApplication();
        // The provider must be registered before the device row is stored through it.
        Robolectric.setupContentProvider(MeContentProvider.class, ContentProviderFacade.getDefaultAuthority(app));
        UserSession.getInstance().userId.setValue(17L);
        DeviceRow row = new DeviceRow();
        row.udid = "C0:FF:EE:00:00:03";
        row.family = DeviceConstants.DeviceModel.MOMENT;
        row.deviceType = DeviceConstants.DeviceCategory.WEARABLE;
        row.firmwareVersion = "4.0";
        row.updateFirmwareVersion = "4.1";
        row.setUpdateMandatory(true);
        row.setUserId(17L);
        row.setActive(true);
        // The row is stored first and DeviceManager is refreshed after. Both happen before the
        // dialog is created, so the dialog finds the paired wristband and its pending update.
        SportDeviceStore.getInstance(app).storeDevices(Collections.singletonList(row));
        DeviceManager.getInstance(app).refresh();

        FirmwareAvailableDialogFragment offer = FirmwareAvailableDialogFragment.newInstance();
        offer.show(host.getSupportFragmentManager(), "firmwareAvailable-dialog");
        // Idling lets the fragment transaction run, so the dialog exists before the battery state
        // changes.
        ShadowLooper.idleMainLooper();
        // the system's battery broadcast reaches the dialog's battery check
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5).putExtra("scale", 100));
        ShadowLooper.idleMainLooper();
        return offer;
    }
}
