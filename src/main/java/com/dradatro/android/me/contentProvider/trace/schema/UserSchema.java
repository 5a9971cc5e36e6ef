package com.dradatro.android.me.contentProvider.trace.schema;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.TableBuilder;

/**
 * The user of the trace facade; dropped by the same upgrade as Device.
 */
public final class UserSchema
{
    private UserSchema()
    {
    }

    public static final class UserTables
    {
        public static final String TABLE = "User";

        private UserTables()
        {
        }

        public static String getCreateTableStatement()
        {
            return new TableBuilder(TABLE)
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("weight", "REAL")
                    .addColumn("height", "REAL")
                    .addColumn("gender", "INTEGER")
                    .addColumn("age", "INTEGER")
                    .build();
        }

        public static List<String> getCreateIndexStatements()
        {
            return Arrays.asList(
                    String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", "User_1", TABLE, "userId")
            );
        }

        /**
         * The local user that samples belong to before sign-in (userId -1, the default of every
         * userId column).
         */
        public static String getCreateInitialDataStatement()
        {
            return "INSERT OR IGNORE INTO " + TABLE + " DEFAULT VALUES";
        }
    }
}
