/*
 * Defines the SQLite schema for a table holding one activity summary per user and calendar day,
 * and an entity that moves that data between cursor rows, ContentValues and network Resource
 * objects. DailySessionTable supplies the CREATE TABLE statement, two unique indexes and a full
 * projection. DailySession reads rows with fromCursor or fromCursorBasic, writes them with
 * toContentValues (which bumps the version for local edits) and converts to and from server
 * resources, where durations are milliseconds instead of local minutes. Relations, calculation
 * states and trace versions are loaded lazily from SampleDatabase and cached on the instance. Two
 * static helpers map a numeric session type to its value or threshold column.
 */
package app.core;

import com.dradatro.android.contentProvider.sample.SampleFacade;

import o.SampleDatabase;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;

import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.dailysession.DailySessionAttributes;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;

import app.core.DailyValueCalculationStateTables.DailyValueCalculationStateEntity;
import app.core.RelationshipSchema.RelationshipEntity;
import app.core.TraceVersionTables.TraceVersion;

/**
 * Groups the table definition, the entity and the session-type column lookups; the column name
 * strings are repeated by hand in every method below, so renaming one means changing each copy,
 * including the threshold names spelled "Thresold".
 */
public class SessionColumns {

    public static class DailySessionTable {

        /**
         * Builds the CREATE TABLE statement column by column. The -1 defaults for updatedAt,
         * deletedAt, frozenAt and updatedAtLocal match the "unset" sentinel that the DailySession
         * constructor uses and that toResource turns into null, and recalculate defaults to 1, so
         * a row inserted without it is flagged for recalculation.
         */
        public static String getCreateTableSql() {
            return new TableBuilder("DailySession")
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumnWithDefault("userId", "INTEGER", "-1")
                    .addColumn("sampleId", "TEXT")
                    .addColumnWithDefault("version", "INTEGER", "1")

                    .addColumn("startTimestamp", "NUMERIC")
                    .addColumn("endTimestamp", "NUMERIC")
                    .addColumn("createdAt", "INTEGER")
                    .addColumnWithDefault("updatedAt", "INTEGER", "-1")
                    .addColumnWithDefault("deletedAt", "INTEGER", "-1")
                    .addColumnWithDefault("frozenAt", "INTEGER", "-1")

                    .addColumnWithDefault("updatedAtLocal", "INTEGER", "-1")
                    .addColumnWithDefault("recalculate", "INTEGER", "1")

                    .addColumn("startTimestampZoneOffset", "NUMERIC")
                    .addColumn("endTimestampZoneOffset", "NUMERIC")
                    .addColumn("calendarDay", "INTEGER")
                    .addColumn("calendarMonth", "INTEGER")
                    .addColumn("calendarYear", "INTEGER")

                    .addColumn("steps", "INTEGER")
                    .addColumn("calories", "INTEGER")
                    .addColumn("distance", "INTEGER")
                    .addColumn("activeTime", "INTEGER")
                    .addColumn("sleepTime", "INTEGER")
                    .addColumn("liquidConsumed", "INTEGER")

                    .addColumn("stepsGoalThresold", "INTEGER")
                    .addColumn("caloriesGoalThresold", "INTEGER")
                    .addColumn("distanceGoalThresold", "INTEGER")
                    .addColumn("activeTimeThresold", "INTEGER")
                    .addColumn("sleepTimeThresold", "INTEGER")
                    .addColumn("liquidConsumedThresold", "INTEGER")

                    .addColumn("weight", "REAL")
                    .addColumn("height", "REAL")
                    .addColumn("gender", "INTEGER")
                    .addColumn("age", "INTEGER")
                    .addColumn("bmr", "REAL")

                    .addColumn("lat", "REAL")
                    .addColumn("lon", "REAL")
                    .addColumn("sunrise", "NUMERIC")
                    .addColumn("sunset", "NUMERIC")

                    .addColumnWithDefault("uploadRestriction", "INTEGER", "0")
                    .addColumnWithDefault("isCorrupt", "INTEGER", "0")
                    .build();
        }

