/*
 * Reads and writes training-plan data through the app's content provider: plan definitions bundled
 * as raw JSON resources, their per-day goals, user assessments, plan status rows and day-progress
 * rows. A single lazily created instance holds the application ContentResolver. Seeding starts at
 * initPlansFromJson, which parses each registered resource and writes a plan only when its version
 * exceeds the stored latest for that planId. Writes go through upsert, which tries an update by a
 * where clause and inserts when no row matched. Multi-row writes are bracketed by begin, commit
 * and rollback commands sent as queries to the provider's transaction URI, while read methods
 * close their cursors and log failures, returning null, an empty list or zero instead of throwing.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.me.contentProvider.plans.PlanFacade;
import com.dradatro.android.me.contentProvider.plans.tables.DayProgress;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingDayGoal;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlan;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanAssessment;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;
import com.dradatro.android.me.lite.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.SampleDatabase;

import rx.schedulers.Schedulers;

/**
 * Manages every access to TrainingPlan-Tables
 */
@Instrumented
public class PlanContentProviderManager {

    /**
     * Log tag shared by every error and warning this class writes.
     */
    private static final String TAG = "PlanContentProviderManager";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile PlanContentProviderManager instance;

    /**
     * Resolver taken from the application context, so the long-lived instance holds no Activity;
     * every query and write below goes through it.
     */
    private ContentResolver contentResolver;
    /**
     * Wraps the same resolver to run on the Rx io scheduler; its logging is switched off right
     * after it is built.
     */
    private ObservableContentResolver contentStore;

    /**
     * Maps a numeric key to the raw JSON resource holding one plan definition. initPlansFromJson
     * reads only the values, so the planId actually stored comes from the parsed JSON, not from
     * these keys.
     */
    public final Map<Long, Integer> rawResourceIds = new HashMap<>();

    /**
     * Private so that only getInstance creates it; registers the three bundled plan resources that
     * initPlansFromJson loads.
     */
    private PlanContentProviderManager(Context context) {
        contentResolver = context.getApplicationContext().getContentResolver();
        contentStore = new ContentResolverWrapperFactory.Builder().build().wrap(contentResolver, Schedulers.io());
        contentStore.setLoggingEnabled(false);
        rawResourceIds.put(1L, R.raw.plan_walking_for_weightloss_v1);
        rawResourceIds.put(2L, R.raw.plan_step_it_up_v1_01);
        rawResourceIds.put(3L, R.raw.plan_30d_activity_boost_v1);

    }

