/*
 * Holds the SQL text that creates the LocalQuantifiedTrace table and its two indexes. The create
 * statement runs first, then each index statement.
 */
package com.dradatro.android.me.contentProvider.trace.schema;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.TableBuilder;

/**
 * Quantified traces computed on this device; the upgrade to the sample layout copies them into
 * QuantifiedTrace.
 */
public final class LocalQuantifiedTraceSchema
{
    private LocalQuantifiedTraceSchema()
    {
    }

    public static final class LocalQuantifiedTraceTables
    {
        public static final String TABLE = "LocalQuantifiedTrace";

        private LocalQuantifiedTraceTables()
        {
        }

        public static String getCreateTableStatement()
        {
            // One row per user and time segment, holding steps, calories, distance and active
            // minutes. Only userId has a default, -1.
            return new TableBuilder(TABLE)
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("timeSegment", "NUMERIC")
                    .addColumn("steps", "INTEGER")
                    .addColumn("calories", "INTEGER")
                    .addColumn("distance", "INTEGER")
                    .addColumn("activeMinutes", "INTEGER")
                    .build();
        }

        public static List<String> getCreateIndexStatements()
        {
            // One index on timeSegment alone and one on (userId,timeSegment), e.g. "CREATE INDEX
            // IF NOT EXISTS LocalQuantifiedTrace_1 ON LocalQuantifiedTrace (timeSegment);".
            // Neither is unique, so duplicate segments are stored as separate rows.
            return Arrays.asList(
                    String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "LocalQuantifiedTrace_1", TABLE, "timeSegment"),
                    String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s);", "LocalQuantifiedTrace_2", TABLE, "userId", "timeSegment")
            );
        }
    }
}
