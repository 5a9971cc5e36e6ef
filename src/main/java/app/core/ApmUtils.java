/*
 * Records app performance metrics through CrashReporter, each under a metric name and a category
 * such as Btle, Sync, SyncInitial, Timezones, Plan or DailySession. Durations arrive in
 * milliseconds and are stored as seconds, and yes/no outcomes are stored as 1 for success and 2
 * for failure. It also checks whether the active training plan was started correctly.
 * checkTrainingPlanStartAsync wraps a TrainingPlanCheckCallable, whose call runs
 * wasTrainingPlanStartedCorrectly. That check needs an assessment and an active plan status, then
 * compares the plan's day count from its raw JSON resource with the stored day progress rows.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlan;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;

import io.reactivex.Observable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@Instrumented
public class ApmUtils {

    private static final String TAG = "MeAPMUtils";

    /**
     * Reports the Btle connection status.
     *
     * @param state the connection status
     * @param message Optional: details that are recorded as well if not null
     */
    public static void reportBtleStatus(boolean state, String message) {
        // The boolean is recorded on every call, and the text is added only when message is
        // non-null.
        CrashReporter.recordBoolean("connection_status", "Btle", state);

        if (message != null) {
            CrashReporter.record(message, "Btle");
        }
    }

    public static void reportGoogleFitReadSuccess(boolean success) {
        int successMetric = success ? 1 : 2; // 1 for true, 2 for false
        Logger.debug(TAG, "reportGoogleFitReadSuccessMetric: " + successMetric);
        CrashReporter.recordValue("google_fit_read_success", "Sync", successMetric);
    }

    public static void reportSensorReadDuration(long durationMilli) {
        // Integer milliseconds become fractional seconds, so 1500 ms is recorded as 1.5.
        final double duration = durationMilli / 1000.0;
        CrashReporter.recordValue("sensor_read_duration", "Sync", duration);
    }

    public static void reportGoogleFitReadDuration(long durationMilli) {
        final double duration = durationMilli / 1000.0;
        CrashReporter.recordValue("google_fit_read_duration", "Sync", duration);
    }

    /**
     * The inital flag only chooses the category: true records under SyncInitial and false under
     * Sync, with the same metric name in both cases.
     */
    public static void reportAggregationDuration(long durationMilli, boolean inital) {
        final double duration = durationMilli / 1000.0;
        CrashReporter.recordValue("aggregation_duration", inital ? "SyncInitial" : "Sync", duration);
    }

    public static void reportServerSyncDuration(long durationMilli, boolean initial) {
        final double duration = durationMilli / 1000.0;
        CrashReporter.recordValue("server_sync_duration", initial ? "SyncInitial" : "Sync", duration);
    }

    public static void reportOverallDuration(long durationMilli, boolean initial) {
        final double duration = durationMilli / 1000.0;
        CrashReporter.recordValue("overall_duration", initial ? "SyncInitial" : "Sync", duration);
    }

    public static void reportGoogleFitReadAggregationDuration(long durationMilli) {
        double duration = durationMilli / 1000.0;
        // Unlike the other duration reporters, this one always uses the SyncInitial category.
        CrashReporter.recordValue("google_fit_read_aggregation_duration", "SyncInitial", duration);
    }


    public static void reportTimezoneChange() {
        // Each change records a constant 1.0, so the metric counts events rather than measuring
        // anything.
        CrashReporter.recordValue("tz_change", "Timezones", 1.0);
    }

    public static void reportPlanStart(boolean success) {
        int successMetric = success ? 1 : 2; // 1 for true, 2 for false
        Logger.debug(TAG, "reportPlanStart: " + successMetric);
        CrashReporter.recordValue("start", "Plan", successMetric);
    }

    public static void reportDailySessionDuration(float hours) {
        int success = 1;
        // Both bounds are inclusive for success: 12 and 36 hours record 1, while 11.5 or 36.5
        // hours record 2 and log the value.
        if (hours > 36 || hours < 12) {
            success = 2;
            Logger.debug(TAG, "report DailySession duration out of bounds: " + hours + " hours");
        }
        CrashReporter.recordValue("day_duration_ok", "DailySession", success);
    }

    public static @NonNull
    Observable<Boolean> checkTrainingPlanStartAsync(@NonNull Context context) {
        // The check runs only when the Observable invokes the callable, not when this method is
        // called.
        return Observable.fromCallable(new TrainingPlanCheckCallable(context));
    }


    /**
     * Called from TrainingPlanCheckCallable. It logs an error and returns false when the user has
     * no latest assessment or no active plan status. Otherwise it returns the entry-count
     * comparison, whose failure is also logged.
     */
    static Boolean wasTrainingPlanStartedCorrectly(@NonNull Context context) throws Exception {
        long userId = UserSession.getInstance().userId.get();
        PlanContentProviderManager planContentProviderManager = PlanContentProviderManager.getInstance(context);

        if(planContentProviderManager.getLatestAssessment(userId) == null){
            Logger.error(TAG, "No assessment available in wasTrainingPlanStartedCorrectly");
            return false;
        }

        TrainingPlanStatus.Row trainingPlanStatus = planContentProviderManager.getActiveTrainingPlanStatus(userId);
        if(trainingPlanStatus == null){
            Logger.error(TAG, "No training plan status with status active in wasTrainingPlanStartedCorrectly");
            return false;
        }

        // The status row's _id selects the day progress rows to count, and trainingPlanId selects
        // the raw JSON resource that defines the plan.
        boolean hasExpectedAmountOfEntries = hasTrainingPlanExpectedAmountOfEntries(context, planContentProviderManager, trainingPlanStatus._id, trainingPlanStatus.trainingPlanId);
        if(!hasExpectedAmountOfEntries){
            Logger.error(TAG, "Day progress has not the expected amount of entries in wasTrainingPlanStartedCorrectly");
        }

        return hasExpectedAmountOfEntries;
    }

    private static boolean hasTrainingPlanExpectedAmountOfEntries(@NonNull Context context, @NonNull PlanContentProviderManager planContentProviderManager, long trainingPlanStatusId, long trainingPlanId) {
        Gson gson = new Gson();
        final int rawResId = planContentProviderManager.rawResourceIds.get(trainingPlanId);

        InputStream inStream = context.getResources().openRawResource(rawResId);
        InputStreamReader inReader = new InputStreamReader(inStream);
        // Gson reads the whole resource before closing is attempted, so the plan is parsed even if
        // closing later fails.
        TrainingPlan.Row trainingPlanRow = gson.fromJson(inReader, TrainingPlan.Row.class);

        boolean success = false;
        try {
            // If close throws IOException, the comparison below is skipped and the method returns
            // false.
            inStream.close();

            int trainingPlanDays = trainingPlanRow.planDetails.length;
            long dayProgressEntries = planContentProviderManager.getDayProgressCount(trainingPlanStatusId);

            // This is true only when the plan defines exactly as many days as there are day
            // progress rows. For example, 28 days with 28 rows gives true, and 28 days with 27
            // rows gives false.
            success = trainingPlanDays == dayProgressEntries;
        } catch (IOException e) {
            Logger.error(TAG, "Exception while closing input stream in hasTrainingPlanExpectedAmountOfEntries", e);
        }
        return success;
    }
}
