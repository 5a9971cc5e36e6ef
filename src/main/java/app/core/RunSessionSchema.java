/*
 * Converts run sessions between three forms: a row in the SportSession SQLite table (through
 * ContentValues and Cursor), a network Resource, and the mutable RunSessionRecord in between.
 * SportSessionTable holds the column names, the projection and the DDL that both row methods rely
 * on. toContentValues also keeps the sync bookkeeping: it treats a record built by fromResource as
 * a server copy and any other record as a local edit. Relationships are filled by fromResource or
 * loaded lazily from SampleDatabase when toResource needs them.
 */
package app.core;

import o.SampleDatabase;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.runsession.RunSessionAttributes;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint({"DefaultLocale"})
public class RunSessionSchema {

    // Mutable in-memory run session; timestamp, version and dehydration fields use -1 as the "not
    // set" value, which matches the column defaults in createTable and which toResource turns into
    // null for createdAt, updatedAt and deletedAt.
    public static class RunSessionRecord {

        public long createdAt                    = -1;

        public long deletedAt                    = -1;

        public int distance;

        public long endTime;

        public int endTimeZoneOffset;

        /**
         * Null until the record has a database row; toContentValues leaves _id out entirely while
         * it is null.
         */
        public Long id;

        public boolean isComplete;

        public boolean isIndoor;

        public boolean isManual;

        /**
         * Null until fromResource fills it or getRelationships loads it from the database.
         */
        public Map<RelationshipType, RelationshipSchema.RelationshipEntity> relationships;

        public float avgSpeed;

        public int calories;

        public long startTime;

        public int startTimeZoneOffset;

        public int sportType;

        /**
         * Set to true only by fromResource; it decides whether toContentValues treats the save as
         * a server copy or as a local change.
         */
        private boolean fromServer = false;

        public String sampleId;

        public long updatedAt                    = -1;

        /**
         * -1 means no local change has been written since the record came from the server; any
         * other value is the time of the last local save.
         */
        public long updatedAtLocal               = -1;

        /**
         * fromResource never sets this, so a server copy always keeps -1 here.
         */
        public int dehydration                   = -1;

        public int uploadRestriction             = 0;

        public int isCorrupt                     = 0;

        public long userId;

        /**
         * -1 means never versioned; the first local save turns it into 1.
         */
        public long version                      = -1;

        public int pauseInMillis;

        public int duration;

