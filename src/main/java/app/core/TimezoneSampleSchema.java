/*
 * Persists timezone samples, each a start timestamp with a zone offset, in the TimezoneSample
 * table, and converts them to and from network Resource objects. Samples edited on the device get
 * their version and local update time advanced whenever toContentValues runs. Samples built from a
 * resource keep the values the resource carried. insert, update and delete hand the object to
 * SampleDatabase, and relationships load lazily by sampleId. Equality and hashing look only at the
 * timestamp and offset.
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
import com.dradatro.android.network.sample.data.timezonesample.TimezoneAttributes;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimezoneSampleSchema
{
	public static class TimezoneSampleTable
	{
		public static final String[] columns = new String[] { "_id", "userId", "sampleId", "version", "createdAt", "updatedAt", "deletedAt", "updatedAtLocal",
				"startTimestamp", "startTimestampZoneOffset", "uploadRestriction", "isCorrupt" };

		public static String createTable()
		{
			TableBuilder builder = new TableBuilder("TimezoneSample");
			builder.addColumnFull("_id", "INTEGER", true, true, null).addColumnWithDefault("userId", "INTEGER", 
			        "-1");
			builder.addColumn("sampleId", "TEXT").addColumn("version", "INTEGER").addColumn("createdAt","INTEGER")
			        .addColumnWithDefault("updatedAt","INTEGER","-1").addColumnWithDefault("deletedAt","INTEGER","-1")
			        .addColumnWithDefault("updatedAtLocal","INTEGER","-1")
					.addColumn("startTimestamp", "NUMERIC")
					.addColumn("startTimestampZoneOffset", "NUMERIC")
					.addColumnWithDefault("uploadRestriction","INTEGER","0")
					.addColumnWithDefault("isCorrupt","INTEGER","0");
			return builder.build();
		}

		/**
		 * The unique index allows at most one row per sampleId.
		 */
		public static List<String> createIndexes()
		{
			return Collections.singletonList(
					String.format(Locale.US,"CREATE UNIQUE INDEX IF NOT EXISTS %s ON %s (%s);", "TimezoneSample_1", "TimezoneSample", "sampleId")
			);
		}
	}

	public static class TimezoneSample implements Serializable
	{
		public Long id;
		public long userId;
		public long startTimestamp;
		public int startTimestampZoneOffset;
		public String sampleId;
		/**
		 * -1 means no version has been assigned yet, and the first local write turns it into 1.
		 */
		private long version = -1;
		public long createdAt = -1;
		public long updatedAt = -1;
		public long deletedAt = -1;
		/**
		 * -1 means this sample has not yet been stamped by a local write.
		 */
		private long updatedAtLocal = -1;
		public int uploadRestriction = 0;
		public int isCorrupt = 0;
		/**
		 * Set only by fromResource and never stored in a column, so a sample reloaded through
		 * fromCursor counts as local again.
		 */
		private boolean resourceBacked = false;

		public Map<RelationshipType, RelationshipSchema.RelationshipEntity> relationships;

		public static TimezoneSample fromCursor(Cursor c)
		{
			TimezoneSample result = new TimezoneSample();
			result.id = c.getLong(c.getColumnIndex("_id"));
			result.userId = c.getLong(c.getColumnIndex("userId"));
			result.sampleId = c.getString(c.getColumnIndex("sampleId"));
			result.version = c.getLong(c.getColumnIndex("version"));
			result.createdAt = c.getLong(c.getColumnIndex("createdAt"));
			result.updatedAt = c.getLong(c.getColumnIndex("updatedAt"));
			result.deletedAt = c.getLong(c.getColumnIndex("deletedAt"));
			result.updatedAtLocal = c.getLong(c.getColumnIndex("updatedAtLocal"));
			result.startTimestamp = c.getLong(c.getColumnIndex("startTimestamp"));
			result.startTimestampZoneOffset = c.getInt(c.getColumnIndex("startTimestampZoneOffset"));
			result.uploadRestriction = c.getInt(c.getColumnIndex("uploadRestriction"));
			result.isCorrupt = c.getInt(c.getColumnIndex("isCorrupt"));
			return result;
		}

		public ContentValues toContentValues()
		{
			ContentValues v = new ContentValues();
			if (this.id != null)
				v.put("_id", this.id);

			v.put("userId", this.userId);
			v.put("startTimestamp", this.startTimestamp);
			v.put("startTimestampZoneOffset", this.startTimestampZoneOffset);
			v.put("sampleId", this.sampleId);
			// This mutates the object as well as filling the values. For a new local sample,
			// version -1 becomes 1 and updatedAtLocal is stamped. A second call keeps version 1,
			// because updatedAtLocal is no longer -1, and only refreshes the stamp. A stored row
			// with version 3 and updatedAtLocal -1 moves to version 4.
			if (!this.resourceBacked)
			{
				if (this.updatedAtLocal == -1)
				{
					if (this.version == -1)
					{
						this.version = 1;
					}
					else
						this.version++;
				}

				this.updatedAtLocal = DataUtils.getCurrentTimeMillis();
			}

			v.put("version", this.version);
			v.put("updatedAtLocal", this.updatedAtLocal);
			v.put("createdAt", this.createdAt);
			v.put("updatedAt", this.updatedAt);
			v.put("deletedAt", this.deletedAt);
			v.put("uploadRestriction", this.uploadRestriction);
			v.put("isCorrupt", this.isCorrupt);

			return v;
		}

		public static TimezoneSample fromResource(Resource<?> res)
		{
			// Any resource that is not a timezone sample gives null.
			if (SampleType.parse(res) != SampleType.TIMEZONE_SAMPLE)
				return null;

			TimezoneSample result = new TimezoneSample();
			result.resourceBacked = true;
			TimezoneAttributes attr = (TimezoneAttributes) res.getAttributes();
			// getUserId() must be non-null; the value passes through intValue before being widened
			// to long.
			result.userId = attr.getUserId().intValue();
			result.sampleId = res.getId();
			// A missing version, createdAt or start time becomes 0, while a missing updatedAt or
			// deletedAt becomes the -1 sentinel.
			result.version = DataUtils.orDefault(attr.getVersion(), Long.valueOf(0L)).longValue();
			result.createdAt = DataUtils.orDefault(attr.getCreatedAt(), Long.valueOf(0L)).longValue();
			result.updatedAt = attr.getUpdatedAt() == null ? -1 : attr.getUpdatedAt().longValue();
			result.deletedAt = attr.getDeletedAt() == null ? -1 : attr.getDeletedAt().longValue();
			result.startTimestamp = DataUtils.orDefault(attr.getStartTime(), Long.valueOf(0L)).longValue();
			result.startTimestampZoneOffset = attr.getStartTimeTimezoneOffset() == null ? 0 : attr.getStartTimeTimezoneOffset().intValue();
			result.uploadRestriction = 0;
			result.isCorrupt = 0;
			// Filling relationships here means getRelationships will not query the database for
			// this sample.
			result.relationships = RelationshipSchema.RelationshipEntity.fromRelationships(res.getRelationships(), SampleType.TIMEZONE_SAMPLE);

			return result;
		}

		public Resource<SampleAttributes> toResource(Context context)
		{
			Resource<SampleAttributes> result = new Resource<SampleAttributes>();
			result.setId(this.sampleId);
			result.setType(SampleType.TIMEZONE_SAMPLE.asString());
			TimezoneAttributes attr = new TimezoneAttributes();
			result.setAttributes(attr);
			attr.setVersion(this.version);
			attr.setStartTime(this.startTimestamp);
			attr.setStartTimeTimezoneOffset(this.startTimestampZoneOffset);
			// -1 sentinels go back out as null, mirroring fromResource; a createdAt that was
			// defaulted to 0 is sent as 0.
			attr.setCreatedAt(this.createdAt == -1 ? null : Long.valueOf(this.createdAt));
			attr.setDeletedAt(this.deletedAt == -1 ? null : Long.valueOf(this.deletedAt));
			attr.setUpdatedAt(this.updatedAt == -1 ? null : Long.valueOf(this.updatedAt));
			// The cast keeps only the low 32 bits of userId.
			attr.setUserId((int) this.userId);
			result.setRelationships(RelationshipSchema.RelationshipEntity.toRelationships(this.getRelationships(context), context));
			return result;
		}

		/**
		 * Fetched once by sampleId and cached; a sample from fromResource already has its map.
		 */
		public Map<RelationshipType, RelationshipSchema.RelationshipEntity> getRelationships(Context context)
		{
			if (this.relationships == null)
				this.relationships = SampleDatabase.getInstance(context).getRelationships(this.sampleId, SampleType.TIMEZONE_SAMPLE);

			return this.relationships;
		}

		public boolean isResourceBacked()
		{
			return this.resourceBacked;
		}

		@Override
		public String toString()
		{
			// The zero-offset zone prints the stored instant in UTC, and the offset follows in
			// whole hours. startTimestamp 0 with offset 3600000 prints as 01.01.1970 00:00 +1.
			SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	        TimeZone tz = new SimpleTimeZone(0, "");
	        format.setTimeZone(tz);
	        String zoneOffsetString=formatZoneOffset(startTimestampZoneOffset);
	        return format.format(Long.valueOf(startTimestamp)) + " " + zoneOffsetString;
		}
		
		@Override
		public boolean equals(Object obj)
		{
			// id, sampleId and the other fields are ignored, so two rows with the same start and
			// offset are equal.
			if(obj instanceof TimezoneSample)
			{
				TimezoneSample other=(TimezoneSample) obj;
				
				return (other.startTimestamp==this.startTimestamp) && (other.startTimestampZoneOffset==this.startTimestampZoneOffset);
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			// Folds the long into an int the same way Long.hashCode does, then mixes in the
			// offset, using the two fields equals compares.
			return 31 * (int) (startTimestamp ^ (startTimestamp >>> 32)) + startTimestampZoneOffset;
		}

		/**
		 * toHours truncates toward zero: 19800000 ms (5.5 h) gives +5, -12600000 gives -3, and 0
		 * gives 0 with no sign.
		 */
		private String formatZoneOffset(long startTimestampZoneOffset)
		{
			String result=null;
	        long hoursOffset=TimeUnit.MILLISECONDS.toHours(startTimestampZoneOffset);
	        if(hoursOffset>0)
	        	result="+"+hoursOffset;
	        else
	        	result=String.valueOf(hoursOffset);
	        
			return result;
		}

		/**
		 * The row id returned by the database is kept on the object, so a later toContentValues
		 * includes _id.
		 */
		public long insert(Context context)
		{
			this.id = SampleDatabase.getInstance(context).insertTimezone(this);
			return this.id;
		}

		public int update(Context context)
		{
			return SampleDatabase.getInstance(context).updateTimezone(this);
		}

		public int delete(Context context)
		{
			return SampleDatabase.getInstance(context).deleteTimezone(this);
		}
	}
}
