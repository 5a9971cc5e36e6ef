/*
 * Maps the TrainingPlanAssessment table between SQLite and Java objects.
 * TrainingPlanAssessmentSchema lists the seven column names and builds the CREATE TABLE statement.
 * Row holds one assessment's averages and converts from the current cursor row and back to
 * ContentValues. Every step uses the same columns array by index, so the order there binds the
 * builder, fromCursor and toContentValues together.
 */
package com.dradatro.android.me.contentProvider.plans.tables;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import app.core.TableBuilder;

public class TrainingPlanAssessment
{
    public static class TrainingPlanAssessmentSchema
    {
        /**
         * createTable, fromCursor and toContentValues each use these names by index, so a new
         * column must be appended here and handled in all three.
         */
        public static final String[] columns ={"_id", "createdAt", "userId", "avgSteps", "avgActiveMinutes",
                "avgDistance", "avgLongestContinuousActiveMinutes"};

        public static String createTable()
        {
            TableBuilder tableBuilder = new TableBuilder("TrainingPlanAssessment");
            return tableBuilder.addColumnFull(columns[0], "INTEGER", true, true, null)
                    .addColumnWithDefault(columns[1], "INTEGER", "-1")
                    .addColumn(columns[2], "TEXT")
                    .addColumn(columns[3], "INTEGER")
                    .addColumn(columns[4], "INTEGER")
                    .addColumn(columns[5], "INTEGER")
                    .addColumn(columns[6], "INTEGER")
                    .build();
        }
    }

    @SuppressWarnings("serial")
    public static class Row implements Serializable
    {
        public Long _id;
        /**
         * long so the value is read and written with getLong and a Long put, unlike the int
         * averages.
         */
        public long createdAt = -1;
        /**
         * TEXT column; a NULL in the table gives null here after fromCursor.
         */
        public String userId;
        /**
         * The four averages are ints read with getInt and stored in INTEGER columns.
         */
        public int avgSteps;
        public int avgActiveMinutes;
        public int avgDistance;
        public int avgLongestContinuousActiveMinutes;

        public Row()
        {

        }

        public static Row fromCursor(final Cursor cursor)
        {
            Row row = new Row();

            // Reads the current row only; every named column must be in the cursor's projection,
            // or getColumnIndex returns -1.
            row._id = cursor.getLong(cursor.getColumnIndex(TrainingPlanAssessmentSchema.columns[0]));
            row.createdAt = cursor.getLong(cursor.getColumnIndex(TrainingPlanAssessmentSchema.columns[1]));
            row.userId = cursor.getString(cursor.getColumnIndex(TrainingPlanAssessmentSchema.columns[2]));
            row.avgSteps = cursor.getInt(cursor.getColumnIndex(TrainingPlanAssessmentSchema.columns[3]));
            row.avgActiveMinutes = cursor.getInt(cursor.getColumnIndex(TrainingPlanAssessmentSchema.columns[4]));
            row.avgDistance = cursor.getInt(cursor.getColumnIndex(TrainingPlanAssessmentSchema.columns[5]));
            row.avgLongestContinuousActiveMinutes = cursor.getInt(cursor.getColumnIndex(TrainingPlanAssessmentSchema.columns[6]));

            return row;
        }

        public ContentValues toContentValues()
        {
            ContentValues contentValues = new ContentValues();
            // Skipped when null, so a new Row adds no _id to the values.
            if(this._id != null)
            {
                contentValues.put(TrainingPlanAssessmentSchema.columns[0], this._id);
            }
            contentValues.put(TrainingPlanAssessmentSchema.columns[1], this.createdAt);
            contentValues.put(TrainingPlanAssessmentSchema.columns[2], this.userId);
            contentValues.put(TrainingPlanAssessmentSchema.columns[3], this.avgSteps);
            contentValues.put(TrainingPlanAssessmentSchema.columns[4], this.avgActiveMinutes);
            contentValues.put(TrainingPlanAssessmentSchema.columns[5], this.avgDistance);
            contentValues.put(TrainingPlanAssessmentSchema.columns[6], this.avgLongestContinuousActiveMinutes);

            return contentValues;
        }
    }
}
