/*
 * Makes sure Bluetooth is on before later steps run, failing early in airplane mode or when
 * automatic switching on is turned off. When the adapter is already on, it opens the condition at
 * once. Otherwise it registers a receiver for adapter state changes, asks the adapter to enable,
 * and blocks until the receiver opens the condition on STATE_ON or ERROR. The preference
 * manuallyTurnedOnBluetooth records whether this class switched Bluetooth on.
 */
package com.dradatro.android.me.states.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.dradatro.android.me.exceptions.AirplaneModeException;
import com.dradatro.android.me.exceptions.BluetoothOffException;

import app.core.BlockingOperation;
import app.core.ServiceHolder;

public class BluetoothCheckState extends BlockingOperation {

    private final String className = this.getClass().getSimpleName();
    private BluetoothAdapter bluetoothAdapter;
    private boolean turnedOnByApp;
    private Context appContext;
    private boolean receiverRegistered;
    /**
     * Read once at construction from the service's automaticallyTurnOnBluetooth setting; false
     * means an adapter that is off is reported as a BluetoothOffException rather than switched on.
     */
    private final boolean requireBluetooth = ServiceHolder.getService().automaticallyTurnOnBluetooth.get().booleanValue();

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private static boolean isAirplaneModeOn(Context context) {

        // API 17 moved the airplane mode flag to Settings.Global; a missing value defaults to 0,
        // which reads as off.
        if (Build.VERSION.SDK_INT < 17) {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    @Override
    public void initialize(Context context) throws Exception {

        appContext = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Without a Bluetooth adapter nothing is checked, and the condition is not opened here.
        if (bluetoothAdapter != null) {
            if (isAirplaneModeOn(context) && !bluetoothAdapter.isEnabled()) {
                throw new AirplaneModeException("Device in Airplane Mode");
            }
            if (!requireBluetooth && !bluetoothAdapter.isEnabled()) {
                throw new BluetoothOffException("Bluetooth is off");
            }

            turnedOnByApp = false;

            if (bluetoothAdapter.isEnabled()) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("manuallyTurnedOnBluetooth", false).commit();
                condition.open();
            } else {
                // The receiver is registered before enable() so the STATE_ON broadcast cannot
                // arrive unseen; the finally block below drops it even if waiting fails.
                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                context.registerReceiver(stateReceiver, filter);
                receiverRegistered = true;
                turnedOnByApp = true;
                bluetoothAdapter.enable();
                try {
                    awaitDefault();
                } finally {
                    unregisterStateReceiver();
                }
            }
        }
    }

    final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                // A missing extra also yields ERROR; transitional states such as turning on fall
                // to default and keep the wait going.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.ERROR:
                        error = new BluetoothOffException("Could not turn on Bluetooth!");
                        condition.open();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        restoreBluetoothState();
                        condition.open();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public void restoreBluetoothState() {

        // The receiver is only unregistered while the registration from initialize is still active.
        unregisterStateReceiver();
        if (turnedOnByApp){
            PreferenceManager.getDefaultSharedPreferences(appContext).edit().putBoolean("manuallyTurnedOnBluetooth", true).commit();
        }
    }

    /**
     * The flag and synchronized together let the receiver callback and the finally block in
     * initialize unregister at most once, since a second unregisterReceiver call throws
     * IllegalArgumentException.
     */
    private synchronized void unregisterStateReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            appContext.unregisterReceiver(stateReceiver);
        }
    }
}