        /**
         * Builds the row values and, as a side effect, updates version and updatedAtLocal on this
         * object, so callers should write the returned values rather than reuse old ones. Example
         * for a local record: version 3 and updatedAtLocal -1 give version 4 and updatedAtLocal
         * set to now; a second call then keeps version 4 and only refreshes the time.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            if (this.id != null) {
                values.put("_id", this.id);
            }
            values.put(SportSessionTable.sampleId, this.sampleId);
            values.put(SportSessionTable.userId, Long.valueOf(this.userId));
            values.put(SportSessionTable.sportType, Integer.valueOf(this.sportType));
            // A server copy keeps the version the server sent and clears the local-change mark, so
            // the stored row is not seen as pending.
            if (this.fromServer) {
                this.updatedAtLocal = -1;
            } else {
                // The version is bumped only on the first local change since the last sync
                if (this.updatedAtLocal == -1) {
                    // A brand new local record (version -1) starts at 1 instead of being
                    // incremented to 0.
                    if (this.version == -1) {
                        this.version = 1L;
                    } else {
                        this.version++;
                    }
                }
                // Set after the version check, so a later save of the same object sees a non -1
                // value and does not bump the version again.
                this.updatedAtLocal = DataUtils.getCurrentTimeMillis();
            }
            values.put(SportSessionTable.version, Long.valueOf(this.version));
            values.put(SportSessionTable.createdAt, Long.valueOf(this.createdAt));
            values.put(SportSessionTable.updatedAt, Long.valueOf(this.updatedAt));
            values.put(SportSessionTable.updatedAtLocal, Long.valueOf(this.updatedAtLocal));
            values.put(SportSessionTable.deletedAt, Long.valueOf(this.deletedAt));
            values.put(SportSessionTable.avgSpeed, Float.valueOf(this.avgSpeed));
            values.put(SportSessionTable.calories, Integer.valueOf(this.calories));
            values.put(SportSessionTable.distance, Integer.valueOf(this.distance));
            values.put(SportSessionTable.startTime, Long.valueOf(this.startTime));
            values.put(SportSessionTable.startTimeZoneOffset, Integer.valueOf(this.startTimeZoneOffset));
            values.put(SportSessionTable.endTime, Long.valueOf(this.endTime));
            values.put(SportSessionTable.endTimeZoneOffset, Integer.valueOf(this.endTimeZoneOffset));
            values.put(SportSessionTable.dehydration, Integer.valueOf(this.dehydration));
            // Booleans are stored as 0 or 1; fromCursor treats only 1 as true.
            values.put(SportSessionTable.isComplete, Integer.valueOf(this.isComplete ? 1 : 0));
            values.put(SportSessionTable.isIndoor, Integer.valueOf(this.isIndoor ? 1 : 0));
            values.put(SportSessionTable.isManual, Integer.valueOf(this.isManual ? 1 : 0));
            values.put(SportSessionTable.pauseInMillis, Integer.valueOf(this.pauseInMillis));
            values.put(SportSessionTable.duration, Integer.valueOf(this.duration));
            values.put(SportSessionTable.uploadRestriction, Integer.valueOf(this.uploadRestriction));
            values.put(SportSessionTable.isCorrupt, Integer.valueOf(this.isCorrupt));
            return values;
        }

        /**
         * Reads one row at the cursor's current position and expects every column that it reads to
         * be in the projection, which SportSessionTable.columns provides. fromServer stays false,
         * so saving the result again counts as a local change. Relationships are not loaded here.
         */
        public static RunSessionRecord fromCursor(Cursor cursor) {
            RunSessionRecord record = new RunSessionRecord();
            record.id = Long.valueOf(cursor.getLong(cursor.getColumnIndex(SportSessionTable._id)));
            record.sampleId = cursor.getString(cursor.getColumnIndex(SportSessionTable.sampleId));
            record.userId = cursor.getLong(cursor.getColumnIndex(SportSessionTable.userId));
            record.version = cursor.getLong(cursor.getColumnIndex(SportSessionTable.version));
            record.sportType = cursor.getInt(cursor.getColumnIndex(SportSessionTable.sportType));
            record.createdAt = cursor.getLong(cursor.getColumnIndex(SportSessionTable.createdAt));
            record.updatedAt = cursor.getLong(cursor.getColumnIndex(SportSessionTable.updatedAt));
            record.updatedAtLocal = cursor.getLong(cursor.getColumnIndex(SportSessionTable.updatedAtLocal));
            record.deletedAt = cursor.getLong(cursor.getColumnIndex(SportSessionTable.deletedAt));
            record.avgSpeed = cursor.getFloat(cursor.getColumnIndex(SportSessionTable.avgSpeed));
            record.calories = cursor.getInt(cursor.getColumnIndex(SportSessionTable.calories));
            record.distance = cursor.getInt(cursor.getColumnIndex(SportSessionTable.distance));
            record.startTime = cursor.getLong(cursor.getColumnIndex(SportSessionTable.startTime));
            // The offset columns have no default and may hold NULL; in that case the field keeps
            // its Java default of 0.
            if (!cursor.isNull(cursor.getColumnIndex(SportSessionTable.startTimeZoneOffset))) {
                record.startTimeZoneOffset = cursor.getInt(cursor.getColumnIndex(SportSessionTable.startTimeZoneOffset));
            }
            record.endTime = cursor.getLong(cursor.getColumnIndex(SportSessionTable.endTime));
            if (!cursor.isNull(cursor.getColumnIndex(SportSessionTable.endTimeZoneOffset))) {
                record.endTimeZoneOffset = cursor.getInt(cursor.getColumnIndex(SportSessionTable.endTimeZoneOffset));
            }
            record.dehydration = cursor.getInt(cursor.getColumnIndex(SportSessionTable.dehydration));
            record.isComplete = cursor.getInt(cursor.getColumnIndex(SportSessionTable.isComplete)) == 1;
            record.isIndoor = cursor.getInt(cursor.getColumnIndex(SportSessionTable.isIndoor)) == 1;
            record.isManual = cursor.getInt(cursor.getColumnIndex(SportSessionTable.isManual)) == 1;
            record.pauseInMillis = cursor.getInt(cursor.getColumnIndex(SportSessionTable.pauseInMillis));
            record.duration = cursor.getInt(cursor.getColumnIndex(SportSessionTable.duration));
            record.uploadRestriction = cursor.getInt(cursor.getColumnIndex(SportSessionTable.uploadRestriction));
            record.isCorrupt = cursor.getInt(cursor.getColumnIndex(SportSessionTable.isCorrupt));
            return record;
        }