    /**
     * The context is used only on the first call that builds the instance; later calls ignore
     * their argument.
     */
    public static PlanContentProviderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SampleDatabase.class) {
                if (instance == null) {
                    instance = new PlanContentProviderManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * The try wraps the whole loop, so an IO or parse error in one resource ends the loop and any
     * remaining resources are skipped; HashMap iteration order decides which ones were already
     * processed.
     */
    public void initPlansFromJson(Context context) {
        try {
            for (Map.Entry<Long, Integer> entry : rawResourceIds.entrySet()) {
                int rawPlan = entry.getValue();
                loadPlanFromRaw(context, rawPlan);
            }
        } catch (Exception e) {
            Logger.error(TAG, "exception in initPlansFromJson", e);
        }
    }

    /**
     * Parses the resource with a plain Gson into a TrainingPlan.Row, including its nested
     * planDetails day goals, then writes it only if isNewerVersion approves.
     */
    private void loadPlanFromRaw(@NonNull Context context, @RawRes int rawResource) throws IOException {
        InputStream is = context.getResources().openRawResource(rawResource);
        Gson gson = new Gson();
        InputStreamReader input = new InputStreamReader(is);
        TrainingPlan.Row row = GsonInstrumentation.fromJson(gson, input, TrainingPlan.Row.class);
        is.close();
        if (isNewerVersion(row)) {
            insertTrainingPlan(row);
        }
    }

    /**
     * Example: stored latest version 2 and incoming 3 returns true; incoming 2 returns false; no
     * stored row for that planId returns true. A null row from parsing returns false.
     */
    private boolean isNewerVersion(TrainingPlan.Row trainingPlanRow) {
        if (trainingPlanRow == null) {
            return false;
        }
        TrainingPlan.Row row = getLatestTrainingPlan(trainingPlanRow.planId);

        return row == null || trainingPlanRow.version > row.version;
    }

    /**
     * Upserts the plan row keyed on planId and version, re-reads it to learn its database _id,
     * then upserts each day goal under that _id, all inside one provider transaction that is
     * rolled back on any exception.
     */
    private void insertTrainingPlan(@NonNull TrainingPlan.Row trainingPlanRow) {
        String whereClause = "planId=? AND version=?";
        String[] whereArgs = {String.valueOf(trainingPlanRow.planId), String.valueOf(trainingPlanRow.version)};

        try {
            beginTransaction();

            // Matching on the exact version means a newer version becomes a new row and older
            // versions stay stored; getLatestTrainingPlan then picks the highest one.
            upsert(PlanFacade.CONTENT_URI_TRAINING_PLAN, trainingPlanRow.toContentValues(), whereClause, whereArgs);

            // The re-read is needed because upsert reports only success, not the row id that the
            // goals must point to.
            TrainingPlan.Row row = getTrainingPlanByVersion(trainingPlanRow.planId, trainingPlanRow.version);

            TrainingDayGoal.Row[] trainingDayGoals = trainingPlanRow.planDetails;

            // A plan without day goals is committed with just its plan row.
            if (trainingDayGoals == null || row._id < 0) {
                commitTransaction();
                return;
            }
            for (TrainingDayGoal.Row trainingDayGoalsRow : trainingDayGoals) {
                // Goals are linked to the table's _id rather than the JSON planId, which is why
                // getTrainingDayGoals expects a row id.
                trainingDayGoalsRow.trainingPlanId = row._id;

                String goalsWhereClause = "trainingPlanId=? AND dayNumber=? AND weekNumber=?";
                String[] goalsWhereArgs = {String.valueOf(row._id),
                        String.valueOf(trainingDayGoalsRow.dayNumber), String.valueOf(trainingDayGoalsRow.weekNumber)};
                upsert(PlanFacade.CONTENT_URI_TRAINING_DAY_GOAL, trainingDayGoalsRow.toContentValues(), goalsWhereClause, goalsWhereArgs);
            }
            commitTransaction();
        } catch (Exception e) {
            rollbackTransaction();
            Logger.error(TAG, "Exception insertTrainingPlanMechanics", e);
        }
    }

    /**
     * Keyed on userId and createdAt, so saving the same assessment again updates it instead of
     * adding a duplicate; failures are logged and swallowed.
     */
    public void insertAssessment(@NonNull TrainingPlanAssessment.Row trainingPlanAssessmentRow) {
        String selection = "userId =? AND createdAt=?";

        String[] selectionArgs = {
                String.valueOf(trainingPlanAssessmentRow.userId),
                String.valueOf(trainingPlanAssessmentRow.createdAt)
        };

        try {
            upsert(PlanFacade.CONTENT_URI_ASSESSMENT, trainingPlanAssessmentRow.toContentValues(), selection, selectionArgs);
        } catch (Exception e) {
            Logger.error(TAG, "insertAssessment failed", e);
        }
    }

    /**
     * The LIMIT travels inside the sort-order argument, so only the assessment with the newest
     * createdAt for the user comes back; null when the user has none or the query fails.
     */
    public TrainingPlanAssessment.Row getLatestAssessment(long userId) {
        Cursor cursor = null;
        TrainingPlanAssessment.Row result = null;
        try {
            String selection = "userId =?";

            String[] selectionArgs = {
                    String.valueOf(userId)
            };

            cursor = contentResolver.query(PlanFacade.CONTENT_URI_ASSESSMENT, TrainingPlanAssessment.TrainingPlanAssessmentSchema.columns, selection, selectionArgs,
                    "createdAt DESC LIMIT 1");

            if (cursor != null && cursor.moveToFirst()) {
                result = TrainingPlanAssessment.Row.fromCursor(cursor);
            }

        } catch (Exception e) {
            Logger.error(TAG, "Getting latest assessment row failed! Error: " + e.getMessage());
        } finally {
            CursorHelper.closeCursor(cursor);
        }

        return result;
    }

    /**
     * Looks up an assessment by its primary key; null when absent or on error.
     */
    public TrainingPlanAssessment.Row getAssessment(long assessmentId) {
        Cursor cursor = null;
        TrainingPlanAssessment.Row result = null;
        try {
            String selection = "_id=?";

            String[] selectionArgs = {
                    String.valueOf(assessmentId)
            };

            cursor = contentResolver.query(PlanFacade.CONTENT_URI_ASSESSMENT, TrainingPlanAssessment.TrainingPlanAssessmentSchema.columns, selection, selectionArgs,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                result = TrainingPlanAssessment.Row.fromCursor(cursor);
            }

        } catch (Exception e) {
            Logger.error(TAG, "Getting training plan assessment row failed! Error: " + e.getMessage());
        } finally {
            CursorHelper.closeCursor(cursor);
        }

        return result;
    }

    /**
     * Matches the table's _id, unlike getLatestTrainingPlan, which matches the planId from the
     * JSON.
     */
    public TrainingPlan.Row getTrainingPlan(long trainingPlanId) {
        Cursor cursor = null;
        TrainingPlan.Row result = null;
        try {
            String selection = "_id=?";

            String[] selectionArgs = {
                    String.valueOf(trainingPlanId)
            };

            cursor = contentResolver.query(PlanFacade.CONTENT_URI_TRAINING_PLAN, TrainingPlan.TrainingPlanSchema.columns, selection, selectionArgs,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                result = TrainingPlan.Row.fromCursor(cursor);
            }

        } catch (Exception e) {
            Logger.error(TAG, "Getting training plan row failed! Error: " + e.getMessage());
        } finally {
            CursorHelper.closeCursor(cursor);
        }

        return result;
    }

    /**
     * Ends the user's active plan with state "quit"; does nothing if no plan is active.
     */
    public void quitTrainingPlan(long userId) {
        updateTrainingPlanState(userId, "quit");
    }

    /**
     * Ends the user's active plan with state "accomplished"; does nothing if no plan is active.
     */
    public void accomplishTrainingPlan(long userId) {
        updateTrainingPlanState(userId, "accomplished");
    }

    /**
     * Only the row returned by getActiveTrainingPlanStatus is changed; it gets the new state and
     * today's day, month and year as its end date, and the where clause checks both userId and
     * _id.
     */
    private void updateTrainingPlanState(long userId, String state) {
        TrainingPlanStatus.Row row = getActiveTrainingPlanStatus(userId);
        if (row == null || row._id == null) {
            return;
        }

        row.state = state;
        CalendarDate today = CalendarDate.today();
        row.endedAtDay = today.day;
        row.endedAtMonth = today.month;
        row.endedAtYear = today.year;

        String selection = "userId=? AND _id=?";

        String[] selectionArgs = {
                String.valueOf(userId),
                String.valueOf(row._id)
        };

        try {
            upsert(PlanFacade.CONTENT_URI_TRAINING_PLAN_STATUS, row.toContentValues(), selection, selectionArgs);
        } catch (Exception e) {
            Logger.error(TAG, "updateTrainingPlanState failed", e);
        }
    }

    /**
     * Starts a plan only when the user has no active status; otherwise it logs a warning and
     * returns false. The new row is written with state "active", so later calls see it as the
     * active plan until it is quit or accomplished.
     */
    public boolean startTrainingPlanStatus(long userId, long trainingPlanId, long assessment, CalendarDate startCalendarDate) {
        boolean insertSuccess = false;

        TrainingPlanStatus.Row row = getActiveTrainingPlanStatus(userId);

        if (row == null) {
            String selection = "userId=? AND trainingPlanId=? AND assessmentId=? AND startedAtDay=? AND startedAtMonth=? AND startedAtYear=?";

            String[] selectionArgs = {
                    String.valueOf(userId),
                    String.valueOf(trainingPlanId),
                    String.valueOf(assessment),
                    String.valueOf(startCalendarDate.day),
                    String.valueOf(startCalendarDate.month),
                    String.valueOf(startCalendarDate.year)
            };

            TrainingPlanStatus.Row trainingPlanStatusRow = new TrainingPlanStatus.Row();
            trainingPlanStatusRow.startedAtDay = startCalendarDate.day;
            trainingPlanStatusRow.startedAtMonth = startCalendarDate.month;
            trainingPlanStatusRow.startedAtYear = startCalendarDate.year;
            trainingPlanStatusRow.assessmentId = assessment;
            trainingPlanStatusRow.trainingPlanId = trainingPlanId;
            // The status row holds userId as a string, while the long form is used for the where
            // arguments.
            trainingPlanStatusRow.userId = String.valueOf(userId);
            trainingPlanStatusRow.state = "active";

            try {
                // Returns the upsert result; stays false if the write throws.
                insertSuccess = upsert(PlanFacade.CONTENT_URI_TRAINING_PLAN_STATUS, trainingPlanStatusRow.toContentValues(),
                        selection, selectionArgs);
            } catch (Exception e) {
                Logger.error(TAG, "startnewTrainingPlanStatus", e);
            }
        } else {
            Logger.warn(TAG, "new training plan couldn't be started");
        }

        return insertSuccess;
    }

    /**
     * All rows are taken to share the status id of the first row. If any day progress already
     * exists for that status nothing is inserted, so the rows are seeded once per plan status.
     */
    public void insertDayProgress(ArrayList<DayProgress.Row> dayProgressRowInArray) {
        if (dayProgressRowInArray == null || dayProgressRowInArray.isEmpty()) {
            return;
        }
        long tspId = dayProgressRowInArray.get(0).trainingPlanStatusId;

        List<DayProgress.Row> dayProgressRows = getDayProgressRows(tspId);
        if (dayProgressRows.size() > 0) {
            // rows already inserted
            return;
        }

        ContentValues[] values = new ContentValues[dayProgressRowInArray.size()];
        for (int i = 0; i < dayProgressRowInArray.size(); ++i) {
            values[i] = dayProgressRowInArray.get(i).toContentValues();
        }

        bulkInsertValues(PlanFacade.CONTENT_URI_DAY_PROGRESS, values);
    }

    /**
     * Counts by running the full column query and reading the cursor's row count; zero on error.
     */
    public int getDayProgressCount(long trainingPlanStatusId) {
        Cursor cursor = null;
        int result = 0;
        try {
            String selection = "trainingPlanStatusId = ?";
            String[] selectionArgs = {Long.toString(trainingPlanStatusId)};

            cursor = contentResolver.query(PlanFacade.CONTENT_URI_DAY_PROGRESS, DayProgress.DayProgressSchema.columns,
                    selection, selectionArgs, null);
            if (cursor != null) {
                result = cursor.getCount();
            }

        } catch (Exception e) {
            Logger.error(TAG, "Getting day progress rows count failed! Error: " + e.getMessage());
        } finally {
            CursorHelper.closeCursor(cursor);
        }

        return result;
    }

    /**
     * The argument is matched against planId, not _id. Example: versions 1 and 3 stored for planId
     * 2 returns the version 3 row.
     */
    public TrainingPlan.Row getLatestTrainingPlan(long trainingPlanId) {
        Cursor cursor = null;
        TrainingPlan.Row result = null;
        try {
            String selection = "planId =?";

            String[] selectionArgs = {
                    String.valueOf(trainingPlanId)
            };

            cursor = contentResolver.query(PlanFacade.CONTENT_URI_TRAINING_PLAN, TrainingPlan.TrainingPlanSchema.columns, selection, selectionArgs,
                    "version DESC LIMIT 1");

            if (cursor != null && cursor.moveToFirst()) {
                result = TrainingPlan.Row.fromCursor(cursor);
            }

        } catch (Exception e) {
            Logger.error(TAG, "Getting training plan row failed! Error: " + e.getMessage());
        } finally {
            CursorHelper.closeCursor(cursor);
        }

        return result;
    }

    /**
     * Returns the one row with exactly this planId and version, or null.
     */
    public TrainingPlan.Row getTrainingPlanByVersion(long trainingPlanId, int version) {
        Cursor cursor = null;
        TrainingPlan.Row result = null;
        try {
            String selection = "planId=? AND version=?";

            String[] selectionArgs = {
                    String.valueOf(trainingPlanId),
                    String.valueOf(version)
            };

            cursor = contentResolver.query(PlanFacade.CONTENT_URI_TRAINING_PLAN, TrainingPlan.TrainingPlanSchema.columns, selection, selectionArgs,
                    "version DESC LIMIT 1");

            if (cursor != null && cursor.moveToFirst()) {
                result = TrainingPlan.Row.fromCursor(cursor);
            }

        } catch (Exception e) {
            Logger.error(TAG, "Getting all rows failed! Error: " + e.getMessage());
        } finally {
            CursorHelper.closeCursor(cursor);
        }

        return result;
    }

    /**
     * Expects the plan row's _id, as written into each goal by insertTrainingPlan; the rows come
     * back in the provider's default order.
     */
    public List<TrainingDayGoal.Row> getTrainingDayGoals(long trainingPlanId) {
        Cursor cursor = null;
        List<TrainingDayGoal.Row> returnList = new ArrayList<>();
        try {
            String selection = "trainingPlanId=?";
            String[] selectionArgs = {Long.toString(trainingPlanId)};

            cursor = contentResolver.query(PlanFacade.CONTENT_URI_TRAINING_DAY_GOAL, TrainingDayGoal.TrainingDayGoalSchema.columns,
                    selection, selectionArgs, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    returnList.add(TrainingDayGoal.Row.fromCursor(cursor));
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, "Getting all rows failed! Error: " + e.getMessage());
        } finally {
            CursorHelper.closeCursor(cursor);
        }

        return returnList;
    }

    /**
     * Returns the most recently started status with state "active" for the user, or null when none
     * exists or the query fails.
     */
    @Nullable
    public TrainingPlanStatus.Row getActiveTrainingPlanStatus(long userId) {
        Cursor cursor = null;
        try {
            String selection = "userId=? AND state=?";

            String[] selectionArgs = {
                    String.valueOf(userId),
                    "active"
            };

            cursor = contentResolver.query(PlanFacade.CONTENT_URI_TRAINING_PLAN_STATUS, TrainingPlanStatus.TrainingPlanStatusSchema.columns,
                    selection, selectionArgs, "startedAt DESC LIMIT 1");

            if (cursor != null && cursor.moveToFirst()) {
                return TrainingPlanStatus.Row.fromCursor(cursor);
            }

        } catch (Exception e) {
            Logger.error(TAG, "Getting latest active training plan status failed! Error: " + e.getMessage());
        } finally {
            CursorHelper.closeCursor(cursor);
        }

        return null;
    }

    /**
     * Any state other than "active" counts, such as "quit" or "accomplished"; the newest end wins
     * and ties go to the higher _id.
     */
    @Nullable
    public TrainingPlanStatus.Row getLatestInactiveTrainingPlanStatus(long userId) {
        Cursor cursor = null;
        try {
            String selection = "userId=? AND state!=?";

            String[] selectionArgs = {
                    String.valueOf(userId),
                    "active"
            };

            cursor = contentResolver.query(PlanFacade.CONTENT_URI_TRAINING_PLAN_STATUS, TrainingPlanStatus.TrainingPlanStatusSchema.columns,
                    selection, selectionArgs, "endedAt DESC, _id DESC LIMIT 1");

            if (cursor != null && cursor.moveToFirst()) {
                return TrainingPlanStatus.Row.fromCursor(cursor);
            }

        } catch (Exception e) {
            Logger.error(TAG, "Getting latest non active training plan status failed! Error: " + e.getMessage());
        } finally {
            CursorHelper.closeCursor(cursor);
        }

        return null;
    }

    /**
     * Rows are sorted by trainingDayGoalId; insertDayProgress also uses this to test whether
     * progress was already seeded.
     */
    public List<DayProgress.Row> getDayProgressRows(long trainingPlanStatusId) {
        Cursor cursor = null;
        List<DayProgress.Row> returnList = new ArrayList<>();
        try {
            String selection = "trainingPlanStatusId = ?";
            String[] selectionArgs = {Long.toString(trainingPlanStatusId)};

            cursor = contentResolver.query(PlanFacade.CONTENT_URI_DAY_PROGRESS, DayProgress.DayProgressSchema.columns,
                    selection, selectionArgs, "trainingDayGoalId");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    returnList.add(DayProgress.Row.fromCursor(cursor));
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, "Getting all rows failed! Error: " + e.getMessage());
        } finally {
            CursorHelper.closeCursor(cursor);
        }

        return returnList;
    }

    /**
     * Each row is matched by its _id inside one transaction; because upsert inserts when nothing
     * matched, a row whose _id is absent is added as new. Any exception rolls back every row.
     */
    public void updateDayProgressRows(List<DayProgress.Row> rows) {
        try {
            beginTransaction();

            for (DayProgress.Row row : rows) {
                String selection = "_id=?";
                String[] selectionArgs = {Long.toString(row._id)};

                upsert(PlanFacade.CONTENT_URI_DAY_PROGRESS, row.toContentValues(), selection, selectionArgs);
            }

            commitTransaction();
        } catch (Exception e) {
            rollbackTransaction();

            Logger.error(TAG, "updateDayProgressRows", e);
        }
    }

    /**
     * Rows without an _id are ignored, since they cannot be matched.
     */
    public void updateTrainingPlanStatus(TrainingPlanStatus.Row row) {
        if (row._id == null) {
            return;
        }

        String selection = "_id = ?";
        String[] selectionArgs = {Long.toString(row._id)};

        try {
            upsert(PlanFacade.CONTENT_URI_TRAINING_PLAN_STATUS, row.toContentValues(), selection, selectionArgs);
        } catch (Exception e) {
            Logger.error(TAG, "updateTrainingPlanStatus failed", e);
        }
    }

    /**
     * The provider reads the command from the selection arguments of a query on its transaction
     * URI; the returned cursor is closed at once. Callers send this before their writes and then
     * either commit or roll back.
     */
    private void beginTransaction() {
        CursorHelper.closeCursor(contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION,
                null, null, new String[]{"beginTransaction"}, null));
    }

    /**
     * Sends the commit command through the same transaction URI after all writes succeeded.
     */
    private void commitTransaction() {
        CursorHelper.closeCursor(contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION,
                null, null, new String[]{"commitTransaction"}, null));
    }

    /**
     * Sends the rollback command so the writes since beginTransaction are discarded.
     */
    private void rollbackTransaction() {
        CursorHelper.closeCursor(contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION,
                null, null, new String[]{"rollbackTransaction"}, null));
    }

    /**
     * Tries an update first and inserts only when it matched zero rows. Example: an update
     * touching 2 rows returns true with no insert; a zero match followed by an insert that returns
     * a URI also returns true. Exceptions reach the caller, which is why every caller wraps it.
     */
    private boolean upsert(Uri baseUri, ContentValues values, String whereClause, String[] whereArgs) {
        boolean success = false;
        int insertedOrUpdated = contentResolver.update(baseUri, values, whereClause,
                whereArgs);
        if (insertedOrUpdated == 0) {
            Uri insert = contentResolver.insert(baseUri, values);
            if (insert != null) {
                success = true;
            }
        } else if (insertedOrUpdated > 0) {
            success = true;
        }
        return success;
    }

    /**
     * Inserts all values in one provider transaction and returns the provider's insert count, or 0
     * after a rollback.
     */
    private int bulkInsertValues(Uri baseUri, ContentValues[] values) {
        int numInserted = 0;
        try {
            beginTransaction();
            numInserted = contentResolver.bulkInsert(baseUri, values);
            commitTransaction();
        } catch (Exception e) {
            rollbackTransaction();
            Logger.error(TAG, "bulkInsert for " + baseUri.toString() + " failed with error " + e.getMessage());
        }
        return numInserted;
    }

}
