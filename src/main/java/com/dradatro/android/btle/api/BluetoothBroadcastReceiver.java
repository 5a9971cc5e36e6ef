/*
 * Turns local BLE broadcasts into typed callback hooks that subclasses override, all of which do
 * nothing by default. onReceive reads the action name and unpacks that action's extras into the
 * matching hook. The hardware-info actions all carry their value in the
 * "getCharacteristicsCallback" extra. createIntentFilter lists the same seventeen actions that
 * onReceive handles, so the two must be changed together. The "notConnected" and
 * "getConnectionStateFinished" actions and their extras are the ones BtleService broadcasts.
 */
package com.dradatro.android.btle.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dradatro.android.btle.libra.data.AdvertisingData;

import app.core.BleConnectionManager;
import app.core.Logger;

/**
 * a generic broadcast receiver for handling events emitted by the BLE service
 * processing the events gets done by overriding the default methods, eg. for device found, etc.
 */
public abstract class BluetoothBroadcastReceiver extends BroadcastReceiver {

    /**
     * Token of the most recently received intent, or -1 when there is none; read by subclasses
     * through getToken.
     */
    private long token;
    protected final String logTag;

    /**
     * The log tag is the runtime subclass's simple name, so errors are logged under the concrete
     * receiver.
     */
    public BluetoothBroadcastReceiver() {
        this.token = -1;
        logTag = this.getClass().getSimpleName();
    }

