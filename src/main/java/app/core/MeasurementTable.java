/*
 * Maps typed numeric measurements to a SQLite "Measurement" table. MeasurementRecord moves a row
 * between ContentValues and a Cursor. MeasurementTableSchema gives the column names and the CREATE
 * TABLE statement. MeasurementType is stored as an int and resolved back through fromCode.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

@SuppressLint("DefaultLocale")
public class MeasurementTable {
    public static class MeasurementRecord {
        public Long id;
        public long userId, timeStamp;
        public int value;
        public MeasurementType type;

        /**
         * Leaves id and type null and the numeric fields 0; fromCursor fills them in.
         */
        public MeasurementRecord() {
        }

        public MeasurementRecord(long userId, long timeStamp, int value, MeasurementType type) {
            this.userId = userId;
            this.timeStamp = timeStamp;
            this.value = value;
            this.type = type;
        }

        public ContentValues toContentValues() {
            ContentValues ret = new ContentValues();
            if (id != null) {
                ret.put(MeasurementTableSchema.ColumnName.ROWID, id);
            }
            ret.put(MeasurementTableSchema.ColumnName.USERID, userId);
            ret.put(MeasurementTableSchema.ColumnName.TIMESTAMP, timeStamp);
            ret.put(MeasurementTableSchema.ColumnName.VALUE, value);
            // Needs a non-null type. It stores the ordinal, not getCode, and fromCode reads it
            // back. That works because codes 0 to 3 equal the ordinals and UNKNOWN's ordinal 4
            // falls to fromCode's UNKNOWN default. Reordering the constants would change how
            // existing rows decode.
            ret.put(MeasurementTableSchema.ColumnName.TYPE, type.ordinal());
            return ret;
        }

        public static MeasurementRecord fromCursor(Cursor crs) {
            MeasurementRecord ret = new MeasurementRecord();
            ret.id = crs.getLong(crs.getColumnIndex(MeasurementTableSchema.ColumnName.ROWID));
            ret.userId = crs.getLong(crs.getColumnIndex(MeasurementTableSchema.ColumnName.USERID));
            ret.timeStamp = crs.getLong(crs.getColumnIndex(MeasurementTableSchema.ColumnName.TIMESTAMP));
            ret.value = crs.getInt(crs.getColumnIndex(MeasurementTableSchema.ColumnName.VALUE));
            ret.type = MeasurementType.fromCode(crs.getInt(crs.getColumnIndex(MeasurementTableSchema.ColumnName.TYPE)));
            return ret;
        }
    }

    public static class MeasurementTableSchema {
        public static final String[] columns = {
                ColumnName.ROWID,
                ColumnName.USERID,
                ColumnName.TIMESTAMP,
                ColumnName.VALUE,
                ColumnName.TYPE
        };

        /**
         * The table gives userId a default of -1, though toContentValues always writes a value for
         * it.
         */
        public static String createTableSql() {
            return new TableBuilder("Measurement")
                    .addColumnFull(ColumnName.ROWID, "INTEGER", true, true, null)
                    .addColumnWithDefault(ColumnName.USERID, "INTEGER", "-1")
                    .addColumn(ColumnName.TIMESTAMP, "INTEGER")
                    .addColumn(ColumnName.TYPE, "INTEGER")
                    .addColumn(ColumnName.VALUE, "INTEGER")
                    .build();
        }

        public static List<String> createIndexes() {
            // Returns an empty list: this table gets no indexes.
            return Arrays.asList(
            );
        }

        public static class ColumnName {
            public static final String ROWID = "_id";
            public static final String USERID = "userId";
            public static final String TIMESTAMP = "timeStamp";
            public static final String TYPE = "type";
            public static final String VALUE = "value";

            private ColumnName() {
            }
        }
    }

    public enum MeasurementType {
        TEMP(0),
        LIGHT(1),
        @Deprecated MOOD(2),
        LIQUID(3),
        /**
         * Declared with code Integer.MAX_VALUE, but toContentValues writes its ordinal, 4.
         */
        UNKNOWN(Integer.MAX_VALUE);

        private int code;

        MeasurementType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Maps a stored int back to a constant. 2 still yields the deprecated MOOD, and anything
         * other than 0 to 3, including Integer.MAX_VALUE, gives UNKNOWN.
         */
        public static MeasurementType fromCode(int code) {
            switch (code) {
                case 0:
                    return TEMP;
                case 1:
                    return LIGHT;
                case 2:
                    return MOOD;
                case 3:
                    return LIQUID;
            }
            return UNKNOWN;
        }
    }
}
