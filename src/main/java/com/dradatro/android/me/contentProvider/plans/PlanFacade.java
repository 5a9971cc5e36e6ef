/*
 * Describes the plan database to the shared provider code. The constructor builds one content Uri
 * per path under the context's authority and registers each path with a match code. getType and
 * getTable turn a matched code into a path name and a table name. It also hands over the CREATE
 * TABLE statements of the five table classes, as produced by their schema builders, and gives
 * empty lists for index and initial-data statements.
 */
package com.dradatro.android.me.contentProvider.plans;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.me.contentProvider.plans.tables.DayProgress;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingDayGoal;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlan;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanAssessment;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PlanFacade extends ContentProviderFacade
{
    // database table mapping
    public static final int RAW_SQL_MATCH_CODE = 1;
    /**
     * Each code must be unique and must appear in the addUri calls, getType and getTable alike, or
     * a Uri matches but resolves to no table.
     */
    public static final int TRAINING_PLAN_MATCH_CODE = 2;
    public static final int ASSESSMENT_MATCH_CODE = 3;
    public static final int TRAINING_PLAN_STATUS_MATCH_CODE = 4;
    public static final int TRAINING_DAY_GOAL_MATCH_CODE = 5;
    public static final int DAY_PROGRESS_MATCH_CODE = 6;

    /**
     * Static but reassigned by every constructor call, so these hold the Uris built by the most
     * recent facade.
     */
    public static Uri CONTENT_URI_RAW_SQL;
    public static Uri CONTENT_URI_ASSESSMENT;
    public static Uri CONTENT_URI_TRAINING_PLAN;
    public static Uri CONTENT_URI_TRAINING_PLAN_STATUS;
    public static Uri CONTENT_URI_TRAINING_DAY_GOAL;
    public static Uri CONTENT_URI_DAY_PROGRESS;

    public PlanFacade(final Context context, final String authority)
    {
        super(context, authority);
        CONTENT_URI_RAW_SQL = Uri.parse("content://" + getAuthority(context) + "/rawSql");
        CONTENT_URI_ASSESSMENT = Uri.parse("content://" + getAuthority(context) + "/assessment");
        CONTENT_URI_TRAINING_PLAN = Uri.parse("content://" + getAuthority(context) + "/trainingPlan");
        CONTENT_URI_TRAINING_PLAN_STATUS = Uri.parse("content://" + getAuthority(context) + "/trainingPlanStatus");
        CONTENT_URI_TRAINING_DAY_GOAL = Uri.parse("content://" + getAuthority(context) + "/trainingDayGoal");
        CONTENT_URI_DAY_PROGRESS = Uri.parse("content://" + getAuthority(context) + "/dayProgress");
        // These path strings must equal the path segments of the Uris above, or matchesUri will
        // not map those Uris to their codes.
        addUri("rawSql", RAW_SQL_MATCH_CODE);
        addUri("trainingPlan", TRAINING_PLAN_MATCH_CODE);
        addUri("assessment", ASSESSMENT_MATCH_CODE);
        addUri("trainingPlanStatus", TRAINING_PLAN_STATUS_MATCH_CODE);
        addUri("trainingDayGoal", TRAINING_DAY_GOAL_MATCH_CODE);
        addUri("dayProgress", DAY_PROGRESS_MATCH_CODE);
    }

    @Override
    public List<String> getCreateTableStatements()
    {
        // The list holds one statement per table class, in this order: plan, assessment, status,
        // day goal, day progress.
        List<String> createTableStatements = new LinkedList<String>();
        createTableStatements.add(TrainingPlan.TrainingPlanSchema.createTable());
        createTableStatements.add(TrainingPlanAssessment.TrainingPlanAssessmentSchema.createTable());
        createTableStatements.add(TrainingPlanStatus.TrainingPlanStatusSchema.createTable());
        createTableStatements.add(TrainingDayGoal.TrainingDayGoalSchema.createTable());
        createTableStatements.add(DayProgress.DayProgressSchema.createTable());

        return createTableStatements;
    }

    @Override
    public List<String> getCreateIndexStatements()
    {
        return Collections.emptyList();
    }

    @Override
    public List<String> getCreateInitialDataStatements()
    {
        return Collections.emptyList();
    }

    @Override
    public String getType(final Uri uri)
    {
        // A Uri that matches none of the registered paths throws IllegalArgumentException here,
        // whereas getTable returns null for an unknown code.
        switch(matchesUri(uri))
        {
            case RAW_SQL_MATCH_CODE:
                return "rawSql";
            case TRAINING_PLAN_MATCH_CODE:
                return "trainingPlan";
            case ASSESSMENT_MATCH_CODE:
                return "assessment";
            case TRAINING_PLAN_STATUS_MATCH_CODE:
                return "trainingPlanStatus";
            case TRAINING_DAY_GOAL_MATCH_CODE:
                return "trainingDayGoal";
            case DAY_PROGRESS_MATCH_CODE:
                return "dayProgress";
        }
        throw new IllegalArgumentException("uri does not match");
    }

    @Override
    public String getTable(final int matchCode)
    {
        switch(matchCode)
        {
            case(RAW_SQL_MATCH_CODE):
                return "";
            case(TRAINING_PLAN_MATCH_CODE):
                // These names equal the ones each schema class passes to TableBuilder, so reads
                // and writes reach the tables that getCreateTableStatements creates.
                return "TrainingPlan";
            case(ASSESSMENT_MATCH_CODE):
                return "TrainingPlanAssessment";
            case(TRAINING_PLAN_STATUS_MATCH_CODE):
                return "TrainingPlanStatus";
            case(TRAINING_DAY_GOAL_MATCH_CODE):
                return "TrainingDayGoal";
            case(DAY_PROGRESS_MATCH_CODE):
                return "DayProgress";
            // Unknown codes give null rather than an exception, so callers must check the result.
            default:
                return null;
        }
    }

    @Override
    public String getName()
    {
        return "PlanFacade";
    }

    @Override
    public int getCurrentVersion()
    {
        return 1;
    }
}
