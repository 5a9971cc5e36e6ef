/*
 * Maps dream entries to rows of a SQLite "Dream" table and back. DreamRecord converts between the
 * network Dream object, ContentValues for writes and Cursor rows for reads, keyed by a sleep
 * sample id. DreamTableSchema supplies the column names, the CREATE TABLE statement built through
 * TableBuilder, and an index on sleepSampleId.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.dradatro.android.network.sample.data.sleepsession.Dream;

import java.util.Collections;
import java.util.List;

/**
 * Silences Android lint's warning for String.format without a Locale, which createIndexes uses.
 */
@SuppressLint("DefaultLocale")
public class DreamTable {
    public static class DreamRecord {
        public Long id;
        /**
         * The -1 initializer is always overwritten by the constructor, which sets the time from
         * DataUtils.getCurrentTimeMillis.
         */
        public long timestamp = -1;
        public String notes;
        public String sleepSampleId;
        public Dream.DreamType dreamType;

        public DreamRecord() {
            this.timestamp = DataUtils.getCurrentTimeMillis();
        }

        public ContentValues toContentValues() {
            ContentValues ret = new ContentValues();
            // The row id is written only when set, so a fresh record's values carry no _id.
            if (id != null) {
                ret.put(DreamTableSchema.ColumnName.ROWID, id);
            }
            ret.put(DreamTableSchema.ColumnName.TIMESTAMP, timestamp);
            ret.put(DreamTableSchema.ColumnName.NOTES, notes);
            ret.put(DreamTableSchema.ColumnName.SLEEP_SAMPLE_ID, sleepSampleId);
            // A null dream type leaves the column out of the values instead of writing NULL, so an
            // update keeps the stored type.
            if (dreamType != null) {
                ret.put(DreamTableSchema.ColumnName.DREAM_TYPE, dreamType.getType());
            }

            return ret;
        }

        public static DreamRecord fromCursor(Cursor crs) {
            DreamRecord ret = new DreamRecord();
            ret.id = crs.getLong(crs.getColumnIndex(DreamTableSchema.ColumnName.ROWID));
            ret.timestamp = crs.getLong(crs.getColumnIndex(DreamTableSchema.ColumnName.TIMESTAMP));

            String dreamTypeValue = crs.getString(crs.getColumnIndex(DreamTableSchema.ColumnName.DREAM_TYPE));
            // Both NULL and an empty string read back as no dream type; any other text goes to
            // Dream.DreamType.parse.
            if (dreamTypeValue != null && !dreamTypeValue.isEmpty()) {
                ret.dreamType = Dream.DreamType.parse(dreamTypeValue);
            } else {
                ret.dreamType = null;
            }
            ret.notes = crs.getString(crs.getColumnIndex(DreamTableSchema.ColumnName.NOTES));
            ret.sleepSampleId = crs.getString(crs.getColumnIndex(DreamTableSchema.ColumnName.SLEEP_SAMPLE_ID));
            return ret;
        }

        public static DreamRecord fromDream(String sleepSampleId, Dream dream) {
            DreamRecord ret = new DreamRecord();
            // 0L is passed as the fallback, so a Dream without a timestamp does not keep the
            // constructor's current time.
            ret.timestamp = DataUtils.orDefault(dream.getTimestamp(), 0L);
            ret.dreamType = dream.getDreamType();
            // id stays null, so these values describe a new row.
            ret.notes = dream.getNote();
            ret.sleepSampleId = sleepSampleId;

            return ret;
        }

        public Dream toDream() {
            // Only timestamp, type and note carry over; id and sleepSampleId are not copied to the
            // Dream.
            Dream ret = new Dream();
            ret.setTimestamp(timestamp);
            ret.setDreamType(dreamType);
            ret.setNote(notes);

            return ret;
        }
    }

    public static class DreamTableSchema {
        /**
         * Lists the same five columns that the CREATE TABLE statement defines.
         */
        public static final String[] columns = {
                ColumnName.ROWID,
                ColumnName.SLEEP_SAMPLE_ID,
                ColumnName.DREAM_TYPE,
                ColumnName.NOTES,
                ColumnName.TIMESTAMP

        };

        public static String createTableSql() {
            return new TableBuilder("Dream")
                    .addColumnFull(DreamTableSchema.ColumnName.ROWID, "INTEGER", true, true, null)
                    .addColumn(DreamTableSchema.ColumnName.SLEEP_SAMPLE_ID, "TEXT")
                    .addColumn(DreamTableSchema.ColumnName.DREAM_TYPE, "TEXT")
                    .addColumn(DreamTableSchema.ColumnName.NOTES, "TEXT")
                    .addColumn(DreamTableSchema.ColumnName.TIMESTAMP, "INTEGER")
                    .build();
        }

        public static List<String> createIndexes() {
            // One non-unique index, Dream_1, on sleepSampleId; IF NOT EXISTS makes repeated runs
            // harmless.
            return Collections.singletonList(
                    String.format("CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "Dream_1", "Dream", ColumnName.SLEEP_SAMPLE_ID)
            );
        }

        public static class ColumnName {
            private ColumnName() {
            }

            public static final String ROWID = "_id";
            public static final String SLEEP_SAMPLE_ID = "sleepSampleId";
            public static final String DREAM_TYPE = "dreamType";
            public static final String NOTES = "notes";
            public static final String TIMESTAMP = "timestamp";

        }
    }
}
