/*
 * Measures app startup as a sequence of numbered events that all write to one set of static
 * fields. Event 2 resets the clock, 0 and 1 mark the start and end of a handler step, 3 the end of
 * application creation, 4 the creation of StartActivity (sent by the lifecycle callback below),
 * and 5 the moment the UI is ready. Each event stores the milliseconds since the reset and checks
 * that the previous event was the expected one; any other order marks the run invalid. On event 5,
 * a valid run that has not yet been reported is sent once to CrashReporter, either as two timing
 * values or, when those fall outside fixed bounds, as an error record with every stored time.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.dradatro.android.appstart.StartActivity;

public final class StartupTimer implements Application.ActivityLifecycleCallbacks {

    public final static StartupTimer INSTANCE = new StartupTimer();

    @SuppressLint("SwitchIntDef")
    public final void onEvent(int eventID) {
        switch(eventID) {
            case 0:
                // store HandlerStart Timestamp
                if(lastEvent != 2) {
                    startupValid = false;
                }
                // If event 2 never ran, startTimestamp is 0 and this stores the time since boot.
                handlerStartElapsed = SystemClock.elapsedRealtime() - startTimestamp;
                break;
            case 1:
                // store HandlerEnd Timestamp
                if(lastEvent != 0) {
                    startupValid = false;
                }
                handlerEndElapsed = SystemClock.elapsedRealtime() - startTimestamp;
                break;
            case 2:
                // reset timer
                // store user state
                UserSession userSession = UserSession.get();
                Preconditions.checkNotNull(userSession, "User.get()");
                userLoggedIn = userSession.isLoggedIn();
                handlerStartElapsed = 0L;
                handlerEndElapsed = 0L;
                appCreateEndElapsed = 0L;
                activityCreatedElapsed = 0L;
                uiReadyElapsed = 0L;
                // A reset makes the run valid again and re-arms reporting, so each cycle that
                // starts with 2 can report once.
                startupValid = true;
                reported = false;
                startTimestamp = SystemClock.elapsedRealtime();
                break;
            case 3:
                // store CreateApplication Timestamp
                if(lastEvent != 1) {
                    startupValid = false;
                }
                appCreateEndElapsed = SystemClock.elapsedRealtime() - startTimestamp;
                break;
            case 4:
                // store First Activity OnCreate Timestamp
                if(lastEvent == 3) {
                    UserSession user = UserSession.get();
                    Preconditions.checkNotNull(user, "User.get()");
                    if(!user.isLoggedIn()) {
                        startupValid = false;
                    }
                } else {
                    startupValid = false;
                }
                activityCreatedElapsed = SystemClock.elapsedRealtime() - startTimestamp;
                break;
            case 5:
                // store UIReadyTimestamp and store values
                if(lastEvent != 4) {
                    startupValid = false;
                }
                // An invalid run still updates the stored times; only the report is skipped.
                uiReadyElapsed = SystemClock.elapsedRealtime() - startTimestamp;
                // report once if the events arrived in the expected order
                if(startupValid && !reported) {
                    reported = true;

                    // E.g. a handler start at 120 ms and an end at 470 ms give 350 ms; with the UI
                    // ready at 1800 ms, the run goes to the plain "performance" report.
                    final long startupOperationDuration = handlerEndElapsed - handlerStartElapsed;

                    // A negative span, more than 10 s of handler work, or more than 30 s to the UI
                    // sends the error report with all stored times;
                    // onCreateApplicationStartTimestamp is always sent as 0.
                    if (0 > startupOperationDuration || 10000 < startupOperationDuration || 0 > uiReadyElapsed || 30000 < uiReadyElapsed) {
                        CrashReporter.report("performance_error_android", MapUtils.toMap(
                                KeyValue.of("userLoggedInOnAppStart", userLoggedIn),
                                KeyValue.of("onCreateApplicationStartTimestamp", 0),
                                KeyValue.of("appStartHandlerStartTimestamp", handlerStartElapsed),
                                KeyValue.of("appStartHandlerEndTimestamp", handlerEndElapsed),
                                KeyValue.of("onCreateApplicationEndTimestamp", appCreateEndElapsed),
                                KeyValue.of("startActivityCreatedTimestamp", activityCreatedElapsed),
                                KeyValue.of("uiReadyTimestamp", uiReadyElapsed),
                                KeyValue.of("rt_startup_operation_execution_time", startupOperationDuration),
                                KeyValue.of("rt_startup_time_to_ui", uiReadyElapsed)
                        ));
                    } else {
                        CrashReporter.report("performance", MapUtils.toMap(
                                KeyValue.of("rt_startup_operation_execution_time", startupOperationDuration),
                                KeyValue.of("rt_startup_time_to_ui", uiReadyElapsed)
                        ));
                    }
                }
                break;
        }

        // Stored for every id, including ids outside 0 to 5, which then make the next order check
        // fail for every event except 2.
        lastEvent = eventID;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only StartActivity counts; each later creation of it sends event 4 again, which finds
        // lastEvent 5 and marks the run invalid.
        Preconditions.checkParameterIsNotNull(activity, "activity");
        if (activity instanceof StartActivity) {
            onEvent(4);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Preconditions.checkParameterIsNotNull(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Preconditions.checkParameterIsNotNull(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Preconditions.checkParameterIsNotNull(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Preconditions.checkParameterIsNotNull(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Preconditions.checkParameterIsNotNull(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Preconditions.checkParameterIsNotNull(activity, "activity");
    }

    private StartupTimer() {
    }

    /**
     * The state is static even though there is one INSTANCE, so it is shared across the process;
     * lastEvent starts at -1, so any first event other than 2 makes the run invalid.
     */
    private static int lastEvent = -1;
    private static boolean reported;
    private static boolean startupValid = true;

    private static long startTimestamp;
    private static long handlerStartElapsed;
    private static long handlerEndElapsed;
    private static long appCreateEndElapsed;
    private static long activityCreatedElapsed;
    private static long uiReadyElapsed;

    private static boolean userLoggedIn;
}
