package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reads the phone's battery level once: the battery broadcast is sticky, so the receiver gets the
 * current state at once on the main thread, reports it and unregisters itself.
 */
public class PhoneBatteryMonitor {

    public interface BatteryListener {
        void onBatteryLevel(BatteryState state);
    }

    public static final class BatteryState {
        private final int level;

        public BatteryState(int level) {
            this.level = level;
        }

        /**
         * The level in percent, or -1 when the broadcast carried no valid reading.
         */
        public int getLevel() {
            return level;
        }
    }

    public void requestBatteryLevel(Context context, final BatteryListener listener) {
        final Context appContext = context.getApplicationContext();
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                appContext.unregisterReceiver(this);
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // Integer percentage, e.g. level 37 on scale 50 gives 74.
                int percent = level >= 0 && scale > 0 ? level * 100 / scale : -1;
                listener.onBatteryLevel(new BatteryState(percent));
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
