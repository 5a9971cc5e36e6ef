/*
 * Requests the user's sport sessions since the last stored sync point, one page of pageSize
 * entries, when a user is logged in and the phone is online. execute starts the request through
 * syncSessions and reports and swallows any exception thrown while starting it. It then waits at
 * most two seconds for condition to open. A timeout is only logged, and execute returns normally.
 */
package com.dradatro.android.me.states;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Locale;

import com.dradatro.android.common.crash.CrashReporter;
import com.dradatro.android.common.util.DeviceUtil;
import com.dradatro.android.common.util.NetworkUtil;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.common.util.webservice.RequestFactory;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.listeners.NetworkListener;

public class SyncSessionsState extends BaseOrbitState {

    // smaller page size on the listed device models
    private static final int pageSize = isBlacklistedDevice() ? 25 : 50;
    Context context;
    /**
     * One listener is created per state and passed to every syncSessions call.
     */
    private final NetworkListener listener = new SyncSessionsListener(this);

    @Override
    public void execute(Context context) throws Exception {
        this.context = context;
        if (ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn() && NetworkUtil.isOnline(context)) {
            try {
                syncSessions();
            } catch (Exception e) {
                CrashReporter.report("Sync.Crash", e);
                e.printStackTrace();
            }
            // block returns false when two seconds pass without condition opening, so a slow reply
            // keeps execute waiting no longer than that.
            if (!condition.block(2000)) {
                Logger.warn("SyncSessionsState", "Timeout while trying to Sync SportSessions - continuing with other sync");
            }
        }
    }

    /**
     * toLowerCase uses Locale.ROOT, so the match does not depend on the default locale.
     */
    @SuppressLint("DefaultLocale")
    private static final boolean isBlacklistedDevice() {
        String deviceModel = DeviceUtil.getDeviceModel().toLowerCase(Locale.ROOT);
        return deviceModel.contains("gt-910") || deviceModel.contains("gt-i819");
    }

    /**
     * Only the last sync time and the page size are filled in; every other request argument is
     * null. A null sync time would throw on longValue, and execute's catch would then report it.
     */
    final void syncSessions() {
        Webservice.syncSessions(RequestFactory.createSessionSyncRequest(null, null, null, null, null, null,
                ViewModel.getInstance().getSettingsViewModel().getUserSettings().lastV3SessionSyncUntil.get()
                .longValue(), Integer.valueOf(pageSize), null, null, null), false, listener);
    }
}
