/*
 * Defines the QuantifiedTrace table and the row object that moves between it and the rest of the
 * app. The table and index SQL come from TableBuilder and formatted strings. A row is written
 * through toContentValues and read back through either fromCursor overload; the two-argument one
 * reuses column positions that QuantifiedTraceColumns resolves once per cursor. The trace type is
 * stored as its integer code and mapped back through a lookup table built when the enum loads, and
 * rows sort by timeSegment alone.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QuantifiedTraceSchema
{
	/**
	 * Each constant carries the integer stored in the typeId column. Codes must stay unique,
	 * because the lookup map is keyed on them and a repeated code would overwrite the earlier
	 * constant.
	 */
	public enum QuantifiedTraceType
	{
		QuantifiedTrace(1),
		AggregatedQuantifiedTrace(2);

		private int code;
		private QuantifiedTraceType(int code) {this.code = code;}
		public int getCode() { return this.code; }

		private static final Map<Integer, QuantifiedTraceType> byCode = new HashMap<Integer, QuantifiedTraceType>();
		/**
		 * Runs once when the enum class initialises, after all constants exist, so fromCode works
		 * from the first call.
		 */
		static
		{
			Iterator<QuantifiedTraceType> i = EnumSet.allOf(QuantifiedTraceType.class).iterator();
			QuantifiedTraceType next;
			while(i.hasNext())
			{
				next = i.next();
				byCode.put(next.code, next);
			}
		}

		/**
		 * Any code not in the map, such as 0 or 3, gives null, so a row with an unknown typeId
		 * becomes a QuantifiedTrace whose type is null.
		 */
		public static QuantifiedTraceType fromCode(int code) {return byCode.get(code); }
	}

	public static class QuantifiedTraceTable
	{
		/**
		 * These names must match the ones used in createTable and in both fromCursor readers.
		 */
		public static final String[] columns = new String[] {"_id","userId","timeSegment","steps","calories","distance","activeMinutes","typeId"};

		public static String createTable()
		{
			TableBuilder builder = new TableBuilder("QuantifiedTrace");
			// userId falls back to -1 whenever an insert leaves it out.
			builder.addColumnFull("_id", "INTEGER", true, true, null)
			       .addColumnWithDefault("userId", "INTEGER", "-1")
			       .addColumn("timeSegment", "NUMERIC")
			       .addColumn("steps", "INTEGER")
			       .addColumn("calories","INTEGER")
			       .addColumn("distance", "INTEGER")
			       .addColumn("activeMinutes", "INTEGER")
			       .addColumn("typeId", "INTEGER");
			return builder.build();
		}

		public static List<String> createIndexes()
		{
			// timeSegment is indexed alone and also after userId, which serves lookups by user and
			// time range; typeId has its own index. IF NOT EXISTS makes rerunning these statements
			// harmless, and the list from Arrays.asList is fixed in size.
			return Arrays.asList(
					String.format(Locale.US,"CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "QuantifiedTrace_1", "QuantifiedTrace", "timeSegment"),
					String.format(Locale.US,"CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s);", "QuantifiedTrace_2", "QuantifiedTrace", "userId", "timeSegment"),
					String.format(Locale.US,"CREATE INDEX IF NOT EXISTS %s ON %s (%s);", "QuantifiedTrace_3", "QuantifiedTrace", "typeId")
			);
		}
	}

	public static class QuantifiedTraceColumns
	{
		public final int idIndex;
		public final int userIdIndex;
		public final int timeSegmentIndex;
		public final int stepsIndex;
		public final int caloriesIndex;
		public final int distanceIndex;
		public final int activeMinutesIndex;
		public final int typeIdIndex;

		private QuantifiedTraceColumns(int idIndex, int userIdIndex, int timeSegmentIndex, int stepsIndex, int caloriesIndex,
										int distanceIndex, int activeMinutesIndex, int typeIdIndex)
		{
			this.idIndex = idIndex;
			this.userIdIndex = userIdIndex;
			this.timeSegmentIndex = timeSegmentIndex;
			this.stepsIndex = stepsIndex;
			this.caloriesIndex = caloriesIndex;
			this.distanceIndex = distanceIndex;
			this.activeMinutesIndex = activeMinutesIndex;
			this.typeIdIndex = typeIdIndex;
		}

		/**
		 * getColumnIndex gives -1 for a column the cursor lacks. Resolving positions once here
		 * saves a name lookup per column on every row when many rows are read.
		 */
		public static QuantifiedTraceColumns fromCursor(Cursor c)
		{
			int idIndex = c.getColumnIndex("_id");
			int userIdIndex = c.getColumnIndex("userId");
			int timeSegmentIndex = c.getColumnIndex("timeSegment");
			int stepsIndex = c.getColumnIndex("steps");
			int caloriesIndex= c.getColumnIndex("calories");
			int distanceIndex = c.getColumnIndex("distance");
			int activeMinutesIndex = c.getColumnIndex("activeMinutes");
			int typeIdIndex = c.getColumnIndex("typeId");

			return new QuantifiedTraceColumns(idIndex, userIdIndex, timeSegmentIndex, stepsIndex, caloriesIndex,
					distanceIndex, activeMinutesIndex, typeIdIndex);
		}
	}


	/**
	 * Raw Comparable, so compareTo casts its argument and throws ClassCastException for anything
	 * other than a QuantifiedTrace.
	 */
	public static class QuantifiedTrace implements Comparable
	{
		/**
		 * Boxed so that null can mean no row id yet; toContentValues then leaves _id out.
		 */
		public Long id;
		public long userId;
		public long timeSegment;
		public int steps;
		public int calories;
		public int distance;
		public int activeMinutes;
		public QuantifiedTraceType type;

		public QuantifiedTrace(QuantifiedTraceType type) {this.type = type;}

		public ContentValues toContentValues()
		{
			ContentValues values = new ContentValues();
			if(this.id != null)
				values.put("_id", this.id);

			values.put("userId", this.userId);
			values.put("timeSegment", this.timeSegment);
			values.put("steps", this.steps);
			values.put("calories", this.calories);
			values.put("distance", this.distance);
			values.put("activeMinutes", this.activeMinutes);
			// type must be non-null here. A row read back with an unknown typeId carries a null
			// type and cannot be written as is.
			values.put("typeId", this.type.code);
			return values;
		}

		public static QuantifiedTrace fromCursor(Cursor c)
		{
			// Looks up every column by name on each call, which is fine for a single row.
			QuantifiedTrace result = new QuantifiedTrace(QuantifiedTraceType.fromCode(c.getInt(c.getColumnIndex("typeId"))));
			result.id = c.getLong(c.getColumnIndex("_id"));
			result.userId = c.getLong(c.getColumnIndex("userId"));
			result.timeSegment = c.getLong(c.getColumnIndex("timeSegment"));
			result.steps = c.getInt(c.getColumnIndex("steps"));
			result.calories = c.getInt(c.getColumnIndex("calories"));
			result.distance = c.getInt(c.getColumnIndex("distance"));
			result.activeMinutes = c.getInt(c.getColumnIndex("activeMinutes"));
			return result;
		}

		public static QuantifiedTrace fromCursor(Cursor c, QuantifiedTraceColumns columns)
		{
			QuantifiedTrace result = new QuantifiedTrace(QuantifiedTraceType.fromCode(c.getInt(columns.typeIdIndex)));
			result.id = c.getLong(columns.idIndex);
			result.userId = c.getLong(columns.userIdIndex);
			result.timeSegment = c.getLong(columns.timeSegmentIndex);
			result.steps = c.getInt(columns.stepsIndex);
			result.calories = c.getInt(columns.caloriesIndex);
			result.distance = c.getInt(columns.distanceIndex);
			result.activeMinutes = c.getInt(columns.activeMinutesIndex);
			return result;
		}

		/**
		 * A null argument sorts below this row. Otherwise this compares timeSegment only: 100
		 * against 200 gives -1, and equal segments give 0 even when the other fields differ.
		 */
		public int compareTimeSegment(QuantifiedTrace otherRow)
		{
			if (otherRow == null) {
				return 1;
			}

			if (this.timeSegment > otherRow.timeSegment) {
				return 1;
			}
			else if (this.timeSegment == otherRow.timeSegment) {
				return 0;
			}
			else {
				return -1;
			}
		}


		@Override public int compareTo(Object another) {return  this.compareTimeSegment((QuantifiedTrace) another);}


		/**
		 * Leaves out id and userId.
		 */
		@Override public String toString()
		{
			StringBuilder sb = new StringBuilder();
				sb.append("Row [timeSegment=");
				sb.append(timeSegment);
				sb.append(", steps=");
				sb.append(steps);
				sb.append(", calories=");
				sb.append(calories);
				sb.append(", distance=");
				sb.append(distance);
				sb.append(", type=");
				sb.append(type);
				sb.append(", activeMinutes=");
				sb.append(activeMinutes);
				sb.append("]");

			return sb.toString();
		}
	}
}
