/*
 * Holds the SQL text that creates the Device table and its index. The create statement runs before
 * the index statement.
 */
package com.dradatro.android.me.contentProvider.trace.schema;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.TableBuilder;

/**
 * The wearables of the trace facade; dropped by the upgrade that moves devices to DradatroDevice.
 */
public final class DeviceSchema
{
    private DeviceSchema()
    {
    }

    public static final class DeviceTables
    {
        public static final String TABLE = "Device";

        private DeviceTables()
        {
        }

        public static String getCreateTableStatement()
        {
            // isActive defaults to 0 and userId to -1. The version strings are plain TEXT.
            return new TableBuilder(TABLE)
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("udid", "TEXT")
                    .addColumn("name", "TEXT")
                    .addColumn("family", "TEXT")
                    .addColumn("vendor", "TEXT")
                    .addColumn("firmwareVersion", "TEXT")
                    .addColumn("softwareVersion", "TEXT")
                    .addColumn("hardwareVersion", "TEXT")
                    .addColumnWithDefault("isActive", "INTEGER", "0")
                    .build();
        }

        public static List<String> getCreateIndexStatements()
        {
            // Formats to "CREATE UNIQUE INDEX IF NOT EXISTS Device_1 ON Device (udid);". A second
            // row with the same non-null udid is rejected, while rows with a NULL udid are all
            // allowed.
            return Arrays.asList(
                    String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", "Device_1", TABLE, "udid")
            );
        }
    }
}
