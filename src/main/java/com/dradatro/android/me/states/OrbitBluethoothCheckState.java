package com.dradatro.android.me.states;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.dradatro.android.me.exceptions.AirplaneModeException;

/**
 * Makes sure Bluetooth is on before Orbit work, and remembers whether this state turned it on.
 */
public class OrbitBluethoothCheckState extends BaseOrbitState {

    private BluetoothAdapter bluetoothAdapter;
    private boolean weEnabledBluetooth;
    private boolean receiverRegistered;
    private Context context;


    final BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);

    @Override
    public void execute(Context context) throws Exception {

        this.context = context;

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Without a Bluetooth adapter, this returns at once without opening the condition or
        // waiting.
        if (bluetoothAdapter != null) {
            // check airplane mode
            if (isAirplaneModeOn(context) && !bluetoothAdapter.isEnabled()) {
                // Airplane mode fails the check only while Bluetooth is off. With Bluetooth
                // already on, the check continues.
                throw new AirplaneModeException("Device in Airplane Mode");
            }

            weEnabledBluetooth = false;
            if (bluetoothAdapter.isEnabled()) {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean("manuallyTurnedOnBluetooth", false).commit();

                // trigger state transition
                condition.open();
            } else {
                // enable bluetooth and remember that we did
                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                // The receiver is registered before enable(), so the state-change broadcast cannot
                // arrive unobserved.
                context.registerReceiver(stateReceiver, filter);
                receiverRegistered = true;
                weEnabledBluetooth = true;
                bluetoothAdapter.enable();

                // wait for broadcast push from BluetoothAdapter
                awaitResult();
            }
        }
    }

    /**
     * stateReceiver is registered only on the enabling path, so it is unregistered only while that
     * registration is still active (unregisterReceiver throws if the receiver is not registered).
     */
    public void restoreBluetoothState() {
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(stateReceiver);
        }

        // remember that bluetooth was turned on by us
        if (weEnabledBluetooth) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("manuallyTurnedOnBluetooth", true).commit();
        }
    }


    @SuppressLint("NewApi")
    private static boolean isAirplaneModeOn(Context context) {
        // Before API 17 the airplane flag is in Settings.System, and from 17 in Settings.Global. A
        // missing value reads as 0, which means off.
        return Build.VERSION.SDK_INT < 17 ? Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0 : Settings.Global.getInt(
                context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

}
