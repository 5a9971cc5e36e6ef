/*
 * Supplies the SQL for the Step table and then its unique index, in that order.
 */
package com.dradatro.android.me.contentProvider.trace.schema;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.TableBuilder;

/**
 * The step table of the trace facade; the upgrade to the sample layout renames it to Movement and
 * adds movementType.
 */
public final class StepSchema
{
    private StepSchema()
    {
    }

    public static final class StepTables
    {
        public static final String TABLE = "Step";

        private StepTables()
        {
        }

        public static String getCreateTableStatement()
        {
            // Each row records a step count at a timeStamp from one sensorId, and userId defaults
            // to -1.
            return new TableBuilder(TABLE)
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("steps", "INTEGER")
                    .addColumn("timeStamp", "NUMERIC")
                    .addColumn("sensorId", "INTEGER")
                    .build();
        }

        public static List<String> getCreateIndexStatements()
        {
            // The unique index allows at most one row for each combination of userId, timeStamp
            // and sensorId. For example, a second row for user -1 at the same timeStamp from
            // sensor 3 makes a plain INSERT fail with a constraint error, while the same timeStamp
            // from sensor 4 is stored.
            return Arrays.asList(
                    String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s,%s,%s);", "Step_1", TABLE, "userId", "timeStamp", "sensorId")
            );
        }
    }
}
