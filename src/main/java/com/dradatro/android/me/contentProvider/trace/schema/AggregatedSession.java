/*
 * Holds the SQL text that creates the DailySession table and its two indexes. The create statement
 * runs first, then each index statement, because the indexes refer to the table.
 */
package com.dradatro.android.me.contentProvider.trace.schema;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.TableBuilder;

/**
 * The daily session table of the trace facade, in the layout MeSqliteOpenHelper's onUpgrade starts
 * from: the calendar, bmr and sync columns are added by the upgrade steps.
 */
public final class AggregatedSession
{
    private AggregatedSession()
    {
    }

    public static final class DailySessionTables
    {
        /**
         * Shared by the create statement and both index statements.
         */
        public static final String TABLE = "DailySession";

        private DailySessionTables()
        {
        }

        public static String getCreateTableStatement()
        {
            // One row per stored day, with its time span and zone offsets, activity totals, the
            // goal threshold columns, body values and sunrise and sunset. Only userId has a
            // default, -1. The column names, including the "Thresold" spelling, must match
            // whatever code reads them.
            return new TableBuilder(TABLE)
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("startTimestamp", "NUMERIC")
                    .addColumn("endTimestamp", "NUMERIC")
                    .addColumn("startTimestampZoneOffset", "NUMERIC")
                    .addColumn("endTimestampZoneOffset", "NUMERIC")
                    .addColumn("steps", "INTEGER")
                    .addColumn("calories", "INTEGER")
                    .addColumn("distance", "INTEGER")
                    .addColumn("activeTime", "INTEGER")
                    .addColumn("sleepTime", "INTEGER")
                    .addColumn("liquidConsumed", "INTEGER")
                    .addColumn("stepsGoalThresold", "INTEGER")
                    .addColumn("caloriesGoalThresold", "INTEGER")
                    .addColumn("distanceGoalThresold", "INTEGER")
                    .addColumn("activeTimeThresold", "INTEGER")
                    .addColumn("sleepTimeThresold", "INTEGER")
                    .addColumn("liquidConsumedThresold", "INTEGER")
                    .addColumn("weight", "REAL")
                    .addColumn("height", "REAL")
                    .addColumn("gender", "INTEGER")
                    .addColumn("age", "INTEGER")
                    .addColumn("lat", "REAL")
                    .addColumn("lon", "REAL")
                    .addColumn("sunrise", "NUMERIC")
                    .addColumn("sunset", "NUMERIC")
                    .build();
        }

        public static List<String> getCreateIndexStatements()
        {
            // The first statement formats to "CREATE INDEX IF NOT EXISTS DailySession_1 ON
            // DailySession (userId,startTimestamp);". The second is the same for endTimestamp, so
            // lookups by user and either end of a day can use an index. Neither index is unique,
            // so several rows may share a user and time.
            return Arrays.asList(
                    String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s);", "DailySession_1", TABLE, "userId", "startTimestamp"),
                    String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s);", "DailySession_2", TABLE, "userId", "endTimestamp")
            );
        }
    }
}
