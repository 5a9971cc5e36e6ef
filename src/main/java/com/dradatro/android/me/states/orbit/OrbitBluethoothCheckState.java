/*
 * Makes sure Bluetooth is usable before an Orbit operation, turning it on itself when allowed and
 * recording that in the shared preference manuallyTurnedOnBluetooth. start fails fast for airplane
 * mode or for an adapter that is off when that is not allowed. Otherwise it either opens the wait
 * at once or calls enable() and waits for stateReceiver to see STATE_ON or ERROR.
 * restoreBluetoothState needs start to have run first, since it uses the stored context and
 * enabledByApp.
 */
package com.dradatro.android.me.states.orbit;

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
import com.dradatro.android.me.states.data.BaseState;

public class OrbitBluethoothCheckState extends BaseState {

    private BluetoothAdapter bluetoothAdapter;
    private boolean enabledByApp;
    private Context context;
    /**
     * When false, an adapter that is off makes start throw instead of being turned on.
     */
    private final boolean allowBluetoothOff;

    public OrbitBluethoothCheckState(boolean allowBluetoothOff) {
        this.allowBluetoothOff = allowBluetoothOff;
    }

    public void start(Context context) throws Exception {
        this.context = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // With no adapter on the device, start returns without any check or wait.
        if (bluetoothAdapter != null) {
            // Airplane mode is an error only while Bluetooth is off, and it is checked before
            // allowBluetoothOff, so it wins even when turning Bluetooth on is allowed.
            if (isAirplaneModeOn(context) && !bluetoothAdapter.isEnabled()) {
                throw new AirplaneModeException("Device in Airplane Mode");
            }

            if (!allowBluetoothOff && !bluetoothAdapter.isEnabled()) {
                throw new BluetoothOffException("Bluetooth is off");
            }

            enabledByApp = false;
            if (bluetoothAdapter.isEnabled()) {
                // Bluetooth was already on, so the preference is reset to false and there is
                // nothing to wait for.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("manuallyTurnedOnBluetooth", false).commit();
                condition.open();
            } else {
                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                // The receiver is registered before enable() so the state change cannot be missed.
                context.registerReceiver(stateReceiver, filter);
                enabledByApp = true;
                bluetoothAdapter.enable();
                try {
                    await();
                } catch (Exception e) {
                    // On a failed wait the receiver is removed here, since no STATE_ON broadcast
                    // will remove it.
                    unregisterStateReceiver();
                    throw e;
                }
            }
        }
    }

    /**
     * stateReceiver is registered only on the enable() path; unregisterStateReceiver skips it when
     * it is not registered.
     */
    public void restoreBluetoothState() {
        unregisterStateReceiver();

        if (enabledByApp) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("manuallyTurnedOnBluetooth", true).commit();
        }
    }

    private void unregisterStateReceiver() {
        try {
            context.unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException ignored) {
            // Already unregistered.
        }
    }

    /**
     * Reacts to adapter state broadcasts; intermediate states such as turning on fall to default
     * and are ignored, so only ERROR or STATE_ON release the wait.
     */
    final BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.ERROR:
                        exception = new BluetoothOffException("Could not turn on Bluetooth!");
                        unregisterStateReceiver();
                        condition.open();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Unregisters the receiver and, because enabledByApp is true on this path,
                        // sets manuallyTurnedOnBluetooth to true before releasing start.
                        restoreBluetoothState();
                        condition.open();
                    default:
                        break;
                }
            }
        }
    };

    @SuppressLint("NewApi")
    private static boolean isAirplaneModeOn(final Context context) {
        // Airplane mode moved from Settings.System to Settings.Global in API 17; a missing value
        // defaults to 0, meaning off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }
}
