/*
 * Holds the SQL text that creates the Session table and its one index. A caller runs
 * getCreateTableStatement first and then each entry of getCreateIndexStatements, because the index
 * refers to the table.
 */
package com.dradatro.android.me.contentProvider.sportSession.schema;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.TableBuilder;

/**
 * The sport session table of SportSessionFacade; the upgrade to the sample layout replaces it with
 * SportSession (RunSessionSchema.SportSessionTable).
 */
public final class SportSessionSchema
{
    /**
     * Private constructors, here and in the nested class, keep both as holders of static members
     * only.
     */
    private SportSessionSchema()
    {
    }

    public static final class SportSessionTables
    {
        /**
         * Shared by the create statement and the index statement, so both name the same table.
         */
        public static final String TABLE = "Session";

        private SportSessionTables()
        {
        }

        public static String getCreateTableStatement()
        {
            // Columns come out in this order. userId, version and the time stamps default to -1,
            // and isComplete, isIndoor and isManual default to 0, so a row inserted without them
            // gets those values.
            return new TableBuilder(TABLE)
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("sampleId", "TEXT")
                    .addColumnWithDefault("version", "INTEGER", "-1")
                    .addColumn("sportType", "INTEGER")
                    .addColumnWithDefault("createdAt", "INTEGER", "-1")
                    .addColumnWithDefault("updatedAt", "INTEGER", "-1")
                    .addColumnWithDefault("deletedAt", "INTEGER", "-1")
                    .addColumnWithDefault("updatedAtLocal", "INTEGER", "-1")
                    .addColumn("avgSpeed", "REAL")
                    .addColumn("calories", "INTEGER")
                    .addColumn("distance", "INTEGER")
                    .addColumnWithDefault("dehydration", "INTEGER", "-1")
                    .addColumn("startTime", "INTEGER")
                    .addColumn("startTimeZoneOffset", "INTEGER")
                    .addColumn("endTime", "INTEGER")
                    .addColumn("endTimeZoneOffset", "INTEGER")
                    .addColumnWithDefault("isComplete", "INTEGER", "0")
                    .addColumnWithDefault("isIndoor", "INTEGER", "0")
                    .addColumnWithDefault("isManual", "INTEGER", "0")
                    .addColumn("pauseInMillis", "INTEGER")
                    .addColumn("duration", "INTEGER")
                    .build();
        }

        public static List<String> getCreateIndexStatements()
        {
            // Formats to "CREATE UNIQUE INDEX IF NOT EXISTS Session_1 ON Session (sampleId);". A
            // second row with the same non-null sampleId is rejected, while SQLite lets several
            // NULL sampleIds coexist. IF NOT EXISTS makes running the statement twice harmless,
            // and Locale.US keeps the text the same under any device locale.
            return Arrays.asList(
                    String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", "Session_1", TABLE, "sampleId")
            );
        }
    }
}
