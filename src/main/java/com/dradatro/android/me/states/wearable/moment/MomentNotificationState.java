/*
 * Signals a notification on a Moment watch. It flashes the LED with a fixed pattern and, unless
 * the phone ringer is silent, vibrates with a pattern chosen by the key. It then removes the key
 * from the notification queue. Both steps are nested operations run in order.
 */
package com.dradatro.android.me.states.wearable.moment;

import android.content.Context;
import android.media.AudioManager;

import com.dradatro.android.btle.wearable.data.FlashNotificationLedData;
import com.dradatro.android.btle.wearable.data.VibrateData;
import com.dradatro.android.me.services.notification.SendWearableNotificationsIntentService;
import com.dradatro.android.me.states.wearable.generic.WearableSetVibrateState;

import app.core.BlockingOperation;
import app.core.WearableConnectionFacade;

public class MomentNotificationState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {

    /**
     * The key both selects the vibration pattern and identifies the queue entry to remove.
     */
    private final String key;

    public MomentNotificationState(final String key) {
        this.key = key;
    }

    @Override
    public void initialize(final Context context) throws Exception {
        // set led
        new MomentSetLedState(buildNotificationLedData()).initialize(context);

        // do not vibrate if ringer mode is in silent mode
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Normal and vibrate ringer modes both vibrate; only RINGER_MODE_SILENT skips it.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {

            // set vibrate
            new WearableSetVibrateState(buildVibrateData()).initialize(context);
        }

        // remove notification from notification queue before returning successfully
        SendWearableNotificationsIntentService.notificationQueue.remove(key);
    }

    /**
     * Success and error both just open the condition, so they are treated alike.
     */
    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        condition.open();
    }

    private VibrateData buildVibrateData() {
        final VibrateData data = new VibrateData();
        // A phone call gives 1 repeat of (0.5, 0.2), a missed call gives 2 repeats of (0.2, 0.2),
        // and any other key gives 3 repeats of (0.3, 0.3).
        switch (key) {
            case "IGNORE.PACKAGE.NAME.FOR.PHONE.CALL":
                data.setRepeatCount(1);
                data.addVibration(0.5f, 0.2f);
                break;
            case "IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED":
                data.setRepeatCount(2);
                data.addVibration(0.2f, 0.2f);
                break;
            default:
                data.setRepeatCount(3);
                data.addVibration(0.3f, 0.3f);
        }
        return data;
    }

    /**
     * The LED pattern is the same for every key: 5 repeats of (0.3, 0.2).
     */
    private FlashNotificationLedData buildNotificationLedData() {
        final FlashNotificationLedData data = new FlashNotificationLedData();
        data.setRepeatCount(5);
        data.addFlash(0.3f, 0.2f);
        return data;
    }
}