        /**
         * Returns two statements to run after table creation. The first unique index allows at
         * most one row per user per calendar day, so a second insert for the same userId, day,
         * month and year fails. The second makes sampleId unique, which is why delete by sampleId
         * removes at most one row. IF NOT EXISTS lets both run again on an existing database.
         */
        public static List<String> getIndexSql() {
            return Arrays.asList(
                    String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s,%s,%s,%s);",
                            "DailySession_1", "DailySession", "userId", "calendarDay", "calendarMonth", "calendarYear"),
                    String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);",
                            "DailySession_2", "DailySession", "sampleId")
            );
        }

        /**
         * Projection listing all 40 table columns in a different order from the CREATE statement;
         * order does not matter because fromCursor looks each column up by name, but a projection
         * missing any column makes getColumnIndex return -1 for it.
         */
        public static final String[] columns = {"_id", "userId", "version", "createdAt", "updatedAt", "deletedAt", "frozenAt", "updatedAtLocal", "recalculate", "sampleId", "startTimestamp", "endTimestamp", "startTimestampZoneOffset", "endTimestampZoneOffset", "calendarDay", "calendarMonth", "calendarYear", "steps", "calories", "distance", "activeTime", "sleepTime", "liquidConsumed", "stepsGoalThresold", "caloriesGoalThresold", "distanceGoalThresold", "activeTimeThresold", "sleepTimeThresold", "liquidConsumedThresold", "weight", "height", "gender", "age", "bmr", "lat", "lon", "sunrise", "sunset", "uploadRestriction", "isCorrupt"
        };
    }

    /**
     * In-memory form of one DailySession row; natural ordering is by startTimestamp only, so two
     * sessions starting at the same instant compare as equal.
     */
    public static class DailySession implements Serializable, Comparable {

        /**
         * Reads only the time range, calendar day, daily totals, thresholds, body data, location
         * and sun times. sampleId stays null, version and the created, updated, deleted, frozen
         * and local-update stamps stay -1 from the constructor, and recalculate, uploadRestriction
         * and isCorrupt stay 0, so an entity built here does not reflect those columns of the row.
         */
        public static DailySession fromCursorBasic(Cursor cursor) {
            DailySession entity = new DailySession();
            entity.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
            entity.userId = cursor.getLong(cursor.getColumnIndex("userId"));
            entity.startTimestamp = cursor.getLong(cursor.getColumnIndex("startTimestamp"));
            entity.endTimestamp = cursor.getLong(cursor.getColumnIndex("endTimestamp"));
            entity.startTimestampZoneOffset = cursor.getInt(cursor.getColumnIndex("startTimestampZoneOffset"));
            entity.endTimestampZoneOffset = cursor.getInt(cursor.getColumnIndex("endTimestampZoneOffset"));
            entity.calendarDay = cursor.getInt(cursor.getColumnIndex("calendarDay"));
            entity.calendarMonth = cursor.getInt(cursor.getColumnIndex("calendarMonth"));
            entity.calendarYear = cursor.getInt(cursor.getColumnIndex("calendarYear"));
            entity.steps = cursor.getInt(cursor.getColumnIndex("steps"));
            entity.calories = cursor.getInt(cursor.getColumnIndex("calories"));
            entity.distance = cursor.getInt(cursor.getColumnIndex("distance"));
            entity.activeTime = cursor.getInt(cursor.getColumnIndex("activeTime"));
            entity.sleepTime = cursor.getInt(cursor.getColumnIndex("sleepTime"));
            entity.liquidConsumed = cursor.getInt(cursor.getColumnIndex("liquidConsumed"));
            entity.stepsGoalThreshold = cursor.getInt(cursor.getColumnIndex("stepsGoalThresold"));
            entity.caloriesGoalThreshold = cursor.getInt(cursor.getColumnIndex("caloriesGoalThresold"));
            entity.distanceGoalThreshold = cursor.getInt(cursor.getColumnIndex("distanceGoalThresold"));
            entity.activeTimeThreshold = cursor.getInt(cursor.getColumnIndex("activeTimeThresold"));
            entity.sleepTimeThreshold = cursor.getInt(cursor.getColumnIndex("sleepTimeThresold"));
            entity.liquidConsumedThreshold = cursor.getInt(cursor.getColumnIndex("liquidConsumedThresold"));
            entity.weight = cursor.getFloat(cursor.getColumnIndex("weight"));
            entity.height = cursor.getFloat(cursor.getColumnIndex("height"));
            entity.gender = cursor.getInt(cursor.getColumnIndex("gender"));
            entity.age = cursor.getInt(cursor.getColumnIndex("age"));
            entity.bmr = cursor.getFloat(cursor.getColumnIndex("bmr"));
            // The column is REAL and is read as a double, then narrowed to the float field, so it
            // can lose precision.
            entity.latitude = (float) cursor.getDouble(cursor.getColumnIndex("lat"));
            entity.longitude = (float) cursor.getDouble(cursor.getColumnIndex("lon"));
            entity.sunrise = cursor.getLong(cursor.getColumnIndex("sunrise"));
            entity.sunset = cursor.getLong(cursor.getColumnIndex("sunset"));
            return entity;
        }

        /**
         * Reads every column of the row the cursor is positioned on; the cursor must contain all
         * of them, for example by querying with DailySessionTable.columns. fromServer stays false,
         * so passing the result to toContentValues counts as a local change, and the relation,
         * state and record caches stay null until their getters load them.
         */
        public static DailySession fromCursor(Cursor cursor) {
            DailySession entity = new DailySession();
            entity.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
            entity.userId = cursor.getLong(cursor.getColumnIndex("userId"));
            entity.sampleId = cursor.getString(cursor.getColumnIndex("sampleId"));
            entity.version = cursor.getLong(cursor.getColumnIndex("version"));

            entity.createdAt = cursor.getLong(cursor.getColumnIndex("createdAt"));
            entity.updatedAt = cursor.getLong(cursor.getColumnIndex("updatedAt"));
            entity.deletedAt = cursor.getLong(cursor.getColumnIndex("deletedAt"));
            entity.frozenAt = cursor.getLong(cursor.getColumnIndex("frozenAt"));

            entity.updatedAtLocal = cursor.getLong(cursor.getColumnIndex("updatedAtLocal"));
            // Stored as an integer flag: fromResource writes 1 or 0 and the column default is 1.
            entity.recalculate = cursor.getInt(cursor.getColumnIndex("recalculate"));

            entity.startTimestamp = cursor.getLong(cursor.getColumnIndex("startTimestamp"));
            entity.endTimestamp = cursor.getLong(cursor.getColumnIndex("endTimestamp"));
            entity.startTimestampZoneOffset = cursor.getInt(cursor.getColumnIndex("startTimestampZoneOffset"));
            entity.endTimestampZoneOffset = cursor.getInt(cursor.getColumnIndex("endTimestampZoneOffset"));
            entity.calendarDay = cursor.getInt(cursor.getColumnIndex("calendarDay"));
            entity.calendarMonth = cursor.getInt(cursor.getColumnIndex("calendarMonth"));
            entity.calendarYear = cursor.getInt(cursor.getColumnIndex("calendarYear"));

            entity.steps = cursor.getInt(cursor.getColumnIndex("steps"));
            entity.calories = cursor.getInt(cursor.getColumnIndex("calories"));
            entity.distance = cursor.getInt(cursor.getColumnIndex("distance"));
            entity.activeTime = cursor.getInt(cursor.getColumnIndex("activeTime"));
            entity.sleepTime = cursor.getInt(cursor.getColumnIndex("sleepTime"));
            entity.liquidConsumed = cursor.getInt(cursor.getColumnIndex("liquidConsumed"));

            entity.stepsGoalThreshold = cursor.getInt(cursor.getColumnIndex("stepsGoalThresold"));
            entity.caloriesGoalThreshold = cursor.getInt(cursor.getColumnIndex("caloriesGoalThresold"));
            entity.distanceGoalThreshold = cursor.getInt(cursor.getColumnIndex("distanceGoalThresold"));
            entity.activeTimeThreshold = cursor.getInt(cursor.getColumnIndex("activeTimeThresold"));
            entity.sleepTimeThreshold = cursor.getInt(cursor.getColumnIndex("sleepTimeThresold"));
            entity.liquidConsumedThreshold = cursor.getInt(cursor.getColumnIndex("liquidConsumedThresold"));

            entity.weight = cursor.getFloat(cursor.getColumnIndex("weight"));
            entity.height = cursor.getFloat(cursor.getColumnIndex("height"));
            entity.gender = cursor.getInt(cursor.getColumnIndex("gender"));
            entity.age = cursor.getInt(cursor.getColumnIndex("age"));
            entity.bmr = cursor.getFloat(cursor.getColumnIndex("bmr"));

            entity.latitude = (float) cursor.getDouble(cursor.getColumnIndex("lat"));
            entity.longitude = (float) cursor.getDouble(cursor.getColumnIndex("lon"));
            entity.sunrise = cursor.getLong(cursor.getColumnIndex("sunrise"));
            entity.sunset = cursor.getLong(cursor.getColumnIndex("sunset"));

            entity.uploadRestriction = cursor.getInt(cursor.getColumnIndex("uploadRestriction"));
            entity.isCorrupt = cursor.getInt(cursor.getColumnIndex("isCorrupt"));
            return entity;
        }

        /**
         * Boxed so that null means no row id is known; both ContentValues builders then leave _id
         * out. save fills it with the id returned by the insert.
         */
        public Long rowId;
        public long userId;
        public String sampleId;
        /**
         * -1 until read from a row or the server; toContentValues turns -1 into 1 on the first
         * local write.
         */
        private long version;
        public long createdAt;
        public long updatedAt;
        public long deletedAt;
        public long frozenAt;
        /**
         * -1 means no local write has been recorded; toContentValues only increments version while
         * this is -1 and then sets it to the current time.
         */
        private long updatedAtLocal;
        public int recalculate;
        public long startTimestamp;
        public long endTimestamp;
        /**
         * Zone offsets are used as milliseconds: isEndOfDay subtracts the end offset from a UTC
         * instant and getDayLengthMillis subtracts them from a day length in milliseconds.
         */
        public int startTimestampZoneOffset;
        public int endTimestampZoneOffset;
        /**
         * Month is 1-based, as isEndOfDay subtracts 1 before setting Calendar.MONTH.
         */
        public int calendarDay;
        public int calendarMonth;
        public int calendarYear;
        public int steps;
        public int calories;
        public int distance;
        /**
         * activeTime and sleepTime, and their thresholds, are kept in whole minutes; fromResource
         * divides the server milliseconds by MINUTE_IN_MILLIS and toResource multiplies back.
         */
        public int activeTime;
        public int sleepTime;
        public int liquidConsumed;
        public int stepsGoalThreshold;
        public int caloriesGoalThreshold;
        public int distanceGoalThreshold;
        public int activeTimeThreshold;
        public int sleepTimeThreshold;
        /**
         * fromResource always sets this to 0 and toResource never sends it, so only local code
         * gives it another value.
         */
        public int liquidConsumedThreshold;
        public float weight;
        /**
         * Height in metres; the server value is in centimetres.
         */
        public float height;
        /**
         * toResource sends "m" when this is 1 and "f" otherwise; fromResource stores
         * AppConstants.MALE_TYPE or FEMALE_TYPE.
         */
        public int gender;
        public int age;
        public float bmr;
        public float latitude;
        public float longitude;
        /**
         * Not exchanged with the server: fromResource sets both to 0 and toResource leaves them
         * out.
         */
        public long sunrise;
        public long sunset;
        /**
         * Local-only flags: written by toContentValues but not by toContentValuesWithoutSync,
         * never sent by toResource, and reset to 0 by fromResource.
         */
        public int uploadRestriction;
        public int isCorrupt;

        // loaded lazily from the sample store
        public List<TraceVersion> records;
        /**
         * fromResource fills this and relations straight from the resource, so their getters then
         * return them without a database read.
         */
        public List<DailyValueCalculationStateEntity> dailyValueStates;
        public Map<RelationshipType, RelationshipEntity> relations;
        /**
         * Set only by fromResource; when true, toContentValues stores version and updatedAtLocal
         * exactly as they are instead of stamping a local change.
         */
        private boolean fromServer;

        /**
         * Starts every stamp at -1 so an entity built in code is treated as never synced:
         * toResource sends null for the timestamps and the first toContentValues assigns version
         * 1.
         */
        public DailySession() {
            fromServer = false;
            version = -1;
            updatedAtLocal = -1;
            createdAt = -1;
            updatedAt = -1;
            deletedAt = -1;
            frozenAt = -1;
        }

        /**
         * Casts the argument, so comparing with a non-DailySession throws ClassCastException; a
         * null argument reaches compareStartTime, which ranks this session after it.
         */
        @Override
        public int compareTo(Object o) {
            DailySession otherSession = (DailySession) o;
            return compareStartTime(otherSession);
        }

        /**
         * Writes only the time range, calendar day, totals, thresholds, body data, location and
         * sun times. Because sampleId, version, the sync stamps, recalculate, uploadRestriction
         * and isCorrupt are absent, an update with these values leaves those columns as they are,
         * and unlike toContentValues this method changes no field of the entity.
         */
        public ContentValues toContentValuesWithoutSync() {
            ContentValues values = new ContentValues();
            if (rowId != null) {
                values.put("_id", rowId);
            }
            values.put("userId", userId);

            values.put("startTimestamp", startTimestamp);
            values.put("endTimestamp", endTimestamp);
            values.put("startTimestampZoneOffset", startTimestampZoneOffset);
            values.put("endTimestampZoneOffset", endTimestampZoneOffset);
            values.put("calendarDay", calendarDay);
            values.put("calendarMonth", calendarMonth);
            values.put("calendarYear", calendarYear);

            values.put("steps", steps);
            values.put("calories", calories);
            values.put("distance", distance);
            values.put("activeTime", activeTime);
            values.put("sleepTime", sleepTime);
            values.put("liquidConsumed", liquidConsumed);

            values.put("stepsGoalThresold", stepsGoalThreshold);
            values.put("caloriesGoalThresold", caloriesGoalThreshold);
            values.put("distanceGoalThresold", distanceGoalThreshold);
            values.put("activeTimeThresold", activeTimeThreshold);
            values.put("sleepTimeThresold", sleepTimeThreshold);
            values.put("liquidConsumedThresold", liquidConsumedThreshold);

            values.put("weight", weight);
            values.put("height", height);
            values.put("gender", gender);
            values.put("age", age);
            values.put("bmr", bmr);

            values.put("lat", latitude);
            values.put("lon", longitude);
            values.put("sunrise", sunrise);
            values.put("sunset", sunset);
            return values;
        }

        /**
         * Writes every column and, for locally made sessions, changes the entity itself by
         * updating version and updatedAtLocal, so the values returned differ from the fields read
         * before the call.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            if (rowId != null) {
                values.put("_id", rowId);
            }
            values.put("userId", userId);

            values.put("startTimestamp", startTimestamp);
            values.put("endTimestamp", endTimestamp);
            values.put("startTimestampZoneOffset", startTimestampZoneOffset);
            values.put("endTimestampZoneOffset", endTimestampZoneOffset);
            values.put("calendarDay", calendarDay);
            values.put("calendarMonth", calendarMonth);
            values.put("calendarYear", calendarYear);

            values.put("sampleId", sampleId);
            // local changes update version and local timestamp; server data is stored as is
            if (!fromServer) {
                // Traced: a new session (version -1, updatedAtLocal -1) gets version 1; one read
                // from a row with version 3 and updatedAtLocal -1 gets version 4; a second call on
                // the same object finds updatedAtLocal already set and keeps the version.
                if (updatedAtLocal == -1) {
                    if (version == -1) {
                        version = 1;
                    } else {
                        version = version + 1;
                    }
                }
                // Refreshed on every local call, even when the version was not incremented.
                updatedAtLocal = DataUtils.getCurrentTimeMillis();
            }
            values.put("version", version);
            values.put("updatedAtLocal", updatedAtLocal);
            values.put("createdAt", createdAt);
            values.put("updatedAt", updatedAt);
            values.put("deletedAt", deletedAt);
            values.put("frozenAt", frozenAt);

            values.put("recalculate", recalculate);

            values.put("steps", steps);
            values.put("calories", calories);
            values.put("distance", distance);
            values.put("activeTime", activeTime);
            values.put("sleepTime", sleepTime);
            values.put("liquidConsumed", liquidConsumed);

            values.put("stepsGoalThresold", stepsGoalThreshold);
            values.put("caloriesGoalThresold", caloriesGoalThreshold);
            values.put("distanceGoalThresold", distanceGoalThreshold);
            values.put("activeTimeThresold", activeTimeThreshold);
            values.put("sleepTimeThresold", sleepTimeThreshold);
            values.put("liquidConsumedThresold", liquidConsumedThreshold);

            values.put("weight", weight);
            values.put("height", height);
            values.put("gender", gender);
            values.put("age", age);
            values.put("bmr", bmr);

            values.put("lat", latitude);
            values.put("lon", longitude);
            values.put("sunrise", sunrise);
            values.put("sunset", sunset);

            values.put("uploadRestriction", uploadRestriction);
            values.put("isCorrupt", isCorrupt);


            return values;
        }

        @Override
        @SuppressLint("DefaultLocale")
        public String toString() {
            // Prints both ends as GMT instants; the stored zone offsets are ignored.
            return String.format(Locale.US, "From: %s - To: %s",
                    new Date(startTimestamp).toGMTString(),
                    new Date(endTimestamp).toGMTString());
        }

        /**
         * Uses strict comparisons, so exactly at the start or end instant this returns false,
         * whereas containsTimestamp includes both ends.
         */
        public boolean isCurrent() {
            long curTime = Calendar.getInstance().getTimeInMillis();
            return (startTimestamp < curTime && endTimestamp > curTime);
        }

        public boolean containsTimestamp(long timestamp) {
            return startTimestamp <= timestamp && timestamp <= endTimestamp;
        }

        /**
         * Returns true when the range start lies inside the session, the range end lies inside it,
         * or the range covers it whole; all bounds are inclusive. With a session from 100 to 200:
         * 200–300 overlaps because 200 equals the end, 50–250 matches the third case, and 0–99
         * does not overlap.
         */
        public boolean overlaps(long fromTimestamp, long toTimestamp) {
            if (fromTimestamp >= startTimestamp && fromTimestamp <= endTimestamp) {
                return true;
            }
            if (toTimestamp >= startTimestamp && toTimestamp <= endTimestamp) {
                return true;
            }
            if (fromTimestamp <= startTimestamp && toTimestamp >= endTimestamp) {
                return true;
            }
            return false;
        }

        /**
         * Computes how long this local day is in milliseconds. It puts the start offset first and
         * the end offset last around the cached offsets in between, then sums the steps between
         * neighbours. The sum reduces to end offset minus start offset, e.g. start 3600000 and end
         * 7200000 give 86400000 - 3600000 = 82800000, a 23-hour day. The list from
         * getOffsetsBetween is modified in place, so it must support add.
         */
        public long getDayLengthMillis(Context context) {
            TimeZoneCache timeZoneCache = TimeZoneCache.getInstance(context);
            List<Integer> offsets = timeZoneCache.getOffsetsBetween(startTimestamp, endTimestamp);
            offsets.add(0, startTimestampZoneOffset);
            offsets.add(endTimestampZoneOffset);

            long dstDeltaMillis = 0;
            // Skips index 0, which has no predecessor; iterating from the end does not change the
            // sum, and each intermediate offset is added once and subtracted once.
            for (int i = offsets.size() - 1; i >= 0; i--) {
                if (i > 0) {
                    dstDeltaMillis += offsets.get(i) - offsets.get(i - 1);
                }
            }

            return DateUtils.DAY_IN_MILLIS - (dstDeltaMillis);
        }

        /**
         * Checks whether the session ends exactly at 23:59:59.000 local time on its calendar day.
         * The calendar uses a zero-offset zone, so the fields give that wall-clock time as if it
         * were UTC, and subtracting the end offset turns it into the real instant.
         */
        public boolean isEndOfDay() {
            Calendar dayEndCalendar = new GregorianCalendar(new SimpleTimeZone(0, ""));
            dayEndCalendar.set(Calendar.YEAR, calendarYear);
            dayEndCalendar.set(Calendar.MONTH, calendarMonth - 1);
            dayEndCalendar.set(Calendar.DAY_OF_MONTH, calendarDay);
            dayEndCalendar.set(Calendar.HOUR_OF_DAY, 23);
            dayEndCalendar.set(Calendar.MINUTE, 59);
            dayEndCalendar.set(Calendar.SECOND, 59);
            dayEndCalendar.set(Calendar.MILLISECOND, 0);

            // With an end offset of 3600000 the expected end is 22:59:59.000 UTC; any other
            // millisecond value, such as .999, makes the check false.
            long endOfDayTimeUtc = dayEndCalendar.getTimeInMillis() - endTimestampZoneOffset;
            return endTimestamp == endOfDayTimeUtc;
        }

        /**
         * Builds a session from a server resource, or returns null when the resource type is not
         * DAILY_SESSION. Missing counts, times and body values become 0 and version becomes 0, but
         * missing updatedAt, deletedAt and frozenAt become -1, the local unset marker. userId has
         * no default, so the attribute must be present.
         */
        public static DailySession fromResource(Resource<?> resource) {
            SampleType type = SampleType.parse(resource);
            if (type != SampleType.DAILY_SESSION) {
                return null;
            }
            DailySession session = new DailySession();
            // Marks the entity so toContentValues keeps the server version and leaves
            // updatedAtLocal at -1.
            session.fromServer = true;

            // The type check above ensures these attributes are the daily-session kind before the
            // cast.
            DailySessionAttributes attr = (DailySessionAttributes) resource.getAttributes();

            session.userId = attr.getUserId().intValue();
            session.sampleId = resource.getId();
            session.version = DataUtils.orDefault(attr.getVersion(), 0L);
            session.createdAt = DataUtils.orDefault(attr.getCreatedAt(), 0L);
            // Null maps to -1, mirroring toResource, which sends -1 as null.
            session.updatedAt = (attr.getUpdatedAt() == null) ? -1 : attr.getUpdatedAt();
            session.deletedAt = (attr.getDeletedAt() == null) ? -1 : attr.getDeletedAt();
            session.frozenAt = (attr.getFrozenAt() == null) ? -1 : attr.getFrozenAt();

            session.recalculate = attr.recalculate() ? 1 : 0;

            session.startTimestamp = DataUtils.orDefault(attr.getStartTime(), 0L);
            session.startTimestampZoneOffset = DataUtils.orDefault(attr.getStartTimeTimezoneOffset(), 0);
            session.endTimestamp = DataUtils.orDefault(attr.getEndTime(), 0L);
            session.endTimestampZoneOffset = DataUtils.orDefault(attr.getEndTimeTimezoneOffset(), 0);
            session.calendarDay = DataUtils.orDefault(attr.getCalendarDay(), 0);
            session.calendarMonth = DataUtils.orDefault(attr.getCalendarMonth(), 0);
            session.calendarYear = DataUtils.orDefault(attr.getCalendarYear(), 0);

            session.steps = DataUtils.orDefault(attr.getSteps(), 0);
            session.calories = DataUtils.orDefault(attr.getCalories(), 0);
            session.distance = DataUtils.orDefault(attr.getDistance(), 0);
            // Milliseconds are truncated to whole minutes: 5400000 becomes 90, and 119999 becomes
            // 1.
            session.activeTime = (int) (DataUtils.orDefault(attr.getActiveTime(), 0L) / DateUtils.MINUTE_IN_MILLIS);
            session.sleepTime = (int) (DataUtils.orDefault(attr.getSleepTime(), 0L) / DateUtils.MINUTE_IN_MILLIS);
            session.liquidConsumed = DataUtils.orDefault(attr.getLiquidDrunken(), 0);

            session.stepsGoalThreshold = DataUtils.orDefault(attr.getStepsGoalThreshold(), 0);
            session.caloriesGoalThreshold = DataUtils.orDefault(attr.getCaloriesGoalThreshold(), 0);
            session.distanceGoalThreshold = DataUtils.orDefault(attr.getDistanceGoalThreshold(), 0);
            session.activeTimeThreshold = (int) (DataUtils.orDefault(attr.getActiveTimeThreshold(), 0L) / DateUtils.MINUTE_IN_MILLIS);
            session.sleepTimeThreshold = (int) (DataUtils.orDefault(attr.getSleepTimeThreshold(), 0L) / DateUtils.MINUTE_IN_MILLIS);
            // The server attributes are not read for this threshold; it is always reset to 0.
            session.liquidConsumedThreshold = 0;

            session.weight = DataUtils.orDefault(attr.getWeight(), 0f);
            // E.g. a height of 180 becomes 1.8.
            session.height = DataUtils.orDefault(attr.getHeight(), 0) * 0.01f; // cm => m
            // Compares from the constant side, so a null or unrecognised gender string becomes
            // FEMALE_TYPE.
            session.gender = (AppConstants.MALE_CODE.equalsIgnoreCase(attr.getGender())) ? AppConstants.MALE_TYPE : AppConstants.FEMALE_TYPE;
            session.bmr = DataUtils.orDefault(attr.getBmr(), 0);
            session.age = DataUtils.orDefault(attr.getAge(), 0);

            session.latitude = DataUtils.orDefault(attr.getLatitude(), 0f);
            session.longitude = DataUtils.orDefault(attr.getLongitude(), 0f);
            // Sun times and both local flags are reset because the server does not carry them.
            session.sunrise = 0;
            session.sunset = 0;

            session.uploadRestriction = 0;
            session.isCorrupt = 0;

            // Filling relations here means getRelations will not query the database for this
            // instance.
            Map<RelationshipType, RelationshipEntity> relations = RelationshipEntity.fromRelationships(resource.getRelationships(), SampleType.DAILY_SESSION);
            session.relations = relations;

            // States are built under the resource id, which is also stored as sampleId.
            List<DailyValueCalculationStateEntity> states = DailyValueCalculationStateEntity.fromStates(resource.getId(), attr.getDailyValueCalculationState());
            session.dailyValueStates = states;

            return session;
        }

        /**
         * Builds the server form of this session. The Context is needed because relations and
         * calculation states are loaded from the database when not already cached. version is sent
         * as stored and is not incremented here, and -1 stamps, zero thresholds and minute values
         * are converted back to the server's null and millisecond conventions.
         */
        public Resource<SampleAttributes> toResource(Context context) {
            Resource<SampleAttributes> resource = new Resource<>();
            resource.setId(sampleId);
            resource.setType(SampleType.DAILY_SESSION.asString());

            DailySessionAttributes attr = new DailySessionAttributes();
            resource.setAttributes(attr);

            attr.setVersion(version);

            // -1 stamps are sent as null, the reverse of fromResource.
            attr.setCreatedAt((createdAt == -1) ? null : createdAt);
            attr.setUpdatedAt((updatedAt == -1) ? null : updatedAt);
            attr.setDeletedAt((deletedAt == -1) ? null : deletedAt);
            attr.setFrozenAt((frozenAt == -1) ? null : frozenAt);

            attr.setUserId((int) userId);

            // Ensures the resource always has a SAMPLES relationship with a non-null, possibly
            // empty, data list, even when the stored relations have none.
            Relationships relationships = RelationshipEntity.toRelationships(getRelations(context), context);
            Map<String, Relationship> relationsMap = relationships.getRelationship();
            String samplesKey = RelationshipType.SAMPLES.getJsonKey();
            if (relationsMap.get(samplesKey) == null) {
                relationsMap.put(samplesKey, RelationshipType.SAMPLES.toRelationship());
            }
            if (relationsMap.get(samplesKey).getData() == null) {
                relationsMap.get(samplesKey).setData(new LinkedList<>());
            }
            resource.setRelationships(relationships);

            attr.setDailyValueCalculationState(DailyValueCalculationStateEntity.toStates(getDailyValueStates(context)));

            attr.setStartTime(startTimestamp);
            attr.setStartTimeTimezoneOffset(startTimestampZoneOffset);
            attr.setEndTime(endTimestamp);
            attr.setEndTimeTimezoneOffset(endTimestampZoneOffset);
            attr.setCalendarDay(calendarDay);
            attr.setCalendarMonth(calendarMonth);
            attr.setCalendarYear(calendarYear);

            // Only 1 maps to "m"; every other code, including 0, is sent as "f".
            attr.setGender((gender == 1) ? "m" : "f");
            attr.setAge(age);
            // Truncates: 1.755 m becomes 175 cm.
            attr.setHeight((int) (height * 100)); // [m] => [cm]
            attr.setWeight(weight);
            // BMR is truncated to a whole number.
            attr.setBmr((int) bmr);
            attr.setLatitude(latitude);
            attr.setLongitude(longitude);
            // Step length is always sent as 80, independent of the stored height or any field of
            // this session.
            attr.setStepLength(80);

            attr.setSteps(steps);
            attr.setCalories(calories);
            attr.setDistance(distance);
            // Minutes back to milliseconds, e.g. 90 becomes 5400000; the long constant makes the
            // product long.
            attr.setSleepTime(sleepTime * DateUtils.MINUTE_IN_MILLIS);
            attr.setActiveTime(activeTime * DateUtils.MINUTE_IN_MILLIS);
            attr.setLiquidDrunken(liquidConsumed);

            // A zero threshold is sent as null, and fromResource turns null back into 0, so 0
            // survives a round trip. No liquid threshold is sent.
            attr.setStepsGoalThreshold((stepsGoalThreshold == 0) ? null : stepsGoalThreshold);
            attr.setCaloriesGoalThreshold((caloriesGoalThreshold == 0) ? null : caloriesGoalThreshold);
            attr.setDistanceGoalThreshold((distanceGoalThreshold == 0) ? null : distanceGoalThreshold);
            attr.setActiveTimeThreshold((activeTimeThreshold == 0) ? null : activeTimeThreshold * DateUtils.MINUTE_IN_MILLIS);
            attr.setSleepTimeThreshold((sleepTimeThreshold == 0) ? null : sleepTimeThreshold * DateUtils.MINUTE_IN_MILLIS);

            return resource;
        }

        /**
         * Queries the database only while relations is null and keeps the result, so later
         * database changes are not seen until the field is reset to null; a null result leads to a
         * new query on the next call.
         */
        public Map<RelationshipType, RelationshipEntity> getRelations(Context context) {
            if (relations == null) {
                relations = SampleDatabase.getInstance(context).getRelationships(sampleId, SampleType.DAILY_SESSION);
            }
            return relations;
        }

        /**
         * Same lazy, cached loading as getRelations, keyed by sampleId.
         */
        public List<DailyValueCalculationStateEntity> getDailyValueStates(Context context) {
            if (dailyValueStates == null) {
                dailyValueStates = SampleDatabase.getInstance(context).getDailyValueCalculationStates(sampleId);
            }
            return dailyValueStates;
        }

        /**
         * Same lazy, cached loading for trace versions, keyed by sampleId.
         */
        public List<TraceVersion> getRecords(Context context) {
            if (records == null) {
                records = SampleDatabase.getInstance(context).getTraceVersions(sampleId);
            }
            return records;
        }

        public boolean isFromServer() {
            return fromServer;
        }

        /**
         * Orders by start instant alone; a null other session ranks below this one, so the method
         * returns 1.
         */
        public int compareStartTime(DailySession otherSession) {
            if (otherSession == null) {
                return 1;
            }
            if (startTimestamp > otherSession.startTimestamp) {
                return 1;
            } else if (startTimestamp == otherSession.startTimestamp) {
                return 0;
            } else {
                return -1;
            }
        }

        /**
         * Inserts through SampleDatabase and keeps the returned id in rowId so later ContentValues
         * include _id.
         */
        public long save(Context context) {
            rowId = SampleDatabase.getInstance(context).insertDailySession(this);
            return rowId;
        }

        /**
         * Deletes by sampleId through the content provider, not by rowId, and returns the number
         * of rows removed, at most one given the unique sampleId index. rowId on this object is
         * left unchanged.
         */
        public int delete(Context context) {
            return context.getContentResolver().delete(SampleFacade.CONTENT_URI_DAILY_SESSION, "sampleId=?", new String[]{sampleId});
        }

        /**
         * Hands the whole list to SampleDatabase in one call.
         */
        public static void saveAll(Context context, List<DailySession> dailySessions) {
            SampleDatabase.getInstance(context).updateDailySessions(dailySessions);
        }

        public static DailySession findBySampleId(Context context, String sampleId) {
            return SampleDatabase.getInstance(context).getDailySession(sampleId);
        }

        /**
         * Month is 1-based, as elsewhere in this class; the unique per-user, per-day index means
         * at most one row can match.
         */
        public static DailySession findByDate(Context context, long userId, int calendarYear, int calendarMonth, int calendarDay) {
            return SampleDatabase.getInstance(context).getDailySessionForDate(userId, calendarYear, calendarMonth, calendarDay);
        }
    }

    /**
     * Maps a session type code to its daily value column: 0 steps, 1 distance, 2 calories, 3
     * activeTime, 5 sleepTime. Code 4 and any other value return null, so callers must handle
     * null; liquidConsumed has no code.
     */
    public static String getColumnName(int sessionType) {
        switch (sessionType) {
            case 0:
                return "steps";
            case 1:
                return "distance";
            case 2:
                return "calories";
            case 3:
                return "activeTime";
            case 5:
                return "sleepTime";
            default:
                return null;
        }
    }

    /**
     * Threshold counterpart of getColumnName using the same codes, so the two results for a code
     * always refer to the same measure, e.g. 3 gives activeTime and activeTimeThresold; unmapped
     * codes return null.
     */
    public static String getThresholdColumnName(int sessionType) {
        switch (sessionType) {
            case 0:
                return "stepsGoalThresold";
            case 1:
                return "distanceGoalThresold";
            case 2:
                return "caloriesGoalThresold";
            case 3:
                return "activeTimeThresold";
            case 5:
                return "sleepTimeThresold";
            default:
                return null;
        }
    }
}
