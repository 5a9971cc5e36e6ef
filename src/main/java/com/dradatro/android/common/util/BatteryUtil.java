/*
 * Reads the battery level from a battery-changed broadcast and hands it to the listener as a
 * percent with the current time. The inner receiver is non-static, so it must be created from a
 * BatteryUtil instance and reads that instance's listener field at delivery time. After handling a
 * battery-changed intent, it unregisters itself, so a registration yields at most one reading.
 */
package com.dradatro.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BatteryUtil {
    public BatteryLevelListener listener;

    public static final class BatteryLevel {
        public int level;
        private long timestamp;

        {
            // The constructor overwrites both defaults.
            this.level = -1;
            this.timestamp = -1;
        }

        public BatteryLevel(int level, long timestamp) {
            this.level = level;
            this.timestamp = timestamp;
        }
    }

    public interface BatteryLevelListener {
        void onBatteryLevelChanged(BatteryLevel level);
    }

    public final class BatteryStatusBroadcastReceiver extends BroadcastReceiver {

        private BatteryStatusBroadcastReceiver() {
            super();
        }

        @Override  // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // Negative levels or a non-positive scale are skipped, which also avoids dividing
                // by zero.
                if (level >= 0 && scale > 0) {
                    // Integer percent truncated, e.g. level 45 with scale 50 gives 45*100/50 = 90,
                    // and 7 of 9 gives 77.
                    level = level * 100 / scale;
                    if (BatteryUtil.this.listener != null) {
                        BatteryUtil.this.listener.onBatteryLevelChanged(new BatteryLevel(level, System.currentTimeMillis()));
                    }
                }

                // Unregistering happens even when the reading was rejected; the
                // IllegalArgumentException thrown when the receiver is not registered on this
                // context is ignored.
                try {
                    context.unregisterReceiver(((BroadcastReceiver)this));
                }
                catch(IllegalArgumentException e) {
                }

                return;
            }

            return;
        }

        /**
         * Public path to the private constructor, used as util.new
         * BatteryStatusBroadcastReceiver((byte) 0).
         */
        public BatteryStatusBroadcastReceiver(byte unused) {
            this();
        }
    }

}
