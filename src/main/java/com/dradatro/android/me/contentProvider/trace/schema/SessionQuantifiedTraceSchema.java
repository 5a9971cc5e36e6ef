/*
 * Supplies the create statement for SessionQuantifiedTrace and then its index. The columns are
 * those of RemoteQuantifiedTrace plus sessionId, and the index must be created after the table.
 */
package com.dradatro.android.me.contentProvider.trace.schema;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.TableBuilder;

/**
 * Quantified traces of one sport session (sessionId is the row id in Session).
 */
public final class SessionQuantifiedTraceSchema
{
    private SessionQuantifiedTraceSchema()
    {
    }

    public static final class SessionQuantifiedTraceTables
    {
        public static final String TABLE = "SessionQuantifiedTrace";

        private SessionQuantifiedTraceTables()
        {
        }

        public static String getCreateTableStatement()
        {
            // The totals columns have the same names and types as in RemoteQuantifiedTrace, so
            // code that reads one table's totals finds the same columns in the other.
            return new TableBuilder(TABLE)
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("timeSegment", "NUMERIC")
                    .addColumn("steps", "INTEGER")
                    .addColumn("calories", "INTEGER")
                    .addColumn("distance", "INTEGER")
                    .addColumn("activeMinutes", "INTEGER")
                    .addColumn("sessionId", "INTEGER")
                    .build();
        }

        public static List<String> getCreateIndexStatements()
        {
            // The only index is on sessionId, which serves reads of the traces of one session. A
            // query by userId or timeSegment alone scans the whole table.
            return Arrays.asList(
                    String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "SessionQuantifiedTrace_1", TABLE, "sessionId")
            );
        }
    }
}
