package com.dradatro.android.me.states.wearable.orbit;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.btle.wearable.data.DisplayMessageData;
import com.dradatro.android.btle.wearable.data.VibrateData;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.notification.SendWearableNotificationsIntentService;
import com.dradatro.android.me.states.wearable.generic.WearableSetVibrateState;

import java.util.HashMap;

import app.core.BlockingOperation;
import app.core.MeUtils;
import app.core.DeviceTables;
import app.core.SetDisplayMessage;
import app.core.WearableConnectionFacade;

/**
 * OrbitNotificationState is responsible for displaying notifications for Orbit
 * and then removing it from notification queue.
 */

public class OrbitNotificationState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {
    /**
     * Keys are app package names, plus pseudo-names for phone calls, missed calls and SMS. Several
     * calendar apps share one icon.
     */
    public static final HashMap<String, Integer> iconResources = new HashMap<>();
    private String text;
    private String packageName;
    private Context context;
    private boolean useLongDelay;

    static {
        iconResources.put("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL", R.drawable.ic_orbit_call);
        iconResources.put("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED", R.drawable.ic_orbit_missed_call);
        iconResources.put("IGNORE.PACKAGE.NAME.FOR.PHONE.SMS", R.drawable.ic_orbit_sms);
        iconResources.put("com.google.android.talk", R.drawable.ic_orbit_hangouts);
        iconResources.put("com.google.android.gm", R.drawable.ic_orbit_gmail);
        iconResources.put("com.facebook.katana", R.drawable.ic_orbit_facebook);
        iconResources.put("com.facebook.orca", R.drawable.ic_orbit_facebook_messenger);
        iconResources.put("com.whatsapp", R.drawable.ic_orbit_whatsapp);
        iconResources.put("com.skype.raider", R.drawable.ic_orbit_skype);
        iconResources.put("com.viber.voip", R.drawable.ic_orbit_viber);
        iconResources.put("com.instagram.android", R.drawable.ic_orbit_instagram);
        iconResources.put("com.twitter.android", R.drawable.ic_orbit_twitter);
        iconResources.put("com.google.android.apps.fiber", R.drawable.ic_orbit_fiber);
        iconResources.put("jp.naver.line.android", R.drawable.ic_orbit_line);
        iconResources.put("org.telegram.messenger", R.drawable.ic_orbit_telegram);
        iconResources.put("com.tencent.mm", R.drawable.ic_orbit_we_chat);
        iconResources.put("com.mailboxapp", R.drawable.ic_orbit_mailbox);
        iconResources.put("com.google.android.apps.plus", R.drawable.ic_orbit_google_plus);
        iconResources.put("com.kakao.talk", R.drawable.ic_orbit_kakao_talk);
        iconResources.put("com.sgiggle.production", R.drawable.ic_orbit_tango);
        iconResources.put("com.snapchat.android", R.drawable.ic_orbit_snapchat);
        iconResources.put("com.sina.weibo", R.drawable.ic_orbit_weibo);
        iconResources.put("com.google.android.calendar", R.drawable.ic_orbit_calendar);
        iconResources.put("com.android.calendar", R.drawable.ic_orbit_calendar);
        iconResources.put("org.withouthat.acalendar", R.drawable.ic_orbit_calendar);
        iconResources.put("com.dradatro.android.me.lite", R.drawable.ic_orbit_dradatro_me);
        iconResources.put("com.google.android.apps.inbox", R.drawable.ic_orbit_inbox);
        iconResources.put("com.Slack", R.drawable.ic_orbit_slack);
    }

    /**
     * Constructor. This method prepares data to display.
     *
     * @param text        Text to display. A null pointer is replaced by an
     *                    empty string.
     * @param packageName Package name. This string identifies app that called
     *                    for displaying notification. It is used for setting
     *                    the icon, the vibration signature and for removing
     *                    the data from the notification queue.
     * @param softwareRev Software version of the connected device
     */

