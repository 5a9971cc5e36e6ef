/*
 * Keeps version counters per sample in the TraceVersion table, each row pairing a sample id and
 * sample type with a version and a versionIncrementAllowed flag. TraceVersion converts between
 * rows and objects, and recordVersion updates an in-memory list so a version is bumped at most
 * once until the flag is set back to 1.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class TraceVersionTables {

    public static class TraceVersion {
        public Long rowId;

        public String sampleId;
        public SampleType sampleType;
        public long version;
        /**
         * 1 lets the next recordVersion bump the version; recordVersion resets it to 0.
         */
        public int versionIncrementAllowed;

        public ContentValues toContentValues() {

            ContentValues values = new ContentValues();

            if (rowId != null) {
                values.put(TraceVersionSchema.ROW_ID, rowId);
            }

            values.put(TraceVersionSchema.SAMPLE_ID, sampleId);
            // sampleType must be set, since its string form is written unconditionally.
            values.put(TraceVersionSchema.SAMPLE_TYPE, sampleType.asString());
            values.put(TraceVersionSchema.VERSION, version);
            values.put(TraceVersionSchema.VERSION_INCREMENT_ALLOWED, versionIncrementAllowed);

            return values;
        }

        public static TraceVersion fromCursor(Cursor cursor) {

            TraceVersion traceVersion = new TraceVersion();

            traceVersion.rowId = cursor.getLong(cursor.getColumnIndex(TraceVersionSchema.ROW_ID));
            traceVersion.sampleId = cursor.getString(cursor.getColumnIndex(TraceVersionSchema.SAMPLE_ID));
            traceVersion.sampleType = SampleType.parse(cursor.getString(cursor.getColumnIndex(TraceVersionSchema.SAMPLE_TYPE)));
            traceVersion.version = cursor.getLong(cursor.getColumnIndex(TraceVersionSchema.VERSION));
            traceVersion.versionIncrementAllowed = cursor.getInt(cursor.getColumnIndex(TraceVersionSchema.VERSION_INCREMENT_ALLOWED));

            return traceVersion;
        }

        /**
         * Matches on sample type only, ignoring sample id, and returns the first match; a null or
         * empty list gives null.
         */
        public static TraceVersion findByType(List<TraceVersionTables.TraceVersion> versions, SampleType type) {

            if (versions == null || versions.isEmpty()) {
                return null;
            }

            for (TraceVersionTables.TraceVersion version : versions) {
                if (version.sampleType == type) {
                    return version;
                }
            }

            return null;
        }

        @Override
        public String toString() {
            return "Row [_id=" + rowId + ", sampleId=" + sampleId + ", sampleType=" + sampleType + ", version=" + version
                    + ", versionIncrementAllowed=" + versionIncrementAllowed + "]";
        }

        /**
         * The list must be non-null and accept add. For an existing entry with version 2 and flag
         * 1 the version becomes 3 and the flag 0, so a second call leaves it at 3; an entry with
         * flag 0 is left as it is.
         */
        public static void recordVersion(List<TraceVersion> traceVersions, SampleType type, String sampleId) {
            // Ensure trace version is recorded
            TraceVersion traceVersion = TraceVersion.findByType(traceVersions, type);
            if (traceVersion == null) {
                // Begin on version 1
                traceVersion = new TraceVersion();
                traceVersion.version = 1;
                traceVersion.sampleId = sampleId;
                traceVersion.sampleType = type;
                traceVersion.versionIncrementAllowed = 0;
                // New entries start with the flag at 0, so they are not bumped until the flag is
                // set to 1 elsewhere.
                traceVersions.add(traceVersion);
            } else if (traceVersion.versionIncrementAllowed == 1) {
                // Increment version only if this has been allowed
                traceVersion.version = traceVersion.version + 1;
                traceVersion.versionIncrementAllowed = 0;
            }
        }
    }

    public static class TraceVersionSchema {
        static final String ROW_ID = "_id";

        static final String SAMPLE_ID = "sampleId";
        static final String SAMPLE_TYPE = "sampleType";
        static final String VERSION = "version";
        static final String VERSION_INCREMENT_ALLOWED = "versionIncrementAllowed";

        /**
         * Projection listing every column fromCursor reads.
         */
        public static final String[] columns = {ROW_ID, SAMPLE_ID, SAMPLE_TYPE, VERSION, VERSION_INCREMENT_ALLOWED};

        /**
         * Rows inserted without these values get version 1 and flag 1, unlike the flag 0 that
         * recordVersion gives new entries.
         */
        public static String createTable() {
            TableBuilder builder = new TableBuilder("TraceVersion")
                    .addColumnFull(ROW_ID, "INTEGER", true, true, null)
                    .addColumn(SAMPLE_ID, "TEXT")
                    .addColumn(SAMPLE_TYPE, "TEXT")
                    .addColumnWithDefault(VERSION, "INTEGER", "1")
                    .addColumnWithDefault(VERSION_INCREMENT_ALLOWED, "INTEGER", "1");
            return builder.build();
        }

        /**
         * TraceVersion_2 allows only one row per sample id and type pair, while TraceVersion_1
         * serves lookups by sample id alone.
         */
        public static List<String> createIndexes() {
            List<String> indexes = new LinkedList<>();
            indexes.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "TraceVersion_1",
                    "TraceVersion", SAMPLE_ID));
            indexes.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s, %s);", "TraceVersion_2",
                    "TraceVersion", SAMPLE_ID, SAMPLE_TYPE));

            return indexes;
        }
    }

}
