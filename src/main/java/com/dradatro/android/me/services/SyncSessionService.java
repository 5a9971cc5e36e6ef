/*
 * Runs one SyncSessionsState on the IntentService worker thread for each delivered intent,
 * printing any exception it throws. initSyncWindow seeds the stored V3 session sync bounds: when
 * no usable "until" value is stored it sets both the "until" and the "at local time" settings to
 * one day before now, so a later sync starts from that point.
 */
package com.dradatro.android.me.services;

import android.app.IntentService;
import android.content.Intent;

import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.states.SyncSessionsState;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SyncSessionService extends IntentService {

    private static final String TAG = SyncSessionService.class.getSimpleName();

    public SyncSessionService() {
        // IntentService needs a name for its worker thread; the class's simple name is used.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SyncSessionsState syncSessionsState = new SyncSessionsState();
        try {
            syncSessionsState.execute(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initSyncWindow() {
        Long until = ViewModel.getInstance().getSettingsViewModel().getUserSettings().lastV3SessionSyncUntil.get();
        // Null, and any stored value up to 1, counts as unset; a stored value above 1 is left
        // untouched, so the window is seeded only while no real bound exists. Example: run at
        // 10:00 on the 5th with nothing stored, both settings become 10:00 on the 4th.
        if (until == null || until <= 1) {
            Calendar cal = new GregorianCalendar();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.add(Calendar.DAY_OF_MONTH, -1); // limit sync to last day
            long until1 = cal.getTimeInMillis();

            ViewModel.getInstance().getSettingsViewModel().getUserSettings().lastV3SessionSyncUntil.set(until1);
            ViewModel.getInstance().getSettingsViewModel().getUserSettings().lastV3SessionSyncAtLocalTime.set(until1);
        }
    }

}
