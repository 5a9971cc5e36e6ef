/*
 * Maps the TrainingPlanStatus table between SQLite and Java objects. It links a user to a plan and
 * an assessment, with a state and start and end dates kept as separate day, month and year
 * numbers. TrainingPlanStatusSchema builds the table from the first eleven entries of its columns
 * array. The last two entries are SQL expressions, not columns, which a query projection can use
 * to get the parts joined into dates. Row converts between the current cursor row and
 * ContentValues over those same eleven indices.
 */
package com.dradatro.android.me.contentProvider.plans.tables;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import app.core.TableBuilder;

public class TrainingPlanStatus
{
    public static class TrainingPlanStatusSchema
    {
        /**
         * Only indices 0 to 10 are real columns; createTable, fromCursor and toContentValues stop
         * at index 10.
         */
        public static final String[] columns = {"_id", "userId", "trainingPlanId", "assessmentId", "state",
                "startedAtDay", "startedAtMonth", "startedAtYear", "endedAtDay", "endedAtMonth", "endedAtYear",
                "date(startedAtYear || '-' || substr('00'||startedAtMonth, -2, 2) || '-' || substr('00'||startedAtDay, -2, 2)) as startedAt",
                "date(endedAtYear || '-' || substr('00'||endedAtMonth, -2, 2) || '-' || substr('00'||endedAtDay, -2, 2)) as endedAt"};

        public static String createTable()
        {
            TableBuilder tableBuilder = new TableBuilder("TrainingPlanStatus");
            return tableBuilder.addColumnFull(columns[0], "INTEGER", true, true, null)
                    .addColumn(columns[1], "TEXT")
                    .addColumnWithDefault(columns[2], "INTEGER", "-1")
                    .addColumnWithDefault(columns[3], "INTEGER", "-1")
                    .addColumn(columns[4], "TEXT")
                    .addColumnWithDefault(columns[5], "INTEGER", "-1")
                    .addColumnWithDefault(columns[6], "INTEGER", "-1")
                    .addColumnWithDefault(columns[7], "INTEGER", "-1")
                    .addColumnWithDefault(columns[8], "INTEGER", "-1")
                    .addColumnWithDefault(columns[9], "INTEGER", "-1")
                    .addColumnWithDefault(columns[10], "INTEGER", "-1")
                    .build();
        }
    }

    @SuppressWarnings("serial")
    public static class Row implements Serializable
    {
        public Long _id;
        public String userId;
        public long trainingPlanId = -1;
        public long assessmentId = -1;
        public String state;
        /**
         * -1 in a date part means it is not set; it is also the column default.
         */
        public int startedAtDay = -1;
        public int startedAtMonth = -1;
        public int startedAtYear = -1;
        public int endedAtDay = -1;
        public int endedAtMonth = -1;
        public int endedAtYear = -1;

        public Row()
        {

        }

        public static Row fromCursor(final Cursor cursor)
        {
            Row row = new Row();

            // fromCursor reads only columns 0 to 10, so a cursor with the startedAt and endedAt
            // expressions still fills the same fields, and those two values are ignored here.
            row._id = cursor.getLong(cursor.getColumnIndex(TrainingPlanStatusSchema.columns[0]));
            row.userId = cursor.getString(cursor.getColumnIndex(TrainingPlanStatusSchema.columns[1]));
            row.trainingPlanId = cursor.getLong(cursor.getColumnIndex(TrainingPlanStatusSchema.columns[2]));
            row.assessmentId = cursor.getLong(cursor.getColumnIndex(TrainingPlanStatusSchema.columns[3]));
            row.state = cursor.getString(cursor.getColumnIndex(TrainingPlanStatusSchema.columns[4]));
            row.startedAtDay = cursor.getInt(cursor.getColumnIndex(TrainingPlanStatusSchema.columns[5]));
            row.startedAtMonth = cursor.getInt(cursor.getColumnIndex(TrainingPlanStatusSchema.columns[6]));
            row.startedAtYear = cursor.getInt(cursor.getColumnIndex(TrainingPlanStatusSchema.columns[7]));
            row.endedAtDay = cursor.getInt(cursor.getColumnIndex(TrainingPlanStatusSchema.columns[8]));
            row.endedAtMonth = cursor.getInt(cursor.getColumnIndex(TrainingPlanStatusSchema.columns[9]));
            row.endedAtYear = cursor.getInt(cursor.getColumnIndex(TrainingPlanStatusSchema.columns[10]));

            return row;
        }

        public ContentValues toContentValues()
        {
            ContentValues contentValues = new ContentValues();
            // A null _id is left out, so the values carry no _id at all.
            if(this._id != null)
            {
                contentValues.put(TrainingPlanStatusSchema.columns[0], this._id);
            }
            contentValues.put(TrainingPlanStatusSchema.columns[1], this.userId);
            contentValues.put(TrainingPlanStatusSchema.columns[2], this.trainingPlanId);
            contentValues.put(TrainingPlanStatusSchema.columns[3], this.assessmentId);
            contentValues.put(TrainingPlanStatusSchema.columns[4], this.state);
            // Each date part is written even when it is still -1.
            contentValues.put(TrainingPlanStatusSchema.columns[5], this.startedAtDay);
            contentValues.put(TrainingPlanStatusSchema.columns[6], this.startedAtMonth);
            contentValues.put(TrainingPlanStatusSchema.columns[7], this.startedAtYear);
            contentValues.put(TrainingPlanStatusSchema.columns[8], this.endedAtDay);
            contentValues.put(TrainingPlanStatusSchema.columns[9], this.endedAtMonth);
            contentValues.put(TrainingPlanStatusSchema.columns[10], this.endedAtYear);

            return contentValues;
        }
    }
}
