/*
 * Maps the DayProgress table between SQLite and Java objects. DayProgressSchema holds the column
 * names and builds the CREATE TABLE statement. Row is a serializable record that reads itself from
 * the cursor's current row and writes itself back as ContentValues. All three use the same columns
 * array by index, so the array order, the builder calls and the Row fields must stay aligned.
 */
package com.dradatro.android.me.contentProvider.plans.tables;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import app.core.TableBuilder;

public class DayProgress
{
    public static class DayProgressSchema
    {
        /**
         * Index i names the column that createTable, fromCursor and toContentValues each handle at
         * position i.
         */
        public static final String[] columns = {"_id", "trainingPlanStatusId", "trainingDayGoalId", "factor", "goalValue", "achievedValue"};

        public static String createTable()
        {
            TableBuilder tableBuilder = new TableBuilder("DayProgress");
            return tableBuilder.addColumnFull(columns[0], "INTEGER", true, true, null)
                    .addColumnWithDefault(columns[1], "INTEGER", "-1")
                    .addColumnWithDefault(columns[2], "INTEGER", "-1")
                    .addColumn(columns[3], "REAL")
                    .addColumn(columns[4], "INTEGER")
                    .addColumn(columns[5], "INTEGER")
                    .build();
        }
    }

    @SuppressWarnings("serial")
    public static class Row implements Serializable
    {
        /**
         * Boxed so that null can mean no id yet; toContentValues then leaves _id out of the
         * values.
         */
        public Long _id;
        public long trainingPlanStatusId = -1;
        public long trainingDayGoalId = -1;
        public float factor;
        public int goalValue;
        public int achievedValue;

        public Row()
        {

        }

        public static Row fromCursor(final Cursor cursor)
        {
            // Reads only the current row and never moves the cursor; each column must be present,
            // since getColumnIndex gives -1 for a missing name.
            Row row = new Row();

            row._id = cursor.getLong(cursor.getColumnIndex(DayProgressSchema.columns[0]));
            row.trainingPlanStatusId = cursor.getLong(cursor.getColumnIndex(DayProgressSchema.columns[1]));
            row.trainingDayGoalId = cursor.getLong(cursor.getColumnIndex(DayProgressSchema.columns[2]));
            row.factor = cursor.getFloat(cursor.getColumnIndex(DayProgressSchema.columns[3]));
            row.goalValue = cursor.getInt(cursor.getColumnIndex(DayProgressSchema.columns[4]));
            row.achievedValue = cursor.getInt(cursor.getColumnIndex(DayProgressSchema.columns[5]));

            return row;
        }

        public ContentValues toContentValues()
        {
            ContentValues contentValues = new ContentValues();
            if(this._id != null)
            {
                contentValues.put(DayProgressSchema.columns[0], this._id);
            }
            contentValues.put(DayProgressSchema.columns[1], this.trainingPlanStatusId);
            contentValues.put(DayProgressSchema.columns[2], this.trainingDayGoalId);
            // Float value stored in the REAL column.
            contentValues.put(DayProgressSchema.columns[3], this.factor);
            contentValues.put(DayProgressSchema.columns[4], this.goalValue);
            contentValues.put(DayProgressSchema.columns[5], this.achievedValue);

            return contentValues;
        }
    }
}