    public OrbitNotificationState(String text, String packageName, String softwareRev) {
        this.text = text != null ? text : "";
        this.packageName = packageName;
        // Firmware version 3.2 or newer selects the longer delay formula in computeDisplayDelay.
        this.useLongDelay = DeviceTables.DeviceRow.isVersionAtLeast(softwareRev, "3.2");
    }

    @Override
    public void initialize(Context context) throws Exception {
        this.context = context;

        // [orbit] Crop notification text if it is 75 characters or longer
        if (text.length() >= 75) {
            // A 100-character text becomes its first 74 characters plus "...", 77 in total. The
            // delay is then computed on this cropped text.
            text = text.substring(0, 74) + "...";
        }

        WearableConnectionFacade.fetchWithCallback(context, new SetDisplayMessage(this.buildDisplayMessage()), this);
        awaitDefault();

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Vibration is skipped only in silent mode; vibrate and normal modes both vibrate.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
            new WearableSetVibrateState(this.buildVibrateData()).initialize(context); // Set vibrate is chained here

        //Remove data from application notification queue.
        SendWearableNotificationsIntentService.notificationQueue.remove(packageName);

        //Pause for time set in computeDisplayDelay.
        Thread.sleep(computeDisplayDelay(text));
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    /**
     * No error is set here, so a failed display still goes on to vibrate, clear the queue entry
     * and pause.
     */
    @Override
    public void onError() {
        condition.open();
    }

    /**
     * Method used to compute delay time for displaying given text.
     *
     * @param text Text to display.
     * @return Time to pause for in miliseconds.
     */
    private long computeDisplayDelay(String text) {
        float defaultTime = 2500;
        long timePerCharacter = 1000L;
        if (useLongDelay) {
            float factor = 0.2F;
            // Firmware 3.2 or later uses 200 ms per character plus 2000 ms. For 10 characters that
            // is 4000 ms. The 2500 ms floor applies only to texts under 3 characters; 2 characters
            // give 2400 ms, which is raised to 2500 ms.
            return (long) Math.max(defaultTime, text.length() * timePerCharacter * factor + 2000.0F);
        } else {
            float factor = 0.6F;
            // Older firmware uses 600 ms per character. 10 characters give 6000 ms, and anything
            // under 5 characters is raised to 2500 ms; 4 characters give 2400 ms, which is raised
            // to 2500 ms.
            return (long) Math.max(defaultTime, text.length() * timePerCharacter * factor);
        }
    }

    /**
     * Builds a {@link DisplayMessageData} from the text and package name of the message.
     * Removes diacritics from the message text.
     *
     * @return a {@link DisplayMessageData}
     */
    private DisplayMessageData buildDisplayMessage() {
        DisplayMessageData displayMessageData = new DisplayMessageData();
        // Remove diacritics
        displayMessageData.setMessage(" " + MeUtils.removeDiacritics(this.text));

        // Set Icon
        displayMessageData.setIconFromDrawable(ContextCompat.getDrawable(this.context, iconResources.get(this.packageName)));
        return displayMessageData;
    }

    /**
     * Builds a {@link VibrateData} item for the text and package name of the message.
     *
     * @return a {@link VibrateData} which will be set on the wearable device.
     */
    private VibrateData buildVibrateData() {
        VibrateData vibrateData = new VibrateData();

        // Incoming calls use the 1.5/0.1 pattern with repeat count 1. Missed calls and all other
        // apps use equal short pairs with repeat count 2.
        switch (this.packageName) {
            case "IGNORE.PACKAGE.NAME.FOR.PHONE.CALL": {
                vibrateData.setRepeatCount(1);
                vibrateData.addVibration(1.5, 0.1f);
                break;
            }
            case "IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED": {
                vibrateData.setRepeatCount(2);
                vibrateData.addVibration(0.2f, 0.2f);
                break;
            }
            default:
                vibrateData.setRepeatCount(2);
                vibrateData.addVibration(0.3f, 0.3f);
                break;
        }

        return vibrateData;
    }
}
