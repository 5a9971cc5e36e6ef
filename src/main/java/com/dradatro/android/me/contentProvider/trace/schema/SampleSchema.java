/*
 * Supplies the SQL for the Sample table and its single index, to be run in that order because the
 * index names the table.
 */
package com.dradatro.android.me.contentProvider.trace.schema;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.TableBuilder;

/**
 * Single measurements (temperature, light, mood, ...); the upgrade to the sample layout renames the
 * table to Measurement.
 */
public final class SampleSchema
{
    private SampleSchema()
    {
    }

    public static final class SampleTables
    {
        public static final String TABLE = "Sample";

        private SampleTables()
        {
        }

        public static String getCreateTableStatement()
        {
            // Each row is one value of one type at one timeStamp, and userId defaults to -1.
            return new TableBuilder(TABLE)
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("timeStamp", "INTEGER")
                    .addColumn("type", "INTEGER")
                    .addColumn("value", "INTEGER")
                    .build();
        }

        public static List<String> getCreateIndexStatements()
        {
            // userId leads the index, then type, then timeStamp, so a query for one user's samples
            // of one type over a time range can use all three columns. A query on type or
            // timeStamp alone cannot use the index.
            return Arrays.asList(
                    String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s,%s);", "Sample_1", TABLE, "userId", "type", "timeStamp")
            );
        }
    }
}
