/*
 * Converts sleep sessions between rows of the SleepSession SQLite table, network resources and
 * in-memory SleepSession objects, and defines that table's columns, creation SQL and indexes.
 * Optional numbers use -1 (0 for coordinates) to mean absent, both in the object and in the table
 * defaults, and toResource turns those sentinels into nulls. Writing a row through toContentValues
 * can bump a local version, but only for objects not built from a resource. Dreams and
 * relationships are loaded lazily from SampleDatabase by sample id, so toResource needs a Context
 * and a set sampleId.
 */
package app.core;

import o.SampleDatabase;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.core.DreamTable.DreamRecord;
import app.core.RelationshipSchema.RelationshipEntity;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.SourcePlatform;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.moodsample.FeelingType;
import com.dradatro.android.network.sample.data.sleepsession.Dream;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes.MoonPhase;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes.Tag;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;

@SuppressLint("DefaultLocale")
public class SleepSessionTables {
    public static class SleepSession implements Serializable {
        /**
         * Null until the row is inserted or read; toContentValues leaves _id out while it is null,
         * so the database picks the id on insert.
         */
        public Long rowId;

        public long userId;
        public String sampleId;
        /**
         * -1 means never versioned; the first local toContentValues turns it into 1.
         */
        private long version = -1;
        public SourcePlatform sourcePlatform;
        public long createdAt = -1;
        public long updatedAt = -1;
        public long deletedAt = -1;
        /**
         * -1 means no local write has been recorded; toContentValues checks this to decide whether
         * to bump version, then sets it to the current time.
         */
        private long updatedAtLocal = -1;
        /**
         * True only on objects built by fromResource; it stops toContentValues from touching
         * version and updatedAtLocal, so the server's version is stored as given.
         */
        private boolean fromResource = false;

        /**
         * Epoch milliseconds, as used by Date and getCurrentTimeMillis; an end of 0 or
         * Long.MAX_VALUE marks a session that is still open.
         */
        public long startTimestamp;
        public long endTimestamp;
        /**
         * Milliseconds, since getMoonPhase passes the start offset as the raw offset of a
         * SimpleTimeZone.
         */
        public int startTimestampZoneOffset;
        public int endTimestampZoneOffset;
        /**
         * fromResource uses -1 when the resource has none, and toResource sends -1 back as null.
         */
        public int sleepEfficiency;
        /**
         * 0 means no location: it is the column default, and toResource sends a 0 coordinate as
         * null.
         */
        public float lat = 0;
        public float lon = 0;
        /**
         * -1 means no alarm time; toResource sends it as null.
         */
        public long actualAlarmTime = -1;
        public long targetAlarmTime = -1;
        /**
         * Null until read, set from a resource, or computed and cached by getMoonPhase.
         */
        private MoonPhase moonPhase = null;
        public FeelingType feeling = null;
        public int deepSleepDuration;
        public int durationToSleep;
        public int lightSleepDuration;
        public int wakeDuration;
        /**
         * -1 means unknown for both snooze fields, matching the column defaults; toResource sends
         * it as null.
         */
        public int snoozeCount = -1;
        public int totalSnoozeDuration = -1;
        public boolean isManual;
        /**
         * fromResource sets 1; rows that never set it get the column default 0.
         */
        public int calculated;

        /**
         * Stored as one TEXT value built by DataUtils.joinSleepTags and parsed back by
         * DataUtils.parseSleepTags.
         */
        public List<Tag> tags;

        /**
         * Null means not loaded yet; getDreams fills this from the database on first use.
         */
        public List<DreamRecord> dreams;
        /**
         * Null means not loaded yet; getRelationships fills this from the database on first use.
         */
        public Map<RelationshipType, RelationshipEntity> relationships;
        /**
         * These two are stored under literal column names rather than schema constants; both
         * default to 0.
         */
        public int uploadRestriction = 0;
        public int isCorrupt = 0;

        /**
         * @return <b>true</b> if moment is between start and end timestamps. Initial and end points are included
         */
        public final boolean containsTimestamp(long moment) {
            return startTimestamp <= moment && moment <= endTimestamp;
        }

