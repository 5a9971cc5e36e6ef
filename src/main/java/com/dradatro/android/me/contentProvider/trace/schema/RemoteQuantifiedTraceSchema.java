/*
 * Holds the SQL that builds the RemoteQuantifiedTrace table and its two indexes. A caller runs
 * getCreateTableStatement first and then each statement from getCreateIndexStatements, because an
 * index can only be created on a table that already exists.
 */
package com.dradatro.android.me.contentProvider.trace.schema;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.TableBuilder;

/**
 * Quantified traces received from the backend; the upgrade to the sample layout copies them into
 * QuantifiedTrace as aggregated traces.
 */
public final class RemoteQuantifiedTraceSchema
{
    private RemoteQuantifiedTraceSchema()
    {
    }

    public static final class RemoteQuantifiedTraceTables
    {
        public static final String TABLE = "RemoteQuantifiedTrace";

        private RemoteQuantifiedTraceTables()
        {
        }

        public static String getCreateTableStatement()
        {
            // Each row holds one timeSegment's steps, calories, distance and active minutes, and
            // userId is given -1 as its default.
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
            // Index 1 serves lookups by timeSegment alone, and index 2 serves queries that filter
            // on userId and then on timeSegment. IF NOT EXISTS lets both statements run again on a
            // database that already has the indexes.
            return Arrays.asList(
                    String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "RemoteQuantifiedTrace_1", TABLE, "timeSegment"),
                    String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s);", "RemoteQuantifiedTrace_2", TABLE, "userId", "timeSegment")
            );
        }
    }
}
