/*
 * Supplies the database schema and URI routing for a content provider built on
 * ContentProviderFacade, covering a device table and a user connection table. The constructor
 * builds two public content URIs from the authority and registers their paths under type codes 1
 * and 2. getTable and getType turn those codes back into a table name and a path name. Table and
 * index statements list the device table first, then the connection table. The initial data is at
 * most one device row built from default SharedPreferences, and the upgrade adds the connection
 * table to version 1 databases.
 */
package com.dradatro.android.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.LinkedList;
import java.util.List;

import app.core.ConnectionSchema;
import app.core.DeviceConstants;
import app.core.DeviceTables;

@Instrumented
public class UserFacade extends ContentProviderFacade {

    /**
     * These fields are static but set by the constructor, so each new instance overwrites them
     * with URIs for its own authority, and they stay null until the first instance exists.
     */
    public static Uri CONTENT_URI_SPORT_DEVICE;
    public static Uri CONTENT_URI_USER_CONNECTION;
    public static String AUTHORITY;

    /**
     * The same two codes are passed to addUri and switched on in getTable and getType, so changing
     * a value means changing it in all three places.
     */
    private static final int TYPE_DEVICE = 1;
    private static final int TYPE_CONNECTION = 2;

    public UserFacade(Context context, String authority) {
        super(context, authority);
        AUTHORITY = authority;
        CONTENT_URI_SPORT_DEVICE = Uri.parse("content://" + authority + "/sportDevice");
        CONTENT_URI_USER_CONNECTION = Uri.parse("content://" + authority + "/userConnection");

        // These paths are the same suffixes used for the two public URI fields above.
        addUri("sportDevice", TYPE_DEVICE);
        addUri("userConnection", TYPE_CONNECTION);
    }

    @Override
    public List<String> getCreateTableStatements() {
        // The device table comes before the connection table, and getCreateIndexStatements keeps
        // the same order.
        List<String> statements = new LinkedList<>();
        statements.add(DeviceTables.DeviceTable.createTable());
        statements.add(ConnectionSchema.ConnectionTable.createTable());
        return statements;
    }

    @Override
    public List<String> getCreateIndexStatements() {
        List<String> statements = new LinkedList<>();
        statements.addAll(DeviceTables.DeviceTable.createIndexes());
        statements.addAll(ConnectionSchema.ConnectionTable.createIndexes());
        return statements;
    }

    @Override
    public List<String> getCreateInitialDataStatements() {
        // Holds the device insert only when a device id is found in preferences, and otherwise
        // holds nothing.
        List<String> baseData = new LinkedList<>();

        // Building the statement also clears the device preferences, so a second call returns an
        // empty list.
        String orbitSql = buildOrbitDeviceInsert();
        if (orbitSql != null) {
            baseData.add(orbitSql);
        }
        return baseData;
    }

    // Doubles single quotes so stored values cannot break out of the SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds one INSERT for DradatroDevice from default SharedPreferences and then removes the
     * keys it read. It returns null, leaving preferences untouched, when no id is stored.
     */
    private String buildOrbitDeviceInsert() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String orbitDeviceId = settings.getString("orbitDeviceId", "");

        // An absent or empty id leaves nothing to carry over, so this path removes nothing.
        if (TextUtils.isEmpty(orbitDeviceId)) {
            return null;
        }

