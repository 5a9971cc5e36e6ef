/*
 * Builds WearableAlarmActivity with a weekly Monday alarm at 07:30, index 2 and smart alarm off.
 * It flips the repeat switch, presses back and reads the activity's result through its
 * ShadowActivity. The result intent must carry the alarm back with the same index and time, now as
 * a one-time alarm.
 */
package com.dradatro.android.me.modules.wearable.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.btle.wearable.data.AlarmItem;
import com.dradatro.android.me.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * Wearable settings, an alarm: opened from the wearable screen with a weekly alarm, switching
 * repeat off and going back hands a one-time alarm at the same time back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class WearableAlarmActivityTest {

    @Test
    public void aWeeklyAlarmTurnedIntoAOneTimeAlarm() {
        AlarmItem alarm = new AlarmItem();
        alarm.setHour(7);
        alarm.setMinute(30);
        alarm.setWeekly(true);
        alarm.setMonday(true);
        // as WearableFragment.editAlarm opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WearableAlarmActivity.class)
                .putExtra("alarmItem", alarm).putExtra("index", 2).putExtra("smartAlarmAvailable", false);
        WearableAlarmActivity screen = Robolectric.buildActivity(WearableAlarmActivity.class, intent).setup().get();

        // A single click is expected to toggle repeat from weekly to off.
        screen.findViewById(R.id.activity_edit_alarm_repeat_switch).performClick();
        // Back, not a save button, is what sets the result checked below.
        screen.onBackPressed();

        ShadowActivity shadow = Shadows.shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        AlarmItem saved = (AlarmItem) shadow.getResultIntent().getSerializableExtra("alarmItem");
        // A default of -1 makes a missing index fail the assertion instead of matching.
        assertEquals(2, shadow.getResultIntent().getIntExtra("index", -1));
        assertTrue(saved.isOneTime());
        assertEquals(7, saved.getHour());
        assertEquals(30, saved.getMinute());
    }
}
