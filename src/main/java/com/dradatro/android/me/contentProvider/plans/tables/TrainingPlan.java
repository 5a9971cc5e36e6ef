/*
 * Maps the TrainingPlan table between SQLite and Java objects. TrainingPlanSchema names the nine
 * columns and builds the CREATE TABLE statement from them. Row carries one plan, filled by
 * fromCursor from the current cursor row and turned back into ContentValues by toContentValues,
 * both indexing the columns array. Row also has a planDetails array of day goals that neither
 * conversion touches.
 */
package com.dradatro.android.me.contentProvider.plans.tables;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import app.core.TableBuilder;

public class TrainingPlan
{
    public static class TrainingPlanSchema
    {
        /**
         * Indices 0 to 8 are used in the same order by createTable, fromCursor and
         * toContentValues; keep all three in step when editing.
         */
        public static final String[] columns = {"_id", "planId", "version", "planStructure", "durationInWeeks",
                "minStepsThreshold", "maxStepsThreshold", "minActiveMinThreshold", "maxActiveMinThreshold"};

        public static String createTable()
        {
            TableBuilder tableBuilder = new TableBuilder("TrainingPlan");
            return tableBuilder.addColumnFull(columns[0], "INTEGER", true, true, null)
                    .addColumnWithDefault(columns[1], "INTEGER", "-1")
                    .addColumn(columns[2], "INTEGER")
                    .addColumn(columns[3], "TEXT")
                    .addColumn(columns[4], "INTEGER")
                    .addColumn(columns[5], "INTEGER")
                    .addColumn(columns[6], "INTEGER")
                    .addColumn(columns[7], "INTEGER")
                    .addColumn(columns[8], "INTEGER")
                    .build();
        }
    }

    @SuppressWarnings("serial")
    public static class Row implements Serializable
    {
        public Long _id;
        /**
         * Starts at -1, the same value as the column default.
         */
        public long planId = -1;
        public int version;
        public String planStructure;
        public int durationInWeeks;
        /**
         * Not a column: fromCursor leaves it null and toContentValues does not write it, so it
         * only travels with the object, for example through serialization.
         */
        public TrainingDayGoal.Row[] planDetails;

        /**
         * The step and active-minute thresholds are stored as four separate INTEGER columns.
         */
        public int minStepsThreshold;
        public int maxStepsThreshold;
        public int minActiveMinThreshold;
        public int maxActiveMinThreshold;

        public Row()
        {

        }

        public static Row fromCursor(final Cursor cursor)
        {
            Row row = new Row();

            // getLong returns 0 for a NULL _id, so after fromCursor _id is never null.
            row._id = cursor.getLong(cursor.getColumnIndex(TrainingPlanSchema.columns[0]));
            row.planId = cursor.getLong(cursor.getColumnIndex(TrainingPlanSchema.columns[1]));
            row.version = cursor.getInt(cursor.getColumnIndex(TrainingPlanSchema.columns[2]));
            row.planStructure = cursor.getString(cursor.getColumnIndex(TrainingPlanSchema.columns[3]));
            row.durationInWeeks = cursor.getInt(cursor.getColumnIndex(TrainingPlanSchema.columns[4]));
            row.minStepsThreshold = cursor.getInt(cursor.getColumnIndex(TrainingPlanSchema.columns[5]));
            row.maxStepsThreshold = cursor.getInt(cursor.getColumnIndex(TrainingPlanSchema.columns[6]));
            row.minActiveMinThreshold = cursor.getInt(cursor.getColumnIndex(TrainingPlanSchema.columns[7]));
            row.maxActiveMinThreshold = cursor.getInt(cursor.getColumnIndex(TrainingPlanSchema.columns[8]));

            return row;
        }

        public ContentValues toContentValues()
        {
            ContentValues contentValues = new ContentValues();
            // A null _id is left out, so the written values carry no _id at all.
            if(this._id != null)
            {
                contentValues.put(TrainingPlanSchema.columns[0], this._id);
            }
            contentValues.put(TrainingPlanSchema.columns[1], this.planId);
            contentValues.put(TrainingPlanSchema.columns[2], this.version);
            contentValues.put(TrainingPlanSchema.columns[3], this.planStructure);
            contentValues.put(TrainingPlanSchema.columns[4], this.durationInWeeks);
            contentValues.put(TrainingPlanSchema.columns[5], this.minStepsThreshold);
            contentValues.put(TrainingPlanSchema.columns[6], this.maxStepsThreshold);
            contentValues.put(TrainingPlanSchema.columns[7], this.minActiveMinThreshold);
            contentValues.put(TrainingPlanSchema.columns[8], this.maxActiveMinThreshold);

            return contentValues;
        }
    }
}