        /**
         * An open end (see isOpenEnded) marks a session that is still running, so it is measured
         * up to now. For example, start 1000 and end 4000 gives 3000.
         */
        public long getDuration() {
            if (isOpenEnded())
                return DataUtils.getCurrentTimeMillis() - startTimestamp;
            else
                return endTimestamp - startTimestamp;
        }

        /**
         * Both 0 and Long.MAX_VALUE count as an open end, and getDuration then measures up to the
         * current time.
         */
        public boolean isOpenEnded() {
            return endTimestamp == 0 || endTimestamp == Long.MAX_VALUE;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "Sleep From: %s - To: %s", new Date(startTimestamp).toGMTString(), new Date(endTimestamp).toGMTString());
        }

        /**
         * The cursor must sit on a row and include every column read here, as
         * SleepSessionSchema.columns does, because Android's getColumnIndex returns -1 for a
         * missing column. Dreams and relationships stay null so the getters load them later, and
         * fromResource stays false, so writing this object back follows the local versioning rules
         * in toContentValues.
         */
        public static SleepSession fromCursor(Cursor cursor) {

            SleepSession sleepSession = new SleepSession();

            sleepSession.rowId = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.ROW_ID));
            sleepSession.userId = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.USER_ID));
            sleepSession.sampleId = cursor.getString(cursor.getColumnIndex(SleepSessionSchema.SAMPLE_ID));
            sleepSession.version = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.VERSION));
            sleepSession.sourcePlatform = SourcePlatform.parse(cursor.getString(cursor.getColumnIndex(SleepSessionSchema.SOURCE_PLATFORM)));
            sleepSession.createdAt = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.CREATED_AT));
            sleepSession.updatedAt = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.UPDATED_AT));
            sleepSession.deletedAt = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.DELETED_AT));
            sleepSession.updatedAtLocal = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.UPDATED_AT_LOCAL));

            sleepSession.startTimestamp = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.START_TIMESTAMP));
            sleepSession.endTimestamp = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.END_TIMESTAMP));
            sleepSession.startTimestampZoneOffset = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.START_TIMESTAMP_ZONE_OFFSET));
            sleepSession.endTimestampZoneOffset = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.END_TIMESTAMP_ZONE_OFFSET));
            // The flag is stored as 1 or 0; any value other than 1 reads as false.
            sleepSession.isManual = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.IS_MANUAL)) == 1;
            sleepSession.sleepEfficiency = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.SLEEP_EFFICIENCY));
            sleepSession.lat = cursor.getFloat(cursor.getColumnIndex(SleepSessionSchema.LATITUDE));
            sleepSession.lon = cursor.getFloat(cursor.getColumnIndex(SleepSessionSchema.LONGITUDE));
            sleepSession.actualAlarmTime = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.ACTUAL_ALARM_TIME));
            sleepSession.targetAlarmTime = cursor.getLong(cursor.getColumnIndex(SleepSessionSchema.TARGET_ALARM_TIME));

            // Null or empty text leaves moonPhase null, so getMoonPhase computes it from the start
            // date on first use.
            String moonPhase = cursor.getString(cursor.getColumnIndex(SleepSessionSchema.MOON_PHASE));
            if (moonPhase != null && !moonPhase.isEmpty()) {
                sleepSession.moonPhase = MoonPhase.parse(moonPhase);
            } else {
                sleepSession.moonPhase = null;
            }

            // Null or empty text means no feeling was recorded; toContentValues writes such a
            // value back as NULL.
            String feeling = cursor.getString(cursor.getColumnIndex(SleepSessionSchema.FEELING));
            if (feeling != null && !feeling.isEmpty()) {
                sleepSession.feeling = FeelingType.parse(feeling);
            } else {
                sleepSession.feeling = null;
            }

            sleepSession.deepSleepDuration = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.DEEP_SLEEP_DURATION));
            sleepSession.durationToSleep = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.DURATION_TO_SLEEP));
            sleepSession.lightSleepDuration = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.LIGHT_SLEEP_DURATION));
            sleepSession.wakeDuration = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.WAKE_DURATION));
            sleepSession.snoozeCount = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.SNOOZE_COUNT));
            sleepSession.totalSnoozeDuration = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.TOTAL_SNOOZE_DURATION));

            sleepSession.tags = DataUtils.parseSleepTags(cursor.getString(cursor.getColumnIndex(SleepSessionSchema.TAGS)));

            sleepSession.calculated = cursor.getInt(cursor.getColumnIndex(SleepSessionSchema.CALCULATED));
            sleepSession.uploadRestriction = cursor.getInt(cursor.getColumnIndex("uploadRestriction"));
            sleepSession.isCorrupt = cursor.getInt(cursor.getColumnIndex("isCorrupt"));

            return sleepSession;
        }

        /**
         * Builds the row for insert or update, and mutates this object while doing so: unless it
         * came from a resource it may change version and always sets updatedAtLocal to now. It
         * also caches a computed moon phase. sourcePlatform must be set, since its string form is
         * written unconditionally.
         */
        public ContentValues toContentValues() {

            ContentValues values = new ContentValues();

            if (rowId != null)
                values.put(SleepSessionSchema.ROW_ID, rowId);

            values.put(SleepSessionSchema.USER_ID, userId);
            values.put(SleepSessionSchema.SAMPLE_ID, sampleId);

            // A first local write bumps the version: a new object goes from -1 to 1, and a row
            // read back with version 3 and updatedAtLocal -1 goes to 4. Because updatedAtLocal is
            // then set, writing the same object again keeps the version and only refreshes the
            // timestamp.
            if (!fromResource) {
                if (updatedAtLocal == -1) {
                    if (version == -1) {
                        version = 1;
                    } else {
                        version++;
                    }
                }
                updatedAtLocal = DataUtils.getCurrentTimeMillis();
            }
            values.put(SleepSessionSchema.VERSION, version);

            values.put(SleepSessionSchema.SOURCE_PLATFORM, sourcePlatform.getSourcePlatformString());

            values.put(SleepSessionSchema.UPDATED_AT_LOCAL, updatedAtLocal);

            values.put(SleepSessionSchema.START_TIMESTAMP, startTimestamp);
            values.put(SleepSessionSchema.END_TIMESTAMP, endTimestamp);

            values.put(SleepSessionSchema.START_TIMESTAMP_ZONE_OFFSET, startTimestampZoneOffset);
            values.put(SleepSessionSchema.END_TIMESTAMP_ZONE_OFFSET, endTimestampZoneOffset);

            values.put(SleepSessionSchema.CREATED_AT, createdAt);
            values.put(SleepSessionSchema.UPDATED_AT, updatedAt);
            values.put(SleepSessionSchema.DELETED_AT, deletedAt);

            values.put(SleepSessionSchema.IS_MANUAL, isManual ? 1 : 0);

            values.put(SleepSessionSchema.SLEEP_EFFICIENCY, sleepEfficiency);

            values.put(SleepSessionSchema.LATITUDE, lat);
            values.put(SleepSessionSchema.LONGITUDE, lon);

            values.put(SleepSessionSchema.ACTUAL_ALARM_TIME, actualAlarmTime);
            values.put(SleepSessionSchema.TARGET_ALARM_TIME, targetAlarmTime);

            // getMoonPhase computes and caches a phase from the start date when none was set, so a
            // stored row gets a phase even if the session never had one.
            values.put(SleepSessionSchema.MOON_PHASE, getMoonPhase().getPhase());
            if (feeling == null) {
                values.putNull(SleepSessionSchema.FEELING);
            } else {
                values.put(SleepSessionSchema.FEELING, feeling.getFeeling());
            }

            values.put(SleepSessionSchema.DEEP_SLEEP_DURATION, deepSleepDuration);
            values.put(SleepSessionSchema.DURATION_TO_SLEEP, durationToSleep);
            values.put(SleepSessionSchema.LIGHT_SLEEP_DURATION, lightSleepDuration);
            values.put(SleepSessionSchema.WAKE_DURATION, wakeDuration);
            values.put(SleepSessionSchema.SNOOZE_COUNT, snoozeCount);
            values.put(SleepSessionSchema.TOTAL_SNOOZE_DURATION, totalSnoozeDuration);

            // Null and empty lists are both stored as NULL, so the column never holds an empty tag
            // string.
            if (tags == null || tags.isEmpty()) {
                values.putNull(SleepSessionSchema.TAGS);
            } else {
                values.put(SleepSessionSchema.TAGS, DataUtils.joinSleepTags(tags));
            }

            values.put(SleepSessionSchema.CALCULATED, calculated);
            values.put("uploadRestriction", uploadRestriction);
            values.put("isCorrupt", isCorrupt);

            return values;
        }

        /**
         * Returns null for any resource whose sample type is not a sleep session. Missing values
         * become defaults: timestamps, offsets, sleep-phase durations and coordinates 0;
         * updatedAt, deletedAt, alarm times, snooze fields and efficiency -1; version and
         * createdAt 0. For example, a resource without an end time gives endTimestamp 0, which
         * isOpenEnded treats as still running.
         */
        public static SleepSession fromResource(Resource<?> resource) {

            if (SampleType.parse(resource) != SampleType.SLEEP_SESSION)
                return null;

            SleepSession sleepSession = new SleepSession();
            // Set before any write so that toContentValues keeps the server version and leaves
            // updatedAtLocal at -1.
            sleepSession.fromResource = true;
            // The cast relies on the sample type check above.
            SleepSessionAttributes attributes = (SleepSessionAttributes) resource.getAttributes();

            sleepSession.userId = attributes.getUserId();
            sleepSession.sampleId = resource.getId();

            sleepSession.version = DataUtils.orDefault(attributes.getVersion(), 0L);
            sleepSession.sourcePlatform = attributes.getSourcePlatform();
            sleepSession.createdAt = DataUtils.orDefault(attributes.getCreatedAt(), 0L);
            Long updatedAt = attributes.getUpdatedAt();
            sleepSession.updatedAt = updatedAt == null ? -1 : updatedAt;
            Long deletedAt = attributes.getDeletedAt();
            sleepSession.deletedAt = deletedAt == null ? -1 : deletedAt;

            sleepSession.startTimestamp = DataUtils.orDefault(attributes.getStartTime(), 0L);
            sleepSession.startTimestampZoneOffset = DataUtils.orDefault(attributes.getStartTimeTimezoneOffset(), 0);

            sleepSession.endTimestamp = DataUtils.orDefault(attributes.getEndTime(), 0L);
            sleepSession.endTimestampZoneOffset = DataUtils.orDefault(attributes.getEndTimeTimezoneOffset(), 0);

            sleepSession.isManual = attributes.getManual() == null ? false : attributes.getManual();
            sleepSession.sleepEfficiency = DataUtils.orDefault(attributes.getSleepEfficiency(), -1);

            sleepSession.lat = DataUtils.orDefault(attributes.getLatitude(), 0f);
            sleepSession.lon = DataUtils.orDefault(attributes.getLongitude(), 0f);

            Long actualAlarmTime = attributes.getActualAlarmTime();
            sleepSession.actualAlarmTime = actualAlarmTime == null ? -1 : actualAlarmTime;
            Long targetAlarmTime = attributes.getTargetAlarmTime();
            sleepSession.targetAlarmTime = targetAlarmTime == null ? -1 : targetAlarmTime;

            sleepSession.moonPhase = attributes.getMoonPhase();
            sleepSession.feeling = attributes.getFeeling();

            sleepSession.deepSleepDuration = DataUtils.orDefault(attributes.getDeepSleepDuration(), 0);
            sleepSession.durationToSleep = DataUtils.orDefault(attributes.getDurationToSleep(), 0);
            sleepSession.lightSleepDuration = DataUtils.orDefault(attributes.getLightSleepDuration(), 0);
            sleepSession.wakeDuration = DataUtils.orDefault(attributes.getWakeDuration(), 0);
            Integer snoozeCount = attributes.getSnoozeCount();
            sleepSession.snoozeCount = snoozeCount == null ? -1 : snoozeCount;
            Integer totalSnoozeDuration = attributes.getTotalSnoozeDuration();
            sleepSession.totalSnoozeDuration = totalSnoozeDuration == null ? -1 : totalSnoozeDuration;

            sleepSession.tags = attributes.getTags();

            // Each dream gets the resource id as its sample id. When the resource has no dream
            // list, dreams stays null and getDreams later reads them from the database.
            List<Dream> dreams = attributes.getDreams();
            if (dreams != null) {
                sleepSession.dreams = new LinkedList<>();
                for (Dream dream : dreams) {
                    sleepSession.dreams.add(DreamRecord.fromDream(resource.getId(), dream));
                }
            }

            // Values from a resource are marked calculated and cleared of upload restriction and
            // corruption flags.
            sleepSession.calculated = 1;
            sleepSession.uploadRestriction = 0;
            sleepSession.isCorrupt = 0;

            sleepSession.relationships = RelationshipEntity.fromRelationships(resource.getRelationships(),
                    SampleType.SLEEP_SESSION);

            return sleepSession;
        }

        /**
         * Sentinels go out as nulls: -1 for the timestamps, efficiency, alarms and snooze fields,
         * and 0 for the coordinates. Dreams and relationships not yet loaded are read from the
         * database here, keyed by sampleId.
         */
        public Resource<SampleAttributes> toResource(final Context context) {

            Resource<SampleAttributes> resource = new Resource<>();
            resource.setId(sampleId);
            resource.setType(SampleType.SLEEP_SESSION.asString());

            SleepSessionAttributes attributes = new SleepSessionAttributes();
            resource.setAttributes(attributes);


            attributes.setVersion(version);
            attributes.setSourcePlatform(sourcePlatform);
            attributes.setCreatedAt(createdAt == -1 ? null : createdAt);
            attributes.setUpdatedAt(updatedAt == -1 ? null : updatedAt);
            attributes.setDeletedAt(deletedAt == -1 ? null : deletedAt);

            // The attribute takes an int, so the long user id is narrowed.
            attributes.setUserId((int) userId);

            attributes.setStartTime(startTimestamp);
            attributes.setStartTimeTimezoneOffset(startTimestampZoneOffset);

            attributes.setEndTime(endTimestamp);
            attributes.setEndTimeTimezoneOffset(endTimestampZoneOffset);

            attributes.setManual(isManual);

            // The sleep-phase durations below have no sentinel and are always sent as numbers,
            // while efficiency uses -1 for absent.
            attributes.setSleepEfficiency(sleepEfficiency == -1 ? null : sleepEfficiency);

            attributes.setLatitude(lat == 0 ? null : lat);
            attributes.setLongitude(lon == 0 ? null : lon);

            attributes.setActualAlarmTime(actualAlarmTime == -1 ? null : actualAlarmTime);
            attributes.setTargetAlarmTime(targetAlarmTime == -1 ? null : targetAlarmTime);

            attributes.setMoonPhase(moonPhase);
            attributes.setFeeling(feeling);

            attributes.setDeepSleepDuration(deepSleepDuration);
            attributes.setDurationToSleep(durationToSleep);
            attributes.setLightSleepDuration(lightSleepDuration);
            attributes.setWakeDuration(wakeDuration);
            attributes.setSnoozeCount(snoozeCount == -1 ? null : snoozeCount);
            attributes.setTotalSnoozeDuration(totalSnoozeDuration == -1 ? null : totalSnoozeDuration);

            attributes.setTags(tags);

            // getDreams may query the database, which is why this method needs a Context.
            List<Dream> dreams = new LinkedList<>();
            for (DreamRecord dreamRecord : getDreams(context)) {
                dreams.add(dreamRecord.toDream());
            }
            attributes.setDreams(dreams);

            resource.setRelationships(
                    RelationshipEntity.toRelationships(getRelationships(context), context));

            return resource;
        }

        /**
         * Queries once and caches the map in the field; later calls return that cached map without
         * re-reading the database. A null result leaves the field null, so the next call queries
         * again.
         */
        public Map<RelationshipType, RelationshipEntity> getRelationships(Context context) {
            if (relationships == null) {
                relationships = SampleDatabase.getInstance(context).getRelationships(sampleId, SampleType.SLEEP_SESSION);
            }
            return relationships;
        }

        /**
         * Same lazy caching as getRelationships, keyed by sampleId.
         */
        public List<DreamRecord> getDreams(Context context) {
            if (dreams == null) {
                dreams = SampleDatabase.getInstance(context).getDreams(sampleId);
            }
            return dreams;
        }

        public boolean isFromResource() {
            return fromResource;
        }

        /**
         * Derives the phase from the calendar date of startTimestamp in the session's own offset,
         * then caches it. Calendar.MONTH is zero-based, so January passes 0. For example, a start
         * at 23:30 UTC on the 5th with offset 3600000 is 00:30 on the 6th locally, so day 6 is
         * used.
         */
        public MoonPhase getMoonPhase() {
            if (moonPhase == null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTimestamp);
                // Calendar recomputes its fields in this zone when they are read, so the date
                // reflects the session's local day rather than the device zone.
                calendar.setTimeZone(new SimpleTimeZone(startTimestampZoneOffset, ""));

                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);

                moonPhase = DataUtils.getMoonPhase(year, month, day);
            }
            return moonPhase;
        }

        /**
         * Keeps the id returned by the database on this object, so a later toContentValues
         * includes _id.
         */
        public long insert(Context context) {
            rowId = SampleDatabase.getInstance(context).insertSleepSession(this);
            return rowId;
        }

        /**
         * Hands the whole list to SampleDatabase in a single call.
         */
        public static void saveAll(Context context, List<SleepSession> sleepSessions) {
            SampleDatabase.getInstance(context).insertSleepSessions(sleepSessions);
        }

        /**
         * Returns the result of SampleDatabase.updateSleepSession unchanged.
         */
        public int update(Context context) {
            return SampleDatabase.getInstance(context).updateSleepSession(this);
        }
    }

    /**
     * Column names of the SleepSession table, shared by the row conversions and the SQL builders
     * below.
     */
    public static class SleepSessionSchema {
        public static final String ROW_ID = "_id";

        public static final String START_TIMESTAMP = "startTimestamp";
        public static final String END_TIMESTAMP = "endTimestamp";
        public static final String START_TIMESTAMP_ZONE_OFFSET = "startTimestampZoneOffset";
        public static final String END_TIMESTAMP_ZONE_OFFSET = "endTimestampZoneOffset";
        public static final String IS_MANUAL = "isManual";
        public static final String SLEEP_EFFICIENCY = "sleepEfficiency";
        public static final String LATITUDE = "lat";
        public static final String LONGITUDE = "lon";
        public static final String ACTUAL_ALARM_TIME = "actualAlarmTime";
        public static final String TARGET_ALARM_TIME = "targetAlarmTime";
        public static final String MOON_PHASE = "moonPhase";
        public static final String FEELING = "feeling";
        public static final String DEEP_SLEEP_DURATION = "deepSleepDuration";
        public static final String DURATION_TO_SLEEP = "durationToSleep";
        public static final String LIGHT_SLEEP_DURATION = "lightSleepDuration";
        public static final String WAKE_DURATION = "wakeDuration";
        public static final String SNOOZE_COUNT = "snoozeCount";
        public static final String TOTAL_SNOOZE_DURATION = "totalSnoozeDuration";
        public static final String TAGS = "tags";
        public static final String CALCULATED = "calculated";

        public static final String SAMPLE_ID = "sampleId";
        public static final String SOURCE_PLATFORM = "sourcePlatform";
        public static final String VERSION = "version";
        public static final String USER_ID = "userId";
        public static final String CREATED_AT = "createdAt";
        public static final String UPDATED_AT = "updatedAt";
        public static final String DELETED_AT = "deletedAt";
        public static final String UPDATED_AT_LOCAL = "updatedAtLocal";


        /**
         * Projection that lists every column fromCursor reads, so cursors queried with it satisfy
         * fromCursor.
         */
        public static final String[] columns =
                {ROW_ID, USER_ID, SAMPLE_ID, VERSION, SOURCE_PLATFORM, CREATED_AT, UPDATED_AT, DELETED_AT, UPDATED_AT_LOCAL,
                        START_TIMESTAMP, END_TIMESTAMP, START_TIMESTAMP_ZONE_OFFSET, END_TIMESTAMP_ZONE_OFFSET,
                        SLEEP_EFFICIENCY, LATITUDE, LONGITUDE, ACTUAL_ALARM_TIME, TARGET_ALARM_TIME, MOON_PHASE, FEELING,
                        DEEP_SLEEP_DURATION, DURATION_TO_SLEEP, LIGHT_SLEEP_DURATION, WAKE_DURATION, SNOOZE_COUNT, TOTAL_SNOOZE_DURATION, TAGS,
                        CALCULATED, "uploadRestriction", "isCorrupt", IS_MANUAL};

        /**
         * The -1 defaults match the object's sentinels for absent values, and the 0 defaults match
         * lat, lon, isManual, calculated and the two flag columns.
         */
        public static String createTable() {
            TableBuilder builder = new TableBuilder("SleepSession")
                    .addColumnFull(ROW_ID, "INTEGER", true, true, null)
                    .addColumnWithDefault(USER_ID, "INTEGER", "-1")
                    .addColumn(SAMPLE_ID, "TEXT")
                    .addColumn(VERSION, "INTEGER")
                    .addColumn(SOURCE_PLATFORM, "TEXT")
                    .addColumn(START_TIMESTAMP, "NUMERIC")
                    .addColumn(END_TIMESTAMP, "NUMERIC")
                    .addColumn(CREATED_AT, "INTEGER")
                    .addColumnWithDefault(UPDATED_AT, "INTEGER", "-1")
                    .addColumnWithDefault(DELETED_AT, "INTEGER", "-1")
                    .addColumnWithDefault(UPDATED_AT_LOCAL, "INTEGER", "-1")
                    .addColumn(START_TIMESTAMP_ZONE_OFFSET, "NUMERIC")
                    .addColumn(END_TIMESTAMP_ZONE_OFFSET, "NUMERIC")
                    .addColumnWithDefault(IS_MANUAL, "INTEGER", "0")
                    .addColumn(SLEEP_EFFICIENCY, "INTEGER")
                    .addColumnWithDefault(LATITUDE, "REAL", "0")
                    .addColumnWithDefault(LONGITUDE, "REAL", "0")
                    .addColumnWithDefault(ACTUAL_ALARM_TIME, "INTEGER", "-1")
                    .addColumnWithDefault(TARGET_ALARM_TIME, "INTEGER", "-1")
                    .addColumn(MOON_PHASE, "TEXT")
                    .addColumn(FEELING, "TEXT")
                    .addColumn(DEEP_SLEEP_DURATION, "INTEGER")
                    .addColumn(DURATION_TO_SLEEP, "INTEGER")
                    .addColumn(LIGHT_SLEEP_DURATION, "INTEGER")
                    .addColumn(WAKE_DURATION, "INTEGER")
                    .addColumnWithDefault(SNOOZE_COUNT, "INTEGER", "-1")
                    .addColumnWithDefault(TOTAL_SNOOZE_DURATION, "INTEGER", "-1")
                    .addColumn(TAGS, "TEXT")
                    .addColumnWithDefault(CALCULATED, "INTEGER", "0")
                    .addColumnWithDefault("uploadRestriction", "INTEGER", "0")
                    .addColumnWithDefault("isCorrupt", "INTEGER", "0");
            return builder.build();
        }

        /**
         * SleepSession_1 serves lookups by user and time range and SleepSession_2 by user and
         * start time; in SQLite both can also serve queries on a leading prefix of their columns.
         * SleepSession_3 makes sampleId unique, so a second row with the same non-null sampleId is
         * rejected, while SQLite still allows several NULL sampleIds.
         */
        public static List<String> createIndexes() {
            List<String> indexes = new LinkedList<>();
            indexes.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s,%s);", "SleepSession_1",
                    "SleepSession", USER_ID,
                    START_TIMESTAMP, END_TIMESTAMP));
            indexes.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s);", "SleepSession_2",
                    "SleepSession", USER_ID,
                    START_TIMESTAMP));
            indexes.add(String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", "SleepSession_3",
                    "SleepSession", SAMPLE_ID));

            return indexes;
        }
    }
}
