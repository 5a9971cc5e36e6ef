/*
 * Defines the TipsPackage table and its row mapping. createTable builds the SQL for an id column,
 * a sort order, and a start and end timestamp. Row converts between a cursor row and
 * ContentValues. Row also holds a tips list that neither mapper reads or fills.
 */
package com.dradatro.android.me.contentProvider.tips.tables;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

import app.core.TableBuilder;

public class TipsPackage
{
	public static class TipsPackageTable
	{
		public static final String[] columns = {
				"_id",
				"sortOrder",
				"startTimestamp",
				"endTimestamp",
		};

		public static String createTable() {
			TableBuilder builder = new TableBuilder("TipsPackage")
				.addColumnFull("_id", "INTEGER", true, true, null)
				.addColumn("sortOrder", "INTEGER")
				.addColumn("startTimestamp", "INTEGER")
				.addColumn("endTimestamp", "INTEGER")
			;
			return builder.build();
		}

		public static List<String> createIndexStatements()
		{
			// The package table has no extra indexes; the list is empty and fixed-size.
			return Arrays.asList(new String[0]);
		}
	}

	public static class Row
	{
		/**
		 * Null means no id yet, and toContentValues then omits the column.
		 */
		public Long _id;
		public int sortOrder;
		public long startTimestamp;
		public long endTimestamp;

		/**
		 * Not a column: fromCursor leaves it null and toContentValues ignores it, so tips must be
		 * attached separately.
		 */
		public List<Tip.Row> tips;

		public static Row fromCursor(Cursor cursor) {
			Row retVal = new Row();
			retVal._id = cursor.getLong(cursor.getColumnIndex("_id"));
			retVal.sortOrder = cursor.getInt(cursor.getColumnIndex("sortOrder"));
			retVal.startTimestamp = cursor.getLong(cursor.getColumnIndex("startTimestamp"));
			retVal.endTimestamp = cursor.getLong(cursor.getColumnIndex("endTimestamp"));
			return retVal;
		}

		public ContentValues toContentValues() {
			ContentValues values = new ContentValues();
			if (this._id != null) {
				values.put("_id", this._id);
			}
			values.put("sortOrder", this.sortOrder);
			values.put("startTimestamp", this.startTimestamp);
			values.put("endTimestamp", this.endTimestamp);
			return values;
		}
	}

}