        // Text values are escaped once here and appended as they are below, and the id is escaped
        // where it is used. For example, a model of O'X is written as 'O''X'.
        String firmwareVersion = escapeSql(settings.getString("orbitFirmwareVersion", ""));
        String softwareVersion = escapeSql(settings.getString("orbitSoftwareVersion", ""));
        String hardwareVersion = escapeSql(settings.getString("orbitHardwareVersion", ""));
        String model = escapeSql(settings.getString("orbitModel", ""));
        String manufacturer = escapeSql(settings.getString("orbitManufacturer", ""));
        String updateMd5 = escapeSql(settings.getString("orbitUpdateMd5", ""));
        String updateUrl = escapeSql(settings.getString("orbitUpdateUrl", ""));
        String updateFirmwareVersion = escapeSql(settings.getString("orbitUpdateFirmwareVersion", ""));
        boolean updateMandatory = settings.getBoolean("orbitForceUpdate", false);
        boolean isOnline = settings.getBoolean("orbitSyncedWithWebservice", false);
        // userId is not among the removed keys, and when it is absent the value -1 goes into the
        // row.
        long userId = settings.getLong("userId", -1L);

        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ").append("DradatroDevice");
        builder.append("(");
        builder.append("userId").append(",");
        builder.append("udid").append(",");
        builder.append("name").append(",");
        builder.append("family").append(",");
        builder.append("type").append(",");
        builder.append("vendor").append(",");
        builder.append("updatedAt").append(",");
        builder.append("isActive").append(",");
        builder.append("isOnline").append(",");
        builder.append("firmwareVersion").append(",");
        builder.append("softwareVersion").append(",");
        builder.append("hardwareVersion").append(",");
        builder.append("updateMd5").append(",");
        builder.append("updateUrl").append(",");
        builder.append("updateFirmwareVersion").append(",");
        builder.append("updateMandatory");
        builder.append(")");
        builder.append(" VALUES ");
        builder.append("(");
        // Values follow the column list above one to one, so adding or removing a column means
        // editing both lists at the same position.
        builder.append(userId).append(",");
        builder.append("'").append(escapeSql(orbitDeviceId)).append("',");
        builder.append("'").append(model).append("',");
        builder.append("'").append(DeviceConstants.DeviceModel.ORBIT.getLabel()).append("',");
        builder.append("'").append(DeviceConstants.DeviceCategory.WEARABLE.getCode()).append("',");
        builder.append("'").append(manufacturer).append("',");
        // updatedAt is written as -1 and isActive as 1, and neither comes from preferences.
        builder.append("-1").append(",");
        builder.append("1").append(","); //active
        // Preference booleans become 1 or 0, so orbitSyncedWithWebservice true gives isOnline 1.
        builder.append(isOnline ? "1" : "0").append(",");
        builder.append("'").append(firmwareVersion).append("',");
        builder.append("'").append(softwareVersion).append("',");
        builder.append("'").append(hardwareVersion).append("',");
        builder.append("'").append(updateMd5).append("',");
        builder.append("'").append(updateUrl).append("',");
        builder.append("'").append(updateFirmwareVersion).append("',");
        builder.append(updateMandatory ? "1" : "0").append(")");

        // commit writes before returning, so the keys are gone even if the caller never runs the
        // returned SQL.
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("orbitDeviceId");
        editor.remove("orbitFirmwareVersion");
        editor.remove("orbitSoftwareVersion");
        editor.remove("orbitHardwareVersion");
        editor.remove("orbitModel");
        editor.remove("orbitManufacturer");
        editor.remove("orbitUpdateMd5");
        editor.remove("orbitUpdateUrl");
        editor.remove("orbitUpdateFirmwareVersion");
        editor.remove("orbitForceUpdate");
        editor.remove("orbitSyncedWithWebservice");
        editor.commit();
        return builder.toString();
    }

    @Override
    public String getName() {
        return "UserFacade";
    }

    @Override
    public int getCurrentVersion() {
        // Keep this equal to the static getVersion below.
        return 2;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static int getVersion() {
        return 2;
    }

    @Override
    public String getTable(int type) {
        switch (type) {
            case TYPE_DEVICE:
                return "DradatroDevice";
            case TYPE_CONNECTION:
                return "UserConnection";
        }
        return null;
    }

    @Override
    public List<String> onUpgrade(int oldVersion, int newVersion) {
        // Returns no statements, because the schema change runs in the database overload below.
        return new LinkedList<>();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base upgrade runs before the connection table is created.
        super.onUpgrade(db, oldVersion, newVersion);
        switch (oldVersion) {
            // A version 1 database gains the UserConnection table and its indexes, while any other
            // old version gets nothing from this switch.
            case 1:
                SQLiteInstrumentation.execSQL(db, ConnectionSchema.ConnectionTable.createTable());
                for (String statement : ConnectionSchema.ConnectionTable.createIndexes()) {
                    SQLiteInstrumentation.execSQL(db, statement);
                }
                break;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Maps the matched code back to its path name. Unlike getTable, it throws for an unmatched
        // URI instead of returning null.
        switch(matchesUri(uri)) {
            case TYPE_DEVICE:
                return "sportDevice";
            case TYPE_CONNECTION:
                return "userConnection";
            default:
                throw new IllegalArgumentException("uri does not match");
        }
    }
}
