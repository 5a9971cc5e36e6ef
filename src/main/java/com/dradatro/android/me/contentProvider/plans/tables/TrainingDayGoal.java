/*
 * Maps the TrainingDayGoal table between SQLite and Java objects. TrainingDayGoalSchema names the
 * columns and builds the CREATE TABLE statement, while Row converts one record from a cursor row
 * and back to ContentValues. All three walk the same columns array by index, so a column added or
 * moved there must be changed in the builder chain, fromCursor and toContentValues together.
 */
package com.dradatro.android.me.contentProvider.plans.tables;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import app.core.TableBuilder;

public class TrainingDayGoal
{

    public static class TrainingDayGoalSchema
    {
        /**
         * Position matters: createTable, fromCursor and toContentValues all refer to columns by
         * index, so reordering this array changes which field each column holds.
         */
        public static final String[] columns = {"_id", "trainingPlanId", "weekNumber", "dayNumber", "dayType", "goalType", "baseMultiplier"};

        public static String createTable()
        {
            TableBuilder tableBuilder = new TableBuilder("TrainingDayGoal");
            return tableBuilder.addColumnFull(columns[0], "INTEGER", true, true, null)
                    .addColumnWithDefault(columns[1], "INTEGER", "-1")
                    .addColumn(columns[2], "INTEGER")
                    .addColumn(columns[3], "INTEGER")
                    .addColumn(columns[4], "TEXT")
                    .addColumn(columns[5], "TEXT")
                    .addColumn(columns[6], "REAL")
                    .build();
        }
    }

    @SuppressWarnings("serial")
    public static class Row implements Serializable
    {
        /**
         * Null means the row has no id yet, and toContentValues then omits _id.
         */
        public Long _id;
        public long trainingPlanId = -1;
        public int weekNumber;
        public int dayNumber;
        public String dayType;
        public String goalType;
        public float baseMultiplier;

        public Row()
        {

        }

        public static Row fromCursor(final Cursor cursor)
        {
            // Reads the current cursor row without moving it; dayType and goalType come back null
            // when the TEXT column is NULL, while the numbers come back as 0.
            Row row = new Row();

            row._id = cursor.getLong(cursor.getColumnIndex(TrainingDayGoalSchema.columns[0]));
            row.trainingPlanId = cursor.getLong(cursor.getColumnIndex(TrainingDayGoalSchema.columns[1]));
            row.weekNumber = cursor.getInt(cursor.getColumnIndex(TrainingDayGoalSchema.columns[2]));
            row.dayNumber = cursor.getInt(cursor.getColumnIndex(TrainingDayGoalSchema.columns[3]));
            row.dayType = cursor.getString(cursor.getColumnIndex(TrainingDayGoalSchema.columns[4]));
            row.goalType = cursor.getString(cursor.getColumnIndex(TrainingDayGoalSchema.columns[5]));
            row.baseMultiplier = cursor.getFloat(cursor.getColumnIndex(TrainingDayGoalSchema.columns[6]));

            return row;
        }

        public ContentValues toContentValues()
        {
            ContentValues contentValues = new ContentValues();
            if(this._id != null)
            {
                contentValues.put(TrainingDayGoalSchema.columns[0], this._id);
            }
            contentValues.put(TrainingDayGoalSchema.columns[1], this.trainingPlanId);
            contentValues.put(TrainingDayGoalSchema.columns[2], this.weekNumber);
            contentValues.put(TrainingDayGoalSchema.columns[3], this.dayNumber);
            contentValues.put(TrainingDayGoalSchema.columns[4], this.dayType);
            contentValues.put(TrainingDayGoalSchema.columns[5], this.goalType);
            // baseMultiplier is a float written to the REAL column.
            contentValues.put(TrainingDayGoalSchema.columns[6], this.baseMultiplier);

            return contentValues;
        }
    }
}