        /**
         * Returns null when the resource is not a RUN_SESSION. Missing numbers default to 0 and
         * missing flags to false. createdAt falls back to 0, while updatedAt and deletedAt fall
         * back to -1. id stays null and fromServer is true, so toContentValues keeps the server
         * version.
         */
        public static RunSessionRecord fromResource(Resource<?> resource) {
            if (SampleType.parse(resource) != SampleType.RUN_SESSION) {
                return null;
            }
            RunSessionAttributes attributes = (RunSessionAttributes) resource.getAttributes();
            RunSessionRecord record = new RunSessionRecord();
            record.fromServer = true;
            record.sampleId = resource.getId();
            // The user id passes through intValue before it is stored in the long field.
            record.userId = attributes.getUserId().intValue();
            record.sportType = attributes.getSportTypeId();
            record.version = attributes.getVersion();
            record.createdAt = DataUtils.orDefault(attributes.getCreatedAt(), Long.valueOf(0)).longValue();
            Long updatedAt = attributes.getUpdatedAt();
            record.updatedAt = updatedAt == null ? -1L : updatedAt.longValue();
            Long deletedAt = attributes.getDeletedAt();
            record.deletedAt = deletedAt == null ? -1L : deletedAt.longValue();
            record.avgSpeed = DataUtils.orDefault(attributes.getAverageSpeed(), Float.valueOf(0.0f)).floatValue();
            record.calories = DataUtils.orDefault(attributes.getCalories(), Integer.valueOf(0)).intValue();
            record.distance = DataUtils.orDefault(attributes.getDistance(), Integer.valueOf(0)).intValue();
            record.startTime = DataUtils.orDefault(attributes.getStartTime(), Long.valueOf(0)).longValue();
            record.startTimeZoneOffset = DataUtils.orDefault(attributes.getStartTimeTimezoneOffset(), Integer.valueOf(0)).intValue();
            record.endTime = DataUtils.orDefault(attributes.getEndTime(), Long.valueOf(0)).longValue();
            record.endTimeZoneOffset = DataUtils.orDefault(attributes.getEndTimeTimezoneOffset(), Integer.valueOf(0)).intValue();
            record.isComplete = attributes.getCompleted() == null ? false : attributes.getCompleted().booleanValue();
            record.isIndoor = attributes.getIndoor() == null ? false : attributes.getIndoor().booleanValue();
            record.isManual = attributes.getManual() == null ? false : attributes.getManual().booleanValue();
            record.pauseInMillis = DataUtils.orDefault(attributes.getPauseDuration(), Integer.valueOf(0)).intValue();
            record.duration = DataUtils.orDefault(attributes.getDuration(), Integer.valueOf(0)).intValue();
            // Upload restriction and corrupt flag are always reset to 0 on a server copy, whatever
            // the local row held.
            record.uploadRestriction = 0;
            record.isCorrupt = 0;
            record.relationships = RelationshipSchema.RelationshipEntity.fromRelationships(resource.getRelationships(), SampleType.RUN_SESSION);
            return record;
        }

        /**
         * Loads the relationships of this sampleId from the database on first use and caches them
         * on the record; if the database returns null, the next call queries again.
         */
        public Map<RelationshipType, RelationshipSchema.RelationshipEntity> getRelationships(Context context) {
            if (this.relationships == null) {
                this.relationships = SampleDatabase.getInstance(context).getRelationships(this.sampleId, SampleType.RUN_SESSION);
            }
            return this.relationships;
        }

        /**
         * Builds the network form of the record. dehydration, updatedAtLocal, uploadRestriction,
         * isCorrupt and the row id are not sent. -1 timestamps become null, and userId is narrowed
         * to int. Relationships may trigger a database read through getRelationships, which is why
         * a Context is needed.
         */
        public Resource<SampleAttributes> toResource(Context context) {
            Resource<SampleAttributes> resource = new Resource();
            resource.setId(this.sampleId);
            resource.setType(SampleType.RUN_SESSION.asString());
            RunSessionAttributes attributes = new RunSessionAttributes();
            resource.setAttributes(attributes);
            attributes.setVersion(this.version);
            attributes.setStartTime(this.startTime);
            attributes.setStartTimeTimezoneOffset(this.startTimeZoneOffset);
            attributes.setEndTime(this.endTime);
            attributes.setEndTimeTimezoneOffset(this.endTimeZoneOffset);
            Long updatedAtOrNull = null;
            attributes.setCreatedAt(this.createdAt == -1 ? null : Long.valueOf(this.createdAt));
            attributes.setDeletedAt(this.deletedAt == -1 ? null : Long.valueOf(this.deletedAt));
            if (this.updatedAt != -1) {
                updatedAtOrNull = Long.valueOf(this.updatedAt);
            }
            attributes.setUpdatedAt(updatedAtOrNull);
            attributes.setUserId((int) this.userId);
            attributes.setSportTypeId(this.sportType);
            attributes.setCalories(this.calories);
            attributes.setDuration(this.duration);
            attributes.setDistance(this.distance);
            attributes.setAverageSpeed(this.avgSpeed);
            attributes.setCompleted(this.isComplete);
            attributes.setManual(this.isManual);
            attributes.setIndoor(this.isIndoor);
            attributes.setPauseDuration(this.pauseInMillis);
            resource.setRelationships(RelationshipSchema.RelationshipEntity.toRelationships(getRelationships(context), context));
            return resource;
        }
    }

