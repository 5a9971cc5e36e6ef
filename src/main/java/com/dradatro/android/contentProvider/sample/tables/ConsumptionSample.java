/*
 * Maps consumption samples between three forms: a database row (Table gives the schema and the
 * sampleId index), the in-memory Row with its field defaults, and the network Resource carrying
 * ConsumptionAttributes. A Row is built by fromCursor or fromResource, written back through
 * toContentValues and sent through toResource; the last two carry different sets of fields.
 * Relationships reach a Row either from the resource or lazily from SampleDatabase through
 * getRelationships.
 */
package com.dradatro.android.contentProvider.sample.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.consumptionsample.ConsumptionAttributes;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.core.RelationshipSchema;
import app.core.TableBuilder;
import o.SampleDatabase;

/**
 * The ConsumptionSample table: one row per consumption (for example a drink), linked through a
 * CONSUMABLE relationship to the serving it consumed. Rows take part in the sample sync like the
 * other sample tables.
 */
public class ConsumptionSample
{
    public static final String TABLE = "ConsumptionSample";

    /**
     * These names are shared by the schema, the cursor reads and the ContentValues, so renaming
     * one changes all three.
     */
    public static class Columns
    {
        public static final String ID = "_id";
        public static final String USER_ID = "userId";
        public static final String SAMPLE_ID = "sampleId";
        public static final String VERSION = "version";
        public static final String CREATED_AT = "createdAt";
        public static final String UPDATED_AT = "updatedAt";
        public static final String DELETED_AT = "deletedAt";
        public static final String UPDATED_AT_LOCAL = "updatedAtLocal";
        public static final String START_TIMESTAMP = "startTimestamp";
        public static final String START_TIMESTAMP_ZONE_OFFSET = "startTimestampZoneOffset";
        public static final String UPLOAD_RESTRICTION = "uploadRestriction";
        public static final String IS_CORRUPT = "isCorrupt";

        /**
         * Lists all twelve columns in declaration order, which makes it a full projection for
         * fromCursor.
         */
        public static final String[] COLUMNS = new String[]{ID, USER_ID, SAMPLE_ID, VERSION, CREATED_AT, UPDATED_AT, DELETED_AT,
                UPDATED_AT_LOCAL, START_TIMESTAMP, START_TIMESTAMP_ZONE_OFFSET, UPLOAD_RESTRICTION, IS_CORRUPT};
    }

    public static class Table
    {
        /**
         * Builds the CREATE TABLE statement with TableBuilder: INTEGER for the id, user, version,
         * times and flags, TEXT for sampleId, and NUMERIC for the start timestamp and its zone
         * offset.
         */
        public static String createTable()
        {
            // In the timestamp columns, -1 means unset; toResource turns it back into null.
            return new TableBuilder(TABLE)
                    .addColumnFull(Columns.ID, "INTEGER", true, true, null)
                    .addColumnWithDefault(Columns.USER_ID, "INTEGER", "-1")
                    .addColumn(Columns.SAMPLE_ID, "TEXT")
                    .addColumn(Columns.VERSION, "INTEGER")
                    .addColumn(Columns.CREATED_AT, "INTEGER")
                    .addColumnWithDefault(Columns.UPDATED_AT, "INTEGER", "-1")
                    .addColumnWithDefault(Columns.DELETED_AT, "INTEGER", "-1")
                    .addColumnWithDefault(Columns.UPDATED_AT_LOCAL, "INTEGER", "-1")
                    .addColumn(Columns.START_TIMESTAMP, "NUMERIC")
                    .addColumn(Columns.START_TIMESTAMP_ZONE_OFFSET, "NUMERIC")
                    .addColumnWithDefault(Columns.UPLOAD_RESTRICTION, "INTEGER", "0")
                    .addColumnWithDefault(Columns.IS_CORRUPT, "INTEGER", "0")
                    .build();
        }

        /**
         * IF NOT EXISTS lets the statement run again without error, and the unique index makes an
         * insert with an already stored sampleId fail.
         */
        public static List<String> createIndexes()
        {
            // One row per sampleId.
            return Collections.singletonList(
                    String.format(Locale.US, "CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", "ConsumptionSample_1", TABLE, Columns.SAMPLE_ID));
        }
    }

    /**
     * In-memory form of one row. The field defaults mirror the column defaults (-1 for the user
     * and the times, 0 for the two flags), and id is null unless it was read by fromCursor or set
     * by the caller.
     */
    public static class Row
    {
        public Long id;
        public long userId = -1;
        public String sampleId;
        /**
         * Defaults to -1 here, while fromResource uses 0 when the resource has no version.
         */
        public long version = -1;
        public long createdAt = -1;
        public long updatedAt = -1;
        public long deletedAt = -1;
        public long updatedAtLocal = -1;
        public long startTimestamp;
        public int startTimestampZoneOffset;
        public int uploadRestriction = 0;
        public int isCorrupt = 0;
        /**
         * Set by fromResource; otherwise loaded on first use by getRelationships.
         */
        public Map<RelationshipType, RelationshipSchema.RelationshipEntity> relationships;

