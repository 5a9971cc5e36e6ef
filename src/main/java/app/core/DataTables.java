/*
 * Keeps the Data table, where each row refers to one sample by id and type under a relationshipId.
 * Rows are converted between the database, the network Data object and the various session and
 * sample records. DataColumnIndexes looks up a cursor's column positions once, so that
 * DataRow.fromCursor can read many rows without name lookups. The fromX factories build rows from
 * typed records with a fixed sample type, leaving relationshipId at 0 and rowId null. equals and
 * hashCode treat two rows as the same when relationshipId, sampleId and sampleType match.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DataTables {
    /**
     * Column positions for one cursor. They are valid only for cursors with the same column layout
     * as the one they came from.
     */
    public static class DataColumnIndexes {
        public final int idColumnIndex;
        public final int relationshipIdColumnIndex;
        public final int sampleIdColumnIndex;
        public final int sampleTypeColumnIndex;

        public DataColumnIndexes(int idColumnIndex, int relationshipIdColumnIndex, int sampleIdColumnIndex, int sampleTypeColumnIndex) {
            this.idColumnIndex = idColumnIndex;
            this.relationshipIdColumnIndex = relationshipIdColumnIndex;
            this.sampleIdColumnIndex = sampleIdColumnIndex;
            this.sampleTypeColumnIndex = sampleTypeColumnIndex;
        }

        public static DataColumnIndexes fromCursor(Cursor cursor) {
            // A column missing from the cursor gets index -1, which DataRow.fromCursor then passes
            // to the cursor unchanged.
            return new DataColumnIndexes(cursor.getColumnIndex("_id"), cursor.getColumnIndex("relationshipId"), cursor.getColumnIndex("sampleId"), cursor.getColumnIndex("sampleType"));
        }
    }

    public static class DataRow {
        public Long rowId;
        public String sampleId;
        public SampleType sampleType;
        /**
         * Left at 0 by every factory in this class.
         */
        public long relationshipId;

        public static DataRow fromCursor(Cursor cursor, DataColumnIndexes columnIndexes) {
            DataRow row = new DataRow();
            row.rowId = cursor.getLong(columnIndexes.idColumnIndex);
            row.sampleId = cursor.getString(columnIndexes.sampleIdColumnIndex);
            row.sampleType = SampleType.parse(cursor.getString(columnIndexes.sampleTypeColumnIndex));
            row.relationshipId = cursor.getLong(columnIndexes.relationshipIdColumnIndex);
            return row;
        }

        /**
         * Takes the id and the type from the Data object; rowId and relationshipId are left unset.
         */
        public static DataRow fromData(Data data) {
            DataRow row = new DataRow();
            row.sampleId = data.getId();
            row.sampleType = SampleType.parse(data.getType());
            return row;
        }

        public static DataRow fromSleepSession(SleepSessionTables.SleepSession sleepSession) {
            DataRow row = new DataRow();
            row.sampleId = sleepSession.sampleId;
            row.sampleType = SampleType.SLEEP_SESSION;
            return row;
        }

        public static DataRow fromRunSession(RunSessionSchema.RunSessionRecord runSession) {
            DataRow row = new DataRow();
            row.sampleId = runSession.sampleId;
            row.sampleType = SampleType.RUN_SESSION;
            return row;
        }

        public static DataRow fromDailyStepSession(DailyStepSessionTables.DailyStepSessionEntity dailyStepSession) {
            DataRow row = new DataRow();
            row.sampleId = dailyStepSession.sampleId;
            row.sampleType = SampleType.DAILY_STEP_SESSION;
            return row;
        }

        public static DataRow fromMoodSample(MoodSampleDb.MoodSampleRecord moodSample) {
            DataRow row = new DataRow();
            row.sampleId = moodSample.sampleId;
            row.sampleType = SampleType.MOOD_SAMPLE;
            return row;
        }

        public static DataRow fromTimezoneSample(TimezoneSampleSchema.TimezoneSample timezoneSample) {
            DataRow row = new DataRow();
            row.sampleId = timezoneSample.sampleId;
            row.sampleType = SampleType.TIMEZONE_SAMPLE;
            return row;
        }

        /**
         * sampleType must be non-null, since asString is called on it. relationshipId is always
         * written, and it is 0 if never set.
         */
        public ContentValues toContentValues() {
            ContentValues contentValues = new ContentValues();

            if (this.rowId != null) {
                contentValues.put("_id", this.rowId);
            }
            contentValues.put("sampleId", this.sampleId);
            contentValues.put("sampleType", this.sampleType.asString());
            contentValues.put("relationshipId", this.relationshipId);
            return contentValues;
        }

        public Data toData() {
            Data data = new Data();
            data.setType(this.sampleType.asString());
            // Application ids are sent without their "@" suffix
            if (this.sampleType == SampleType.APPLICATION && this.sampleId.contains("@")) {
                // Example: an application id appA@7 becomes appA. A session id that contains "@"
                // is kept whole, because the trim applies only to the application type.
                data.setId(this.sampleId.substring(0, this.sampleId.indexOf("@")));
            } else {
                data.setId(this.sampleId);
            }
            return data;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            if (obj == this) {
                return true;
            }

            if (!(obj instanceof DataRow)) {
                return false;
            }

            DataRow otherObj = (DataRow) obj;
            if (this.relationshipId != otherObj.relationshipId) {
                return false;
            }
            if (!this.sampleId.equals(otherObj.sampleId)) {
                return false;
            }

            return this.sampleType == otherObj.sampleType;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit relationshipId into an int by XORing its high half into its low
            // half; for example, 5 stays 5. The same three fields that equals compares are
            // combined with the usual factor of 31, so equal rows hash alike.
            int result = (int) (this.relationshipId ^ (this.relationshipId >>> 32));
            result = 31 * result + (this.sampleId != null ? this.sampleId.hashCode() : 0);
            result = 31 * result + (this.sampleType != null ? this.sampleType.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Row [sampleType=" + this.sampleType + ", sampleId=" + this.sampleId + ", relationshipId=" + this.relationshipId + "]";
        }
    }

    public static class DataSchema {
        public static final String[] columns = new String[]{"_id", "relationshipId", "sampleId", "sampleType"};
        /**
         * The same columns prefixed with the table name, for queries that join Data with tables
         * that have columns of the same names.
         */
        public static final String[] aliasedColumns = new String[]{"Data._id AS Data__id", "Data.relationshipId AS Data_relationshipId", "Data.sampleId AS Data_sampleId", "Data.sampleType AS Data_sampleType"};

        public static String createTable() {
            return new TableBuilder("Data")
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumn("relationshipId", "INTEGER")
                    .addColumn("sampleId", "TEXT")
                    .addColumn("sampleType", "TEXT")
                    .build();
        }

        public static List<String> createIndexes() {
            List<String> indexes = new LinkedList<>();
            // Both indexes are non-unique, so several rows may share a sampleId or a sampleType.
            indexes.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "Data_1", "Data", "sampleId"));
            indexes.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "Data_2", "Data", "sampleType"));
            return indexes;
        }
    }
}
