package com.dradatro.android.me.services;

import android.app.IntentService;
import android.content.Intent;
import android.provider.AlarmClock;

import java.util.Calendar;

/**
 * Go-to-bed alarm: sets an alarm in the phone's clock app at the time of day of the go-to-bed
 * time (epoch milliseconds) that NotShowingActivity hands over under "intent_extra_go_to_bed_time".
 */
public class AlarmCreatorIntentService extends IntentService {

    public AlarmCreatorIntentService() {
        super("AlarmCreatorIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Calendar goToBed = Calendar.getInstance();
        goToBed.setTimeInMillis(intent.getLongExtra("intent_extra_go_to_bed_time", 0L));
        Intent alarm = new Intent(AlarmClock.ACTION_SET_ALARM);
        alarm.putExtra(AlarmClock.EXTRA_HOUR, goToBed.get(Calendar.HOUR_OF_DAY));
        alarm.putExtra(AlarmClock.EXTRA_MINUTES, goToBed.get(Calendar.MINUTE));
        // The alarm is set without opening the clock app: the activity that asked shows nothing.
        alarm.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(alarm);
    }
}
