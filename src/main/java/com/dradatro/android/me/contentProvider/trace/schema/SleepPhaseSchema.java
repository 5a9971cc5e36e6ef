package com.dradatro.android.me.contentProvider.trace.schema;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.TableBuilder;

/**
 * The phases of a sleep interval (sleepIntervalId is the row id in SleepInterval), as
 * LegacySleepRows.SleepRow reads them; start and end are seconds from the sleep's start.
 */
public final class SleepPhaseSchema
{
    private SleepPhaseSchema()
    {
    }

    public static final class SleepPhaseTables
    {
        public static final String TABLE = "SleepPhase";

        private SleepPhaseTables()
        {
        }

        public static String getCreateTableStatement()
        {
            return new TableBuilder(TABLE)
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("sleepIntervalId", "INTEGER")
                    .addColumn("startTimestamp", "NUMERIC")
                    .addColumn("endTimestamp", "NUMERIC")
                    .addColumn("sleepPhase", "INTEGER")
                    .build();
        }

        public static List<String> getCreateIndexStatements()
        {
            return Arrays.asList(
                    String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "SleepPhase_1", TABLE, "sleepIntervalId")
            );
        }
    }
}
