/*
 * Card that shows the current wearable: its name, image, status text and battery line, plus a
 * spinner for switching stored wearables or adding one. updateView is the single refresh path. It
 * reloads devices from DeviceManager and rebuilds the spinner. If a current device exists, it then
 * sets name, image and battery and picks the status text from the last operation received in
 * onEventMainThread. Spinner choices go out through Callbacks, and the card never switches devices
 * itself. Battery data comes from OrbitPreferences; in connected states, models with the
 * BatteryState feature also request a fresh reading.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.btle.wearable.data.BatteryConfigData;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.List;

import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables.DeviceRow;
import app.core.OrbitPreferences;
import app.core.PercentMapper;
import app.core.WatchModels;
import app.core.WearableConnectionFacade;
import app.core.WearableSpinnerAdapter;

public class WearableCardView extends CardView {

    @BindView(R.id.view_wearable_card_device_spinner)
    Spinner deviceSpinner;

    @BindView(R.id.view_wearable_card_device_name)
    TextView deviceName;

    @BindView(R.id.view_wearable_card_connection_state)
    TextView state;

    @BindView(R.id.view_wearable_card_battery)
    TextView battery;

    @BindView(R.id.view_wearable_card_image)
    ImageView image;

    /**
     * currentDevice is the first wearable DeviceManager returns for the category, and devices is
     * the getInactiveByCategory list that fills the spinner. Both are replaced on every
     * updateView.
     */
    private DeviceRow currentDevice;
    private List<DeviceRow> devices;

    private WearableSpinnerAdapter deviceAdapter;
    private Callbacks callbacks;
    /**
     * Starts as UNKNOWN_STATUS, which falls to the default branch in updateView and shows the
     * disconnected text.
     */
    private MeSyncStatus.CurrentOperation currentOperation = MeSyncStatus.CurrentOperation.UNKNOWN_STATUS;
    /**
     * When false, the connected and disconnected states show the name label instead of the
     * spinner. It is read only during updateView, so a change appears on the next refresh.
     */
    private boolean showSpinner = true;

    public WearableCardView(final Context context) {
        this(context, null);
    }

    public WearableCardView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    View contentView;

    public WearableCardView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setRadius(0);
        setCardBackgroundColor(Color.WHITE);

        contentView = LayoutInflater.from(context).inflate(R.layout.view_wearable_card, this, true);
        ButterKnife.bind(this);

        // In the layout editor updateView is skipped, so DeviceManager and preferences are never
        // queried and the inflated defaults stay.
        if (isInEditMode()) {
            return;
        }

        updateView();

    }

    public void setCallbacks(final Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setShowSpinner(final boolean showSpinner) {
        this.showSpinner = showSpinner;
    }

    /**
     * Stores the operation and runs the full refresh, so each status change also reloads devices
     * and rebuilds the spinner.
     */
    public void onEventMainThread(final MeSyncStatus.CurrentOperation operation) {
        this.currentOperation = operation;
        WearableCardView.this.updateView();
    }

    private void loadDevices() {
        final DeviceManager deviceManager = DeviceManager.getInstance(getContext());
        devices = deviceManager.getInactiveByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        currentDevice = deviceManager.getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
    }

    private void populateSpinner() {
        // A new adapter is built on each refresh. The add-new entry is always appended last, so
        // the list holds devices.size() + 1 items and is never empty.
        deviceAdapter = new WearableSpinnerAdapter(getContext());
        final List<WearableSpinnerAdapter.WearableItem> items = new ArrayList<>();
        for (final DeviceRow device : devices) {
            items.add(new WearableSpinnerAdapter.WearableItem(device));
        }
        items.add(new WearableSpinnerAdapter.WearableItem(R.string.add_new_wearable));
        deviceAdapter.setItems(items);

        deviceSpinner.setAdapter(deviceAdapter);
        // Preselects the first device for which isActive() is true, or index 0 if there is none.
        deviceSpinner.setSelection(findSelectedDeviceIndex());

        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // With one entry the list holds only the add item, so a selection event (for
                // example the initial one) is ignored rather than starting the add flow.
                if (deviceAdapter.getCount() == 1) {
                    return;
                }

                // the last entry is the "add new wearable" item
                if (position == deviceAdapter.getCount() - 1) {
                    onAddDeviceSelected();
                } else {
                    // Example: with two stored devices the count is 3. Positions 0 and 1 map to
                    // devices, and position 2 is the add item.
                    final DeviceRow selectedDevice = deviceAdapter.getItemAt(position).wearable;
                    onDeviceSelected(selectedDevice);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
    }

    /**
     * Scans devices in order and returns the first index whose row isActive(). With an empty list
     * it returns 0, which then points at the add item.
     */
    private int findSelectedDeviceIndex() {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).isActive()) {
                return i;
            }
        }
        return 0;
    }

    private void onAddDeviceSelected() {
        if (callbacks != null) {
            callbacks.onAddDeviceSelected();
        }
        // Moves the spinner back off the add item so it keeps showing a device; the callback
        // handles the adding.
        deviceSpinner.setSelection(findSelectedDeviceIndex());
    }

    private void onDeviceSelected(final DeviceRow device) {
        // Without a current device there is nothing to compare with, so the choice is dropped
        // without notice.
        if (currentDevice == null) {
            return;
        }

        // Reselecting the current device, matched by udid, is not reported. The chosen row's udid
        // must be non-null, since equals is called on it.
        if (device.udid.equals(currentDevice.udid)) {
            return;
        }

        if (callbacks != null) {
            callbacks.onDeviceSelected(device);
        }
    }

    private void updateView() {
        loadDevices();
        populateSpinner();

        // With no current device the spinner is still rebuilt, but name, image, battery and state
        // text keep their previous values.
        if (currentDevice == null) {
            return;
        }

        deviceName.setText(WatchModels.getDisplayNameRes(currentDevice.name));
        image.setImageResource(WatchModels.getImageRes(currentDevice.name));
        // The battery line is drawn from stored preferences before the status switch; the
        // connected branch may later request a fresh reading.
        updateBatteryView();
        switch (currentOperation) {
            case CONNECTING:
                showConnecting();
                break;
            case SYNCING_GOOGLE_FIT:
                showSyncingGoogleFit();
                break;
            case CALCULATING_DATA:
                showCalculatingData();
                break;
            case SYNCING_WEARABLE_DATA:
                showStatusText(R.string.syncing_data);
                break;
            case SYNCING_DRADATRO:
                showStatusText(R.string.downloading);
                break;
            // Both OK outcomes share the connected display, which also triggers the battery read.
            case BACKGROUND_SYNC_OK:
            case FOREGROUND_CONNECTED_OK:
                showConnected();
                break;
            // UNKNOWN_STATUS and any unlisted operation show as disconnected.
            default:
                showDisconnected();
        }
    }

    /**
     * Busy states show the name label and hide the spinner regardless of showSpinner.
     */
    private void showConnecting() {
        state.setText(R.string.connecting);
        showNameLabel();
    }

    private void showSyncingGoogleFit() {
        state.setText(R.string.syncing_google_fit);
        showNameLabel();
    }

    private void showCalculatingData() {
        state.setText(R.string.syncing_calculate);
        showNameLabel();
    }

    private void showStatusText(final int textRes) {
        state.setText(textRes);
        showNameLabel();
    }

    private void showConnected() {
        state.setText(R.string.connected);
        updateBatteryState();
        updateSpinnerVisibility();
    }

    private void showDisconnected() {
        state.setText(R.string.disconnected);
        updateSpinnerVisibility();
    }

    private void updateSpinnerVisibility() {
        if (showSpinner) {
            deviceSpinner.setVisibility(View.VISIBLE);
            deviceName.setVisibility(View.GONE);
        } else {
            deviceSpinner.setVisibility(View.GONE);
            deviceName.setVisibility(View.VISIBLE);
        }
    }

    private void showNameLabel() {
        deviceName.setVisibility(View.VISIBLE);
        deviceSpinner.setVisibility(View.GONE);
    }

    private void updateBatteryState() {
        if (currentDevice == null) {
            return;
        }

        // For BatteryState models, asks the wearable for its battery level. On success the string
        // is parsed, mapped through PercentMapper, stored in OrbitPreferences and redrawn. On
        // error the stored level stays on screen.
        if (WatchModels.supports(currentDevice, WatchModels.Feature.BatteryState)) {
            WearableConnectionFacade.readDeviceInfo(getContext(), WearableConnectionFacade.DeviceInfoType.BATTERY_LEVEL, new WearableConnectionFacade.ReadCallback() {
                @Override
                public void onSuccess(final String value) {
                    final int percent = PercentMapper.mapPercent(Integer.parseInt(value));
                    final OrbitPreferences goalsProvider = OrbitPreferences.getInstance(getContext());
                    goalsProvider.setBatteryLevel(percent);
                    updateBatteryView();
                }

                @Override
                public void onError() {
                    // ignored
                }
            });
        }

        // Moment devices on firmware 1.4 or later are redrawn immediately from stored data.
        if (currentDevice.isMoment() && DeviceRow.isVersionAtLeast(currentDevice.firmwareVersion, "1.4")) {
            updateBatteryView();
        }
    }

    private void updateBatteryView() {
        if (currentDevice == null) {
            return;
        }

        final Resources resources = getResources();

        // Three outcomes: a percentage for BatteryState models, a low-power notice for Moment
        // firmware 1.4 or later, and a hidden line otherwise.
        if (WatchModels.supports(currentDevice, WatchModels.Feature.BatteryState)) {
            battery.setVisibility(View.VISIBLE);

            final int percent = isInEditMode() ? 50 : OrbitPreferences.getInstance(getContext()).getBatteryLevel();
            // A stored level of 0 hides the line. Otherwise, for example, 35 shows in the
            // secondary color and 20 or below shows in red.
            if (percent == 0) {
                battery.setVisibility(View.GONE);
                return;
            }

            if (percent <= 20) {
                battery.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            } else {
                battery.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
            }

            // The percent sign comes from its own resource and is joined to the number, and the
            // result is passed as the single format argument.
            battery.setText(resources.getString(R.string.wearable_battery_percentage, percent + resources.getString(R.string.percent)));
        } else if (currentDevice.isMoment() && DeviceRow.isVersionAtLeast(currentDevice.firmwareVersion, "1.4")) {
            final BatteryConfigData momentLowPowerModeData = OrbitPreferences.getInstance(getContext()).getMomentLowPowerModeData();
            // The notice shows only when stored data exists and reports vibration disabled;
            // missing data hides the line.
            if (momentLowPowerModeData != null && momentLowPowerModeData.isVibrationDisabled()) {
                battery.setVisibility(View.VISIBLE);
                battery.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                battery.setText(resources.getText(R.string.moment_low_power_mode_wearable_setting_status));
            } else {
                battery.setVisibility(View.GONE);
            }
        } else {
            battery.setVisibility(View.GONE);
        }
    }

    /**
     * Receives spinner choices: onAddDeviceSelected for the trailing add item and onDeviceSelected
     * for a device other than the current one. When no callbacks object is set, both events are
     * dropped.
     */
    public interface Callbacks {

        void onAddDeviceSelected();

        void onDeviceSelected(DeviceRow device);

    }
}
