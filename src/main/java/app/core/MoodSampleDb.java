/*
 * Defines the MoodSample SQLite table and a record type that moves mood samples between database
 * rows, ContentValues and server Resources. Schema supplies the create-table statement and a
 * unique index on sampleId. A MoodSampleRecord is built by fromCursor from a stored row or by
 * fromResource from server data. toContentValues then prepares it for writing, and toResource
 * prepares it for upload. Relationships come either from the server resource or, when absent, from
 * a single SampleDatabase lookup. A timestamp of -1 means unset and is sent to the server as null.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.moodsample.FeelingType;
import com.dradatro.android.network.sample.data.moodsample.MoodAttributes;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import o.SampleDatabase;

public class MoodSampleDb {

    public static class Schema {
        /**
         * Lists the same thirteen columns that createTableSql declares, in the same order.
         */
        public static final String[] COLUMNS = new String[] {
                "_id",
                "userId",
                "sampleId",
                "version",
                "createdAt",
                "updatedAt",
                "deletedAt",
                "updatedAtLocal",
                "startTimestamp",
                "startTimestampZoneOffset",
                "feeling",
                "uploadRestriction",
                "isCorrupt"
        };

        /**
         * Timestamp columns default to -1, the same unset marker the record fields start with, and
         * the two flag columns default to 0, so a row written without them matches a freshly
         * constructed record.
         */
        public static String createTableSql() {
            TableBuilder builder = new TableBuilder("MoodSample");
            builder.addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1");
            builder.addColumn("sampleId", "TEXT")
                    .addColumn("version", "INTEGER")
                    .addColumn("createdAt", "INTEGER")
                    .addColumnWithDefault("updatedAt", "INTEGER", "-1")
                    .addColumnWithDefault("deletedAt", "INTEGER", "-1")
                    .addColumnWithDefault("updatedAtLocal", "INTEGER", "-1")
                    .addColumn("startTimestamp", "NUMERIC")
                    .addColumn("startTimestampZoneOffset", "NUMERIC")
                    .addColumn("feeling", "TEXT")
                    .addColumnWithDefault("uploadRestriction", "INTEGER", "0")
                    .addColumnWithDefault("isCorrupt", "INTEGER", "0");
            return builder.build();
        }

        /**
         * The unique index allows at most one row per sampleId, and IF NOT EXISTS lets the
         * statement run again on an existing database without error.
         */
        public static List<String> createIndexSql() {
            return Collections.singletonList(
                    String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", "MoodSample_1", "MoodSample", "sampleId")
            );
        }
    }

    public static class MoodSampleRecord implements Serializable {
        /**
         * Null until save assigns it or fromCursor reads it; while null, toContentValues leaves
         * _id out of the values.
         */
        public Long localId;
        public long userId;
        public String sampleId;
        public long startTimestamp;
        public int startTimestampZoneOffset;
        public FeelingType feeling;

        /**
         * Filled by fromResource for server data; otherwise null until getRelationships loads it.
         */
        public Map<RelationshipType, RelationshipSchema.RelationshipEntity> relationships;

        /**
         * An updatedAtLocal of -1 is what lets the next toContentValues call on a local record
         * raise version by one; after that call it holds a real time and further calls leave
         * version alone.
         */
        private long version = -1;
        public long createdAt = -1;
        public long updatedAt = -1;
        public long deletedAt = -1;
        private long updatedAtLocal = -1;
        public int uploadRestriction = 0;
        public int isCorrupt = 0;

        /**
         * Set only by fromResource; fromCursor leaves it false, so a row read back from the
         * database is treated as local data by toContentValues.
         */
        private boolean fromServer = false;

        /**
         * Every column is looked up by name, so the cursor's column order does not matter;
         * relationships are not read here and stay null until getRelationships is called.
         */
        public static MoodSampleRecord fromCursor(Cursor cursor) {
            MoodSampleRecord record = new MoodSampleRecord();
            record.localId = cursor.getLong(cursor.getColumnIndex("_id"));
            record.userId = cursor.getLong(cursor.getColumnIndex("userId"));
            record.sampleId = cursor.getString(cursor.getColumnIndex("sampleId"));
            record.version = cursor.getLong(cursor.getColumnIndex("version"));
            record.createdAt = cursor.getLong(cursor.getColumnIndex("createdAt"));
            record.updatedAt = cursor.getLong(cursor.getColumnIndex("updatedAt"));
            record.deletedAt = cursor.getLong(cursor.getColumnIndex("deletedAt"));
            record.updatedAtLocal = cursor.getLong(cursor.getColumnIndex("updatedAtLocal"));

            record.startTimestamp = cursor.getLong(cursor.getColumnIndex("startTimestamp"));
            record.startTimestampZoneOffset = cursor.getInt(cursor.getColumnIndex("startTimestampZoneOffset"));
            record.feeling = FeelingType.parse(cursor.getString(cursor.getColumnIndex("feeling")));
            record.uploadRestriction = cursor.getInt(cursor.getColumnIndex("uploadRestriction"));
            record.isCorrupt = cursor.getInt(cursor.getColumnIndex("isCorrupt"));
            return record;
        }

        /**
         * Local records have their version and updatedAtLocal fields changed as a side effect, so
         * the returned values always carry the updated fields.
         */
        public ContentValues toContentValues() {
            ContentValues result = new ContentValues();

            if (localId != null) {
                result.put("_id", localId);
            }

            result.put("userId", userId);
            result.put("startTimestamp", startTimestamp);
            result.put("startTimestampZoneOffset", startTimestampZoneOffset);
            result.put("sampleId", sampleId);

            // Local changes bump the version once per unsynced edit; server data keeps its own
            if (!this.fromServer) {
                // Worked example: a new record (version -1, updatedAtLocal -1) gets version 1; a
                // second call on the same object finds updatedAtLocal set and keeps version 1; a
                // row read with version 3 and updatedAtLocal -1 becomes version 4.
                if (updatedAtLocal == -1) {
                    if (version == -1) {
                        version = 1;
                    } else {
                        version = version + 1;
                    }
                }
                // Each local write refreshes this time, even when version was not raised.
                updatedAtLocal = DataUtils.getCurrentTimeMillis();
            }

            result.put("version", version);
            result.put("updatedAtLocal", updatedAtLocal);
            result.put("createdAt", createdAt);
            result.put("updatedAt", updatedAt);
            result.put("deletedAt", deletedAt);
            // A null feeling is written explicitly as SQL NULL rather than left out of the values.
            if (feeling == null) {
                result.putNull("feeling");
            } else {
                result.put("feeling", feeling.getFeeling());
            }
            result.put("uploadRestriction", uploadRestriction);
            result.put("isCorrupt", isCorrupt);

            return result;
        }

        /**
         * Returns null for any resource that is not a mood sample. Marking the record fromServer
         * makes toContentValues store the server's version as is and keep updatedAtLocal at -1.
         */
        public static MoodSampleRecord fromResource(Resource<?> resource) {
            SampleType sampleType = SampleType.parse(resource);
            if (sampleType != SampleType.MOOD_SAMPLE) {
                return null;
            }
            MoodSampleRecord record = new MoodSampleRecord();
            record.fromServer = true;

            MoodAttributes attributes = (MoodAttributes) resource.getAttributes();
            record.userId = attributes.getUserId().intValue();
            record.sampleId = resource.getId();
            // Missing version and createdAt fall back to 0 through DataUtils.orDefault, while
            // missing updatedAt and deletedAt become the -1 unset marker.
            record.version = DataUtils.orDefault(attributes.getVersion(), 0L);
            record.createdAt = DataUtils.orDefault(attributes.getCreatedAt(), 0L);
            Long updatedAt = attributes.getUpdatedAt();
            record.updatedAt = updatedAt == null ? -1 : updatedAt;
            Long deletedAt = attributes.getDeletedAt();
            record.deletedAt = deletedAt == null ? -1 : deletedAt;

            record.startTimestamp = DataUtils.orDefault(attributes.getStartTime(), 0L);
            record.startTimestampZoneOffset = DataUtils.orDefault(attributes.getStartTimeTimezoneOffset(), 0);
            record.feeling = attributes.getFeeling();
            record.uploadRestriction = 0;
            record.isCorrupt = 0;

            record.relationships = RelationshipSchema.RelationshipEntity.fromRelationships(resource.getRelationships(), SampleType.MOOD_SAMPLE);
            return record;
        }

        /**
         * Timestamps equal to -1 are sent as null, but version is passed as stored; relationships
         * go through getRelationships, which may query SampleDatabase if they are not loaded yet.
         */
        public Resource<SampleAttributes> toResource(Context context) {
            Resource<SampleAttributes> resource = new Resource<>();

            resource.setId(sampleId);
            resource.setType(SampleType.MOOD_SAMPLE.asString());

            MoodAttributes attributes = new MoodAttributes();
            resource.setAttributes(attributes);
            attributes.setVersion(version);

            attributes.setStartTime(startTimestamp);
            attributes.setStartTimeTimezoneOffset(startTimestampZoneOffset);
            attributes.setCreatedAt(createdAt == -1 ? null : createdAt);
            attributes.setDeletedAt(deletedAt == -1 ? null : deletedAt);
            attributes.setUpdatedAt(updatedAt == -1 ? null : updatedAt);
            attributes.setUserId((int) userId);
            attributes.setFeeling(feeling);

            resource.setRelationships(RelationshipSchema.RelationshipEntity.toRelationships(getRelationships(context), context));
            return resource;
        }

        /**
         * Loaded once from SampleDatabase and cached. A non-null map set by fromResource is used as
         * is.
         */
        public Map<RelationshipType, RelationshipSchema.RelationshipEntity> getRelationships(Context context) {
            // If the lookup returns null, the field stays null and the next call queries again.
            if (relationships == null) {
                relationships = SampleDatabase.getInstance(context).getRelationships(sampleId, SampleType.MOOD_SAMPLE);
            }
            return relationships;
        }

        public boolean isFromServer() {
            return fromServer;
        }

        /**
         * The id returned by SampleDatabase.insertMoodSample becomes this record's localId.
         */
        public long save(Context context) {
            localId = SampleDatabase.getInstance(context).insertMoodSample(this);
            return localId;
        }
    }

}
