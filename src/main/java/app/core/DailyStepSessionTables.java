/*
 * Stores daily step sessions in SQLite and converts each one between a database row, an entity,
 * and a network Resource of the daily step session sample type. DailyStepSessionSchema declares
 * the table, with -1 or 0 defaults for the bookkeeping columns, and a unique index on sampleId. An
 * entity comes from a locally recorded DailySession, a Cursor row, or a server Resource. The
 * fromResource flag, set only in the last of these, decides whether toContentValues bumps version
 * and stamps updatedAtLocal. Relationships and trace versions are loaded lazily from the
 * SampleDatabase singleton on first request and then cached on the entity.
 */
package app.core;

import o.SampleDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.dailystepsession.DailyStepSessionAttributes;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DailyStepSessionTables {
    public static class DailyStepSessionSchema {
        /**
         * fromCursor looks up each of these names, so a cursor over this table must carry all of
         * them.
         */
        public static final String[] columns = new String[]{"_id", "userId", "version", "createdAt", "updatedAt", "deletedAt", "updatedAtLocal", "sampleId", "startTimestamp", "endTimestamp", "startTimestampZoneOffset", "endTimestampZoneOffset", "steps", "isLocal", "uploadRestriction", "isCorrupt"};

        public static String createTable() {
            return new TableBuilder("DailyStepSession")
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("sampleId", "TEXT")
                    .addColumnWithDefault("version", "INTEGER", "1")
                    .addColumn("startTimestamp", "NUMERIC")
                    .addColumn("endTimestamp", "NUMERIC")
                    .addColumn("createdAt", "INTEGER")
                    .addColumnWithDefault("updatedAt", "INTEGER", "-1")
                    .addColumnWithDefault("deletedAt", "INTEGER", "-1")
                    .addColumnWithDefault("updatedAtLocal", "INTEGER", "-1")
                    .addColumn("startTimestampZoneOffset", "NUMERIC")
                    .addColumn("endTimestampZoneOffset", "NUMERIC")
                    .addColumn("steps", "INTEGER")
                    .addColumnWithDefault("isLocal", "INTEGER", "0")
                    .addColumnWithDefault("uploadRestriction", "INTEGER", "0")
                    .addColumnWithDefault("isCorrupt", "INTEGER", "0")
                    .build();
        }

        public static List<String> createIndexes() {
            // sampleId is unique, so a session with the same sampleId cannot be stored as a second
            // row.
            return Collections.singletonList(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", "DailyStepSession_1", "DailyStepSession", "sampleId"));
        }
    }

    public static class DailyStepSessionEntity implements Serializable {
        /**
         * True only for entities built by fromResource. It makes toContentValues keep the server's
         * version and leave updatedAtLocal untouched.
         */
        private boolean fromResource;
        public Long rowId;
        public long userId;
        public String sampleId;
        /**
         * -1 means no version yet; the first local save turns it into 1.
         */
        private long version = -1;
        public long createdAt = -1;
        public long updatedAt = -1;
        public long deletedAt = -1;
        /**
         * Stays -1 until the entity is first saved locally. toContentValues uses it so that
         * version is bumped once per entity rather than on every save.
         */
        private long updatedAtLocal = -1;
        public long startTimestamp;
        public long endTimestamp;
        public int startTimestampZoneOffset;
        public int endTimestampZoneOffset;
        public int steps;
        /**
         * Set to 1 for sessions built from a local DailySession and to 0 for sessions from the
         * server.
         */
        public int isLocal = 0;
        public int uploadRestriction = 0;
        public int isCorrupt = 0;
        /**
         * Null until getDataRows loads it.
         */
        public List<TraceVersionTables.TraceVersion> dataRows;
        /**
         * Filled by fromResource from the resource, or lazily by getRelationships from the
         * database; toResource sends whatever map is here.
         */
        public Map<RelationshipType, RelationshipSchema.RelationshipEntity> relationships;

        public DailyStepSessionEntity() {
            this.fromResource = false;
        }

        /**
         * Creates a new local session with a fresh sampleId. Fields that are not copied keep their
         * defaults: version, createdAt, updatedAt and deletedAt stay at -1, and fromResource stays
         * false, so the first save assigns version 1.
         */
        public DailyStepSessionEntity(SessionColumns.DailySession session) {
            this.userId = session.userId;
            this.sampleId = DataUtils.generateUuid();
            this.startTimestamp = session.startTimestamp;
            this.startTimestampZoneOffset = session.startTimestampZoneOffset;
            this.endTimestamp = session.endTimestamp;
            this.endTimestampZoneOffset = session.endTimestampZoneOffset;
            this.isLocal = 1;
            this.uploadRestriction = session.uploadRestriction;
            this.isCorrupt = 0;
        }

        /**
         * Reads every column by name and leaves fromResource false. A row that is loaded and saved
         * again is therefore treated as a local change.
         */
        public static DailyStepSessionEntity fromCursor(Cursor cursor) {
            DailyStepSessionEntity trace = new DailyStepSessionEntity();
            trace.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
            trace.userId = cursor.getLong(cursor.getColumnIndex("userId"));
            trace.sampleId = cursor.getString(cursor.getColumnIndex("sampleId"));
            trace.version = cursor.getLong(cursor.getColumnIndex("version"));
            trace.createdAt = cursor.getLong(cursor.getColumnIndex("createdAt"));
            trace.updatedAt = cursor.getLong(cursor.getColumnIndex("updatedAt"));
            trace.deletedAt = cursor.getLong(cursor.getColumnIndex("deletedAt"));
            trace.updatedAtLocal = cursor.getLong(cursor.getColumnIndex("updatedAtLocal"));
            trace.startTimestamp = cursor.getLong(cursor.getColumnIndex("startTimestamp"));
            trace.endTimestamp = cursor.getLong(cursor.getColumnIndex("endTimestamp"));
            trace.startTimestampZoneOffset = cursor.getInt(cursor.getColumnIndex("startTimestampZoneOffset"));
            trace.endTimestampZoneOffset = cursor.getInt(cursor.getColumnIndex("endTimestampZoneOffset"));
            trace.steps = cursor.getInt(cursor.getColumnIndex("steps"));
            trace.isLocal = cursor.getInt(cursor.getColumnIndex("isLocal"));
            trace.uploadRestriction = cursor.getInt(cursor.getColumnIndex("uploadRestriction"));
            trace.isCorrupt = cursor.getInt(cursor.getColumnIndex("isCorrupt"));
            return trace;
        }

        /**
         * Writes every column. For entities not built from a resource, it also changes version and
         * updatedAtLocal on the entity itself, so each call has side effects and its output
         * depends on earlier calls.
         */
        public ContentValues toContentValues() {
            ContentValues contentValues = new ContentValues();
            if (this.rowId != null) {
                contentValues.put("_id", this.rowId);
            }

            contentValues.put("sampleId", this.sampleId);

            // Locally changed entries get a new version on their first local save
            if (!fromResource) {
                // Example: a row read with version 3 and updatedAtLocal -1 is written with version
                // 4 and the current time. Saving the same entity again keeps version 4 and only
                // refreshes the time, because updatedAtLocal is no longer -1. A fresh entity goes
                // from version -1 to 1.
                if (this.updatedAtLocal == -1) {
                    if (this.version == -1) {
                        this.version = 1;
                    } else {
                        this.version++;
                    }
                }
                // Runs on every local save, including the saves that do not bump version.
                this.updatedAtLocal = DataUtils.getCurrentTimeMillis();
            }

            // For entities built from a resource, these are the server version and updatedAtLocal
            // still at -1.
            contentValues.put("version", this.version);
            contentValues.put("updatedAtLocal", this.updatedAtLocal);
            contentValues.put("userId", this.userId);
            contentValues.put("startTimestamp", this.startTimestamp);
            contentValues.put("endTimestamp", this.endTimestamp);
            contentValues.put("startTimestampZoneOffset", this.startTimestampZoneOffset);
            contentValues.put("endTimestampZoneOffset", this.endTimestampZoneOffset);
            contentValues.put("createdAt", this.createdAt);
            contentValues.put("updatedAt", this.updatedAt);
            contentValues.put("deletedAt", this.deletedAt);
            contentValues.put("steps", this.steps);
            contentValues.put("isLocal", this.isLocal);
            contentValues.put("uploadRestriction", this.uploadRestriction);
            contentValues.put("isCorrupt", this.isCorrupt);
            return contentValues;
        }

        /**
         * Returns null for any other sample type, before the attributes are cast.
         */
        public static DailyStepSessionEntity fromResource(Resource<?> dailyStepSessionResource) {
            SampleType type = SampleType.parse(dailyStepSessionResource);
            if (type != SampleType.DAILY_STEP_SESSION) {
                return null;
            }

            DailyStepSessionEntity entity = new DailyStepSessionEntity();
            entity.fromResource = true;

            DailyStepSessionAttributes attributes = (DailyStepSessionAttributes) dailyStepSessionResource.getAttributes();
            // userId passes through int here, matching the int that toResource sends.
            entity.userId = attributes.getUserId().intValue();
            entity.sampleId = dailyStepSessionResource.getId();
            // Missing numeric fields fall back to 0. Only updatedAt and deletedAt fall back to the
            // -1 sentinel, which toResource turns back into null.
            entity.version = DataUtils.orDefault(attributes.getVersion(), 0L).longValue();
            entity.createdAt = DataUtils.orDefault(attributes.getCreatedAt(), 0L).longValue();
            Long updatedAt = attributes.getUpdatedAt();
            entity.updatedAt = updatedAt == null ? -1 : updatedAt;
            Long deletedAt = attributes.getDeletedAt();
            entity.deletedAt = deletedAt == null ? -1 : deletedAt;
            entity.startTimestamp = DataUtils.orDefault(attributes.getStartTime(), 0L).longValue();
            entity.startTimestampZoneOffset = DataUtils.orDefault(attributes.getStartTimeTimezoneOffset(), 0);
            entity.endTimestamp = DataUtils.orDefault(attributes.getEndTime(), 0L).longValue();
            entity.endTimestampZoneOffset = DataUtils.orDefault(attributes.getEndTimeTimezoneOffset(), 0);
            entity.steps = DataUtils.orDefault(attributes.getSteps(), 0);
            // Server sessions are marked as not local, not upload-restricted and not corrupt.
            entity.isLocal = 0;
            entity.uploadRestriction = 0;
            entity.isCorrupt = 0;
            // Relationships come from the resource, so a later getRelationships returns them
            // without a database lookup.
            entity.relationships = RelationshipSchema.RelationshipEntity.fromRelationships(dailyStepSessionResource.getRelationships(), SampleType.DAILY_STEP_SESSION);
            return entity;
        }

        /**
         * Builds the outgoing resource with sampleId as its id. Timestamps of -1 are sent as null,
         * and userId is narrowed to int.
         */
        public Resource<SampleAttributes> toResource(Context context) {
            Resource<SampleAttributes> dailyStepSessionResource = new Resource<>();

            dailyStepSessionResource.setId(this.sampleId);
            dailyStepSessionResource.setType(SampleType.DAILY_STEP_SESSION.asString());

            DailyStepSessionAttributes attributes = new DailyStepSessionAttributes();
            dailyStepSessionResource.setAttributes(attributes);
            attributes.setVersion(this.version);

            attributes.setCreatedAt(this.createdAt == -1 ? null : this.createdAt);
            attributes.setUpdatedAt(this.updatedAt == -1 ? null : this.updatedAt);
            attributes.setDeletedAt(this.deletedAt == -1 ? null : this.deletedAt);
            attributes.setUserId((int) this.userId);

            // getRelationships may query the database through context when relationships is still
            // null; the result then stays cached on the entity.
            dailyStepSessionResource.setRelationships(RelationshipSchema.RelationshipEntity.toRelationships(getRelationships(context), context));

            attributes.setStartTime(this.startTimestamp);
            attributes.setStartTimeTimezoneOffset(this.startTimestampZoneOffset);
            attributes.setEndTime(this.endTimestamp);
            attributes.setEndTimeTimezoneOffset(this.endTimestampZoneOffset);
            attributes.setSteps(this.steps);

            return dailyStepSessionResource;
        }

        /**
         * Loads the relationships for this sampleId once; later calls return the cached map, even
         * if the database has changed since. A map already set by fromResource is returned as it
         * is.
         */
        public Map<RelationshipType, RelationshipSchema.RelationshipEntity> getRelationships(Context context) {
            if (this.relationships == null) {
                this.relationships = SampleDatabase.getInstance(context).getRelationships(this.sampleId, SampleType.DAILY_STEP_SESSION);
            }
            return this.relationships;
        }

        /**
         * Uses the same caching as getRelationships, for the trace versions stored under this
         * sampleId.
         */
        public List<TraceVersionTables.TraceVersion> getDataRows(Context context) {
            if (this.dataRows == null) {
                this.dataRows = SampleDatabase.getInstance(context).getTraceVersions(this.sampleId);
            }
            return this.dataRows;
        }

        public boolean isFromResource() {
            return fromResource;
        }

        public static void saveAll(Context context, List<DailyStepSessionEntity> entities) {
            // Passes the whole list to SampleDatabase in a single call.
            SampleDatabase.getInstance(context).insertDailyStepSessions(entities);
        }
    }
}
