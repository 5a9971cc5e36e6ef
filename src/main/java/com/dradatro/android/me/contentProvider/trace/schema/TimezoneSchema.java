/*
 * Supplies the SQL for the Timezone table and then its index on timeStamp.
 */
package com.dradatro.android.me.contentProvider.trace.schema;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.TableBuilder;

/**
 * Time zone changes: the offset in value from timeStamp on, as LegacyCounters.CounterRow reads
 * them.
 */
public final class TimezoneSchema
{
    private TimezoneSchema()
    {
    }

    public static final class TimezoneTables
    {
        public static final String TABLE = "Timezone";

        private TimezoneTables()
        {
        }

        public static String getCreateTableStatement()
        {
            // Unlike every other table here, this one has no userId column, so its rows are not
            // split per user.
            return new TableBuilder(TABLE)
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumn("timeStamp", "NUMERIC")
                    .addColumn("value", "INTEGER")
                    .build();
        }

        public static List<String> getCreateIndexStatements()
        {
            // The timeStamp index lets a query bounded or ordered by time, such as finding the
            // latest change before a given moment, seek to its rows instead of scanning the table.
            return Arrays.asList(
                    String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "Timezone_1", TABLE, "timeStamp")
            );
        }
    }
}