    // Column names and schema for the SportSession table; the constants are shared by the record's
    // row methods, the projection and the DDL.
    public static class SportSessionTable {

        public static final String   _id                   = "_id";

        public static final String   avgSpeed              = "avgSpeed";

        public static final String   calories              = "calories";

        public static final String   createdAt             = "createdAt";

        public static final String   deletedAt             = "deletedAt";

        public static final String   dehydration           = "dehydration";

        public static final String   distance              = "distance";

        public static final String   duration              = "duration";

        public static final String   endTime               = "endTime";

        public static final String   endTimeZoneOffset     = "endTimeZoneOffset";

        public static final String   isComplete            = "isComplete";

        public static final String   isIndoor              = "isIndoor";

        public static final String   isManual              = "isManual";

        public static final String   pauseInMillis         = "pauseInMillis";

        public static final String   sampleId              = "sampleId";

        public static final String   sportType             = "sportType";

        public static final String   startTime             = "startTime";

        public static final String   startTimeZoneOffset   = "startTimeZoneOffset";

        public static final String   TABLE                 = "SportSession";

        public static final String   updatedAt             = "updatedAt";

        public static final String   updatedAtLocal        = "updatedAtLocal";

        public static final String   uploadRestriction     = "uploadRestriction";

        public static final String   userId                = "userId";

        public static final String   version               = "version";

        public static final String   isCorrupt             = "isCorrupt";

        /**
         * Projection of all 24 columns, covering everything fromCursor reads, so queries built
         * with it can be passed to fromCursor.
         */
        public static final String[] columns               = new String[] { _id, sampleId, version, userId, sportType, createdAt, deletedAt, updatedAt,
                                                                   updatedAtLocal, avgSpeed, calories, distance, dehydration, startTime, startTimeZoneOffset, endTime, endTimeZoneOffset,
                                                                   isComplete, isIndoor, isManual, pauseInMillis, duration, uploadRestriction, isCorrupt                          };

        /**
         * A single unique index on sampleId, so the table holds at most one row for each sample
         * id. An insert with a sampleId that is already stored is rejected under the default
         * conflict handling.
         */
        public static List<String> createIndexes() {
            return Collections.singletonList(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", new Object[] { "SportSession_1", "SportSession",
                                                                   sampleId                                                            }));
        }

        /**
         * Timestamp and dehydration columns default to -1 and the flags to 0, matching the
         * in-memory defaults; columns with no default, such as the time zone offsets, may be NULL.
         */
        public static String createTable() {
            return new TableBuilder(TABLE).addColumnFull(_id, "INTEGER", true, true, null)
                    .addColumn(sampleId, "TEXT")
                    .addColumn(userId, "INTEGER")
                    .addColumn(sportType, "INTEGER")
                    .addColumn(version, "INTEGER")
                    .addColumnWithDefault(createdAt, "INTEGER", "-1")
                    .addColumnWithDefault(updatedAt, "INTEGER", "-1")
                    .addColumnWithDefault(updatedAtLocal, "INTEGER", "-1")
                    .addColumnWithDefault(deletedAt, "INTEGER", "-1")
                    .addColumn(avgSpeed, "REAL")
                    .addColumn(calories, "INTEGER")
                    .addColumn(distance, "INTEGER")
                    .addColumnWithDefault(dehydration, "INTEGER", "-1")
                    .addColumn(startTime, "INTEGER")
                    .addColumn(startTimeZoneOffset, "INTEGER")
                    .addColumn(endTime, "INTEGER")
                    .addColumn(endTimeZoneOffset, "INTEGER")
                    .addColumnWithDefault(isComplete, "INTEGER", "0")
                    .addColumnWithDefault(isIndoor, "INTEGER", "0")
                    .addColumnWithDefault(isManual, "INTEGER", "0")
                    .addColumn(pauseInMillis, "INTEGER")
                    .addColumn(duration, "INTEGER")
                    .addColumnWithDefault(uploadRestriction, "INTEGER", "0")
                    .addColumnWithDefault(isCorrupt, "INTEGER", "0")
                    .build();
        }
    }
}
