/*
 * Defines the Tip table schema and its row mapping. TipTable produces the CREATE TABLE SQL through
 * TableBuilder. Row copies one cursor row into fields, and toContentValues turns them back into
 * ContentValues for writing. Each tip refers to its package through tipsPackageId.
 */
package com.dradatro.android.me.contentProvider.tips.tables;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

import app.core.TableBuilder;

public class Tip
{
	public static class TipTable
	{
		/**
		 * Lists the same columns as the builder calls in createTable; keep both in step when
		 * adding a column.
		 */
		public static final String[] columns = {
				"_id",
				"tipsPackageId",
				"key",
				"categoryKey",
				"sortOrder",
				"dayTimestamp",
				"isRead",
		};

		public static String createTable() {
			// isRead gets a database default of 0, so a row inserted without it reads back as
			// unread.
			TableBuilder builder = new TableBuilder("Tip")
				.addColumnFull("_id", "INTEGER", true, true, null)
				.addColumn("tipsPackageId", "INTEGER")
				.addColumn("key", "TEXT")
				.addColumn("categoryKey", "TEXT")
				.addColumn("sortOrder", "INTEGER")
				.addColumn("dayTimestamp", "INTEGER")
				.addColumnWithDefault("isRead", "INTEGER", "0")
			;
			return builder.build();
		}

		public static List<String> createIndexStatements()
		{
			// No indexes: returns an empty fixed-size list, which callers can addAll from but not
			// add to.
			return Arrays.asList(new String[0]);
		}
	}

	public static class Row
	{
		/**
		 * Boxed so null can mean the row is not yet stored; toContentValues then leaves _id out.
		 */
		public Long _id;
		public long tipsPackageId;
		public String key;
		public String categoryKey;
		public int sortOrder;
		public long dayTimestamp;
		public boolean isRead;

		public static Row fromCursor(Cursor cursor) {
			Row retVal = new Row();
			// Columns are looked up by name, so the cursor must have been queried with all of
			// them; a missing one gives index -1.
			retVal._id = cursor.getLong(cursor.getColumnIndex("_id"));
			retVal.tipsPackageId = cursor.getLong(cursor.getColumnIndex("tipsPackageId"));
			retVal.key = cursor.getString(cursor.getColumnIndex("key"));
			retVal.categoryKey = cursor.getString(cursor.getColumnIndex("categoryKey"));
			retVal.sortOrder = cursor.getInt(cursor.getColumnIndex("sortOrder"));
			retVal.dayTimestamp = cursor.getLong(cursor.getColumnIndex("dayTimestamp"));
			// Only a stored 1 counts as read; any other integer, such as 2, becomes false.
			retVal.isRead = cursor.getInt(cursor.getColumnIndex("isRead")) == 1;
			return retVal;
		}

		public ContentValues toContentValues() {
			ContentValues values = new ContentValues();
			if (this._id != null) {
				values.put("_id", this._id);
			}
			values.put("tipsPackageId", this.tipsPackageId);
			values.put("key", this.key);
			values.put("categoryKey", this.categoryKey);
			values.put("sortOrder", this.sortOrder);
			values.put("dayTimestamp", this.dayTimestamp);
			// Written as 1 or 0, matching the check in fromCursor.
			values.put("isRead", this.isRead ? 1 : 0);
			return values;
		}
	}

}
