/*
 * Maps step and sleep movement samples to a SQLite "Movement" table. MovementTableSchema supplies
 * the column names, the CREATE TABLE statement and four indexes. MovementRecord converts rows
 * between ContentValues and a Cursor and orders records by timestamp. MovementColumnIndices
 * resolves column positions once, so many rows can be read through fromCursorWithIndices without
 * repeated name lookups. MovementKind is stored by its explicit value.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class MovementTable {
    public static class MovementTableSchema {
        /**
         * Every column, including the row id and userId.
         */
        public static final String[] columns = {
                ColumnName.ROWID,
                ColumnName.USERID,
                ColumnName.STEPS,
                ColumnName.TIMESTAMP,
                ColumnName.SENSORID,
                ColumnName.MOVEMENTTYPE
        };
        /**
         * Only the per-sample value columns, without the row id and userId.
         */
        public static final String[] valueColumns = {
                ColumnName.STEPS,
                ColumnName.TIMESTAMP,
                ColumnName.SENSORID,
                ColumnName.MOVEMENTTYPE
        };

        /**
         * timeStamp is declared NUMERIC while the other numeric columns are INTEGER. userId
         * defaults to -1 when an insert omits it.
         */
        public static String createTableSql() {
            return new TableBuilder("Movement")
                    .addColumnFull(ColumnName.ROWID, "INTEGER", true, true, null)
                    .addColumnWithDefault(ColumnName.USERID, "INTEGER", "-1")
                    .addColumn(ColumnName.STEPS, "INTEGER")
                    .addColumn(ColumnName.TIMESTAMP, "NUMERIC")
                    .addColumn(ColumnName.SENSORID, "INTEGER")
                    .addColumn(ColumnName.MOVEMENTTYPE, "INTEGER")
                    .build();
        }

        public static List<String> createIndexes() {
            List<String> ret = new LinkedList<>();
            // Movement_1 makes (userId, timeStamp, sensorId) unique, so a second row with the same
            // user, time and sensor fails even when movementType differs.
            ret.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s,%s,%s);", "Movement_1", "Movement", ColumnName.USERID, ColumnName.TIMESTAMP, ColumnName.SENSORID));
            // Covers the same three columns in another order, so its uniqueness adds nothing
            // beyond Movement_1. Its column order suits filters on userId and sensorId.
            ret.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s,%s,%s);", "Movement_2", "Movement", ColumnName.USERID, ColumnName.SENSORID, ColumnName.TIMESTAMP));
            // Adding movementType makes this key wider than Movement_1, so it cannot reject a row
            // that Movement_1 accepts.
            ret.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s,%s,%s,%s);", "Movement_3", "Movement", ColumnName.USERID, ColumnName.SENSORID, ColumnName.MOVEMENTTYPE, ColumnName.TIMESTAMP));
            // Plain index for filtering or sorting by timeStamp alone.
            ret.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "Movement_4", "Movement", ColumnName.TIMESTAMP));
            return ret;
        }

        /**
         * Private, yet the sibling nested classes still read these names, as Java allows within
         * one top-level class.
         */
        private static class ColumnName {
            private ColumnName() {
            }

            public static final String ROWID = "_id";
            public static final String USERID = "userId";
            public static final String STEPS = "steps";
            public static final String TIMESTAMP = "timeStamp";
            public static final String SENSORID = "sensorId";
            public static final String MOVEMENTTYPE = "movementType";
        }
    }

    public static class MovementColumnIndices {
        /**
         * Column positions for one cursor's result set; getColumnIndex gives -1 for a column the
         * query did not return.
         */
        public final int idIndex,
                userIdIndex,
                timeStampIndex,
                stepsIndex,
                sensorIdIndex,
                movementTypeIndex;

        private MovementColumnIndices(int idIndex,
                                      int userIdIndex,
                                      int timeStampIndex,
                                      int stepsIndex,
                                      int sensorIdIndex,
                                      int movementTypeIndex) {
            this.idIndex = idIndex;
            this.userIdIndex = userIdIndex;
            this.timeStampIndex = timeStampIndex;
            this.stepsIndex = stepsIndex;
            this.sensorIdIndex = sensorIdIndex;
            this.movementTypeIndex = movementTypeIndex;
        }

        /**
         * Resolve once per cursor and reuse for every row, since positions do not change between
         * rows.
         */
        public static MovementColumnIndices fromCursor(Cursor crs) {
            return new MovementColumnIndices(
                    crs.getColumnIndex(MovementTableSchema.ColumnName.ROWID),
                    crs.getColumnIndex(MovementTableSchema.ColumnName.USERID),
                    crs.getColumnIndex(MovementTableSchema.ColumnName.TIMESTAMP),
                    crs.getColumnIndex(MovementTableSchema.ColumnName.STEPS),
                    crs.getColumnIndex(MovementTableSchema.ColumnName.SENSORID),
                    crs.getColumnIndex(MovementTableSchema.ColumnName.MOVEMENTTYPE)
            );
        }
    }

    public static class MovementRecord implements Comparable {

        /**
         * "kk" prints hours 1 to 24, and formatting uses the default time zone and locale.
         */
        private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd__kk:mm:ss");
        public Long id;
        public long userId;
        public int steps;
        public long timeStamp;
        public short sensorId;
        public MovementKind movementType;

        @Override
        public int compareTo(Object another) {
            // Raw Comparable: anything other than a MovementRecord throws ClassCastException.
            // Sorting orders records by ascending timeStamp.
            return this.compareToTimestamp((MovementRecord) another);
        }

        /**
         * Fields start with id and movementType null and the numbers at 0.
         */
        public MovementRecord() {
        }

        public MovementRecord(long userId, int movement, long timeStamp, short sensorId, MovementKind movementType) {
            this.userId = userId;
            this.steps = movement;
            this.timeStamp = timeStamp;
            this.sensorId = sensorId;
            this.movementType = movementType;
        }

        @Override
        public String toString() {
            return dateFormat.format(new Date(this.timeStamp)) + ": " +
                    "Row [_id=" + id
                    + ", userId=" + userId
                    + ", sensorId=" + sensorId
                    + ", movementType=" + movementType
                    + ", movement=" + steps
                    + ", timeStamp=" + timeStamp + "]";
        }

        public ContentValues toContentValues() {
            ContentValues ret = new ContentValues();
            // The row id is written only when set.
            if (id != null) {
                ret.put(MovementTableSchema.ColumnName.ROWID, id);
            }
            ret.put(MovementTableSchema.ColumnName.TIMESTAMP, timeStamp);
            ret.put(MovementTableSchema.ColumnName.USERID, userId);
            ret.put(MovementTableSchema.ColumnName.STEPS, steps);
            ret.put(MovementTableSchema.ColumnName.SENSORID, sensorId);
            // Needs a non-null movementType. Its explicit value, 1 or 2, is stored, not the
            // ordinal.
            ret.put(MovementTableSchema.ColumnName.MOVEMENTTYPE, movementType.getValue());
            return ret;
        }

        public static MovementRecord fromCursor(Cursor crs) {
            MovementRecord ret = new MovementRecord();
            ret.id = crs.getLong(crs.getColumnIndex(MovementTableSchema.ColumnName.ROWID));
            ret.timeStamp = crs.getLong(crs.getColumnIndex(MovementTableSchema.ColumnName.TIMESTAMP));
            ret.userId = crs.getLong(crs.getColumnIndex(MovementTableSchema.ColumnName.USERID));
            ret.steps = crs.getInt(crs.getColumnIndex(MovementTableSchema.ColumnName.STEPS));
            // Read through getShort to fit the short field.
            ret.sensorId = crs.getShort(crs.getColumnIndex(MovementTableSchema.ColumnName.SENSORID));
            ret.movementType = MovementKind.fromValue(crs.getInt(crs.getColumnIndex(MovementTableSchema.ColumnName.MOVEMENTTYPE)));
            return ret;
        }

        /**
         * Reads only steps, timeStamp, sensorId and movementType. id stays null and userId stays
         * 0, so records built here carry no row identity.
         */
        public static final MovementRecord fromCursorWithIndices(Cursor crs, MovementColumnIndices indices) {
            MovementRecord ret = new MovementRecord();
            ret.steps = crs.getInt(indices.stepsIndex);
            ret.timeStamp = crs.getLong(indices.timeStampIndex);
            ret.sensorId = crs.getShort(indices.sensorIdIndex);
            ret.movementType = MovementKind.fromValue(crs.getInt(indices.movementTypeIndex));
            return ret;
        }

        /**
         * Example: timestamps 1000 against 2000 give -1, and equal timestamps give 0. A null
         * argument gives 1, so null counts as smaller than any record.
         */
        public int compareToTimestamp(MovementRecord mRecord) {
            if (mRecord == null)
                return 1;
            if (this.timeStamp > mRecord.timeStamp)
                return 1;
            else if (this.timeStamp == mRecord.timeStamp)
                return 0;
            else
                return -1;
        }
    }

    public enum MovementKind {
        STEP(1),
        SLEEP(2);

        /**
         * The stored form, independent of declaration order.
         */
        final int value;

        MovementKind(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Only 1 maps to STEP; 2 and every other value, 0 included, map to SLEEP.
         */
        public static MovementKind fromValue(int value) {
            if (value == STEP.value)
                return STEP;
            else
                return SLEEP;
        }
    }
}