    /**
     * Intents with a null context, intent or action are ignored entirely, so even their exception
     * extra is not reported.
     */
    public void onReceive(Context context, Intent intent) {
        if(context == null) {
            return;
        }
        if(intent == null) {
            return;
        }
        if(intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        // Overwritten on every dispatched intent, even for unknown actions, so the token always
        // belongs to the last intent received.
        this.token = intent.getLongExtra("token", -1);

        if (action.equals("stopScanning")) {
            onStopScanning();
        } else if (action.equals("startScanning")) {
            onStartScanning();
        } else if (action.equals("bleStackLockUp")) {
            int source = intent.getIntExtra("BLE_STACK_LOCK_UP_SOURCE", 0);
            onBleStackLockUp(source);
        } else if (action.equals("deviceFound")) {
            String deviceName = intent.getStringExtra("foundDeviceName");
            String hwId = intent.getStringExtra("foundHwId");
            // Read as a Serializable Boolean, so this stays null when the extra is absent rather
            // than defaulting to false.
            Boolean assigned = (Boolean) intent.getSerializableExtra("isAssigned");
            // Defaults to -60 when the sender omits the rssi, and deviceType defaults to -1.
            int rssi = intent.getIntExtra("rssi", -60);
            AdvertisingData advData = (AdvertisingData) intent.getSerializableExtra("advData");
            int deviceType = intent.getIntExtra("deviceType", -1);
            // The hardware id is passed first and the name second here, while the bonded-devices
            // branch below passes the name first.
            onDeviceFound(hwId, deviceName, assigned, rssi, advData, deviceType);
        } else if (action.equals("getBondedDevicesFinished")) {
            String deviceName = intent.getStringExtra("foundDeviceName");
            String hwId = intent.getStringExtra("foundHwId");
            Boolean assigned = (Boolean) intent.getSerializableExtra("isAssigned");
            int rssi = intent.getIntExtra("rssi", -60);
            AdvertisingData advData = (AdvertisingData) intent.getSerializableExtra("advData");
            int deviceType = intent.getIntExtra("deviceType", -1);
            onBondedDevicesFinished(deviceName, hwId, assigned, rssi, advData, deviceType);
        }  else if (action.equals("setupFinish")) {
            String address = intent.getStringExtra("address");
            String name = intent.getStringExtra("name");
            onSetupFinish(address, name);
        } else if (action.equals("disconnected")) {
            onDisconnected();
        } else if (action.equals("getConnectionStateFinished")) {
            // The extra key is spelled "extraConnectionSate", which matches the key BtleService
            // writes for this broadcast.
            BleConnectionManager.ConnectionState conState = (BleConnectionManager.ConnectionState) intent.getSerializableExtra("extraConnectionSate");
            onConnectionStateFinished(conState);
        } else if (action.equals("connected")) {
			String connectedFromAddress = intent.getStringExtra("address");
			onConnected(connectedFromAddress);
        } else if (action.equals("notConnected")) {
            String command = intent.getStringExtra("initialCommand");
            onNotConnected(command);
        } else if (action.equals("getBatteryStatus")) {
            // getCharacteristicsCallback extra is set to battery status as string:
            int battery = 0;
            // The battery level arrives as a string: "87" gives 87, while a missing value gives 0.
            // A non-numeric value is logged and also reported as 0, so onBatteryStatus always
            // runs.
            try {
                String batteryObj = intent.getStringExtra("getCharacteristicsCallback");
                if (batteryObj != null) {
                    battery = Integer.parseInt(batteryObj);
                }
            } catch (NumberFormatException e) {
                Logger.logError(logTag, "onReceive", e);
            }
            onBatteryStatus(battery);
        } else if (action.equals("getManufacturerName")) {
            String manufacturerName = intent.getStringExtra("getCharacteristicsCallback");
            onManufacturerName(manufacturerName);
        } else if (action.equals("getModelNumber")) {
            String modelNumber = intent.getStringExtra("getCharacteristicsCallback");
            onModelNumber(modelNumber);
        } else if (action.equals("getHardwareRevision")) {
            String hardwareRevision = intent.getStringExtra("getCharacteristicsCallback");
            onHardwareRevision(hardwareRevision);
        } else if (action.equals("getFirmwareRevision")) {
            String firmwareRevision = intent.getStringExtra("getCharacteristicsCallback");
            onFirmwareRevision(firmwareRevision);
        } else if (action.equals("getSoftwareVersion")) {
            String softwareVersion = intent.getStringExtra("getCharacteristicsCallback");
            onSoftwareVersion(softwareVersion);
        } else if (action.equals("getSystemId")) {
            String systemIdentifier = intent.getStringExtra("getCharacteristicsCallback");
            onSystemId(systemIdentifier);
        }

        // Checked after the action's own callback and for every intent, including unmatched
        // actions, so any broadcast can carry an error.
        Exception exception = (Exception) intent.getSerializableExtra("exception");
        if (exception != null) {
            onException(exception);
        }
    }

    /**
     * Receives the command that the service could not carry out because no device was connected.
     */
    protected void onNotConnected(String initialCommand) {
        // noop
    }

    protected void onException(Exception exception) {
        // noop
    }

    protected void onStopScanning() {
        // noop
    }

    protected void onStartScanning() {
        // noop
    }

    protected void onBleStackLockUp(int source) {
        // noop
    }

    /**
     * Parameter names differ from the dispatch above, which passes the hardware id first, then the
     * device name; the last value comes from the "deviceType" extra.
     */
    protected void onDeviceFound(String mac, String hwId, Boolean assigned, int rssi, AdvertisingData advData, int power) {
        // noop
    }

    protected void onSetupFinish(String address, String deviceName) {
        // noop
    }

    protected void onDisconnected() {
        // noop
    }

    protected void onConnectionStateFinished(BleConnectionManager.ConnectionState state) {
        // noop
    }

    protected void onConnected(String connectedFromAddress) {
        // noop
    }

    protected void onManufacturerName(String name) {
        // noop
    }

    protected void onModelNumber(String number) {
        // noop
    }

    protected void onHardwareRevision(String revision) {
        // noop
    }

    protected void onFirmwareRevision(String revision) {
        // noop
    }

    protected void onSoftwareVersion(String version) {
        // noop
    }

    protected void onSystemId(String id) {
        // noop
    }

    protected void onBatteryStatus(Integer battery) {
        // noop
    }

    protected void onBondedDevicesFinished(String mac, String hwId, Boolean assigned, int rssi, AdvertisingData advData, int power) {
        // noop
    }

    /**
     * Intended for registration alongside a receiver subclass; each action added here should have
     * a branch in onReceive or it reaches only the exception check.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();

        filter.addAction("disconnected");
        filter.addAction("setupFinish");
        filter.addAction("connected");
        filter.addAction("stopScanning");
        filter.addAction("startScanning");
        filter.addAction("bleStackLockUp");
        filter.addAction("deviceFound");
        filter.addAction("getConnectionStateFinished");
        filter.addAction("getBondedDevicesFinished");
        filter.addAction("notConnected");

        filter.addAction("getBatteryStatus");
        filter.addAction("getManufacturerName");
        filter.addAction("getModelNumber");
        filter.addAction("getHardwareRevision");
        filter.addAction("getFirmwareRevision");
        filter.addAction("getSoftwareVersion");
        filter.addAction("getSystemId");

        return filter;
    }

    /**
     * Returns -1 before any broadcast arrives or when the last intent had no "token" extra.
     */
    protected long getToken() {
        return this.token;
    }

}
