/*
 * Supplies the SQL that creates SleepInterval and then its index. Each row spans startTimestamp to
 * endTimestamp and carries a sleepEfficiency value, and userId defaults to -1.
 */
package com.dradatro.android.me.contentProvider.trace.schema;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.TableBuilder;

/**
 * The sleep intervals of the trace facade; the upgrade to the sample layout renames the table to
 * SleepSession and adds the sample columns.
 */
public final class SleepIntervalSchema
{
    private SleepIntervalSchema()
    {
    }

    public static final class SleepIntervalTables
    {
        public static final String TABLE = "SleepInterval";

        private SleepIntervalTables()
        {
        }

        public static String getCreateTableStatement()
        {
            return new TableBuilder(TABLE)
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("startTimestamp", "NUMERIC")
                    .addColumn("endTimestamp", "NUMERIC")
                    .addColumn("sleepEfficiency", "INTEGER")
                    .build();
        }

        public static List<String> getCreateIndexStatements()
        {
            // userId comes first, so one user's intervals can be fetched ordered by startTimestamp
            // or bounded by it. No index covers endTimestamp, so a query bounded only by the end
            // of an interval scans the table.
            return Arrays.asList(
                    String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s);", "SleepInterval_1", TABLE, "userId", "startTimestamp")
            );
        }
    }
}