        /**
         * Reads every column by name, so the cursor must contain all of COLUMNS; getColumnIndex
         * gives -1 for a column that is not there.
         */
        public static Row fromCursor(final Cursor c, final Context context)
        {
            final Row row = new Row();
            row.id = c.getLong(c.getColumnIndex(Columns.ID));
            row.userId = c.getLong(c.getColumnIndex(Columns.USER_ID));
            row.sampleId = c.getString(c.getColumnIndex(Columns.SAMPLE_ID));
            row.version = c.getLong(c.getColumnIndex(Columns.VERSION));
            row.createdAt = c.getLong(c.getColumnIndex(Columns.CREATED_AT));
            row.updatedAt = c.getLong(c.getColumnIndex(Columns.UPDATED_AT));
            row.deletedAt = c.getLong(c.getColumnIndex(Columns.DELETED_AT));
            row.updatedAtLocal = c.getLong(c.getColumnIndex(Columns.UPDATED_AT_LOCAL));
            row.startTimestamp = c.getLong(c.getColumnIndex(Columns.START_TIMESTAMP));
            row.startTimestampZoneOffset = c.getInt(c.getColumnIndex(Columns.START_TIMESTAMP_ZONE_OFFSET));
            row.uploadRestriction = c.getInt(c.getColumnIndex(Columns.UPLOAD_RESTRICTION));
            row.isCorrupt = c.getInt(c.getColumnIndex(Columns.IS_CORRUPT));
            // Only live rows (deletedAt -1) load their relationships here, at one database lookup
            // per row; for a deleted row, relationships stays null until getRelationships is
            // called.
            if(row.deletedAt == -1)
            {
                row.getRelationships(context);
            }
            return row;
        }

        /**
         * @return the row of a consumption resource, or null for a resource of another type
         */
        public static Row fromResource(final Resource<?> resource)
        {
            // The type check comes first, so the cast below runs only on consumption resources.
            if(SampleType.parse(resource) != SampleType.CONSUMPTION_SAMPLE)
            {
                return null;
            }
            final ConsumptionAttributes attributes = (ConsumptionAttributes) resource.getAttributes();
            final Row row = new Row();
            row.sampleId = resource.getId();
            // Null attributes fall back to defaults: the user id and times to -1, and the version,
            // start time and offset to 0. For example, attributes holding only a start time of
            // 1000 give version 0, createdAt -1 and startTimestamp 1000.
            row.userId = attributes.getUserId() == null ? -1 : attributes.getUserId().longValue();
            row.version = attributes.getVersion() == null ? 0 : attributes.getVersion().longValue();
            row.createdAt = attributes.getCreatedAt() == null ? -1 : attributes.getCreatedAt().longValue();
            row.updatedAt = attributes.getUpdatedAt() == null ? -1 : attributes.getUpdatedAt().longValue();
            row.deletedAt = attributes.getDeletedAt() == null ? -1 : attributes.getDeletedAt().longValue();
            row.startTimestamp = attributes.getStartTime() == null ? 0 : attributes.getStartTime().longValue();
            row.startTimestampZoneOffset = attributes.getStartTimeTimezoneOffset() == null ? 0 : attributes.getStartTimeTimezoneOffset().intValue();
            // A row from the server is in sync: it is not uploaded again until changed locally.
            row.updatedAtLocal = -1;
            // Relationships are set from the resource here, so a later getRelationships returns
            // them without a database lookup.
            row.relationships = RelationshipSchema.RelationshipEntity.fromRelationships(resource.getRelationships(), SampleType.CONSUMPTION_SAMPLE);
            return row;
        }

        /**
         * _id is put only when id is set, so a row from fromResource carries no _id. All other
         * columns are always written, -1 and 0 included; a live row, for example, writes deletedAt
         * -1.
         */
        public ContentValues toContentValues()
        {
            final ContentValues values = new ContentValues();
            if(id != null)
            {
                values.put(Columns.ID, id);
            }
            values.put(Columns.USER_ID, userId);
            values.put(Columns.SAMPLE_ID, sampleId);
            values.put(Columns.VERSION, version);
            values.put(Columns.CREATED_AT, createdAt);
            values.put(Columns.UPDATED_AT, updatedAt);
            values.put(Columns.DELETED_AT, deletedAt);
            values.put(Columns.UPDATED_AT_LOCAL, updatedAtLocal);
            values.put(Columns.START_TIMESTAMP, startTimestamp);
            values.put(Columns.START_TIMESTAMP_ZONE_OFFSET, startTimestampZoneOffset);
            values.put(Columns.UPLOAD_RESTRICTION, uploadRestriction);
            values.put(Columns.IS_CORRUPT, isCorrupt);
            return values;
        }

        /**
         * Builds the upload resource; updatedAtLocal, uploadRestriction and isCorrupt stay local
         * and are not sent.
         */
        public Resource<SampleAttributes> toResource(final Context context)
        {
            final Resource<SampleAttributes> resource = new Resource<SampleAttributes>();
            resource.setId(sampleId);
            resource.setType(SampleType.CONSUMPTION_SAMPLE.asString());
            final ConsumptionAttributes attributes = new ConsumptionAttributes();
            resource.setAttributes(attributes);
            attributes.setVersion(version);
            // userId is cast to int and sent as it is, so an unset -1 goes out as -1, not as null.
            attributes.setUserId((int) userId);
            attributes.setStartTime(startTimestamp);
            attributes.setStartTimeTimezoneOffset(startTimestampZoneOffset);
            // -1 is sent as null.
            attributes.setCreatedAt(createdAt == -1 ? null : Long.valueOf(createdAt));
            attributes.setUpdatedAt(updatedAt == -1 ? null : Long.valueOf(updatedAt));
            attributes.setDeletedAt(deletedAt == -1 ? null : Long.valueOf(deletedAt));
            // This may query SampleDatabase if the relationships were not loaded yet.
            resource.setRelationships(RelationshipSchema.RelationshipEntity.toRelationships(getRelationships(context), context));
            return resource;
        }

        /**
         * Caches the first lookup in relationships; if that lookup gives null, the next call
         * queries again.
         */
        public Map<RelationshipType, RelationshipSchema.RelationshipEntity> getRelationships(final Context context)
        {
            if(relationships == null)
            {
                relationships = SampleDatabase.getInstance(context).getRelationships(sampleId, SampleType.CONSUMPTION_SAMPLE);
            }
            return relationships;
        }
    }
}
