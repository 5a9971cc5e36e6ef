/*
 * Persists a list of calculation states for each daily session and converts them to and from the
 * network DailyValueCalculationState objects. Each state names a sample by id and type, together
 * with a version. Each row links to its daily session through dailySessionSampleId, which
 * fromStates stamps onto every entity and toState drops again. The schema declares no indexes.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.dailysession.DailyValueCalculationState;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DailyValueCalculationStateTables {
    public static class DailyValueCalculationStateSchema {
        /**
         * These are the names fromCursor looks up, so a cursor over this table must include all
         * five.
         */
        public static final String[] columns = new String[]{"_id", "dailySessionSampleId", "sampleId", "sampleType", "version"};

        public static String createTable() {
            return new TableBuilder("DailyValueCalculationState")
                    .addColumnFull("_id", "INTEGER", true, true, null)
                    .addColumn("dailySessionSampleId", "TEXT")
                    .addColumn("sampleId", "TEXT")
                    .addColumn("sampleType", "TEXT")
                    .addColumn("version", "INTEGER")
                    .build();
        }

        public static List<String> createIndexes() {
            // Returns an empty list, so the table gets no indexes.
            return Arrays.asList(new String[0]);
        }
    }

    public static class DailyValueCalculationStateEntity {
        /**
         * Null for entities built from states, so toContentValues leaves _id out.
         */
        public Long rowId;
        /**
         * The sampleId of the owning daily session; all rows of one session share this value.
         */
        public String dailySessionSampleId;
        public String sampleId;
        public SampleType sampleType;
        public long version;

        public ContentValues toContentValues() {
            ContentValues contentValues = new ContentValues();
            if (this.rowId != null) {
                contentValues.put("_id", this.rowId);
            }
            contentValues.put("dailySessionSampleId", this.dailySessionSampleId);
            contentValues.put("sampleId", this.sampleId);
            // Stored as its string form and parsed back in fromCursor. A state read from the server
            // has no type (the sample requests leave SampleType fields out), so it is stored empty.
            contentValues.put("sampleType", this.sampleType != null ? this.sampleType.asString() : null);
            contentValues.put("version", this.version);
            return contentValues;
        }

        public static DailyValueCalculationStateEntity fromCursor(Cursor cursor) {
            DailyValueCalculationStateEntity entity = new DailyValueCalculationStateEntity();
            entity.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
            entity.dailySessionSampleId = cursor.getString(cursor.getColumnIndex("dailySessionSampleId"));
            entity.sampleId = cursor.getString(cursor.getColumnIndex("sampleId"));
            // The type is stored in its string form, so parse must accept whatever asString wrote.
            // A null column is also passed through parse.
            entity.sampleType = SampleType.parse(cursor.getString(cursor.getColumnIndex("sampleType")));
            entity.version = cursor.getLong(cursor.getColumnIndex("version"));
            return entity;
        }

        /**
         * Null input gives an empty list rather than null, so callers can iterate the result
         * directly. The order of the result follows the input list.
         */
        public static List<DailyValueCalculationState> toStates(List<DailyValueCalculationStateEntity> entities) {
            List<DailyValueCalculationState> states = new LinkedList<>();

            if (entities == null) {
                return states;
            }

            for (DailyValueCalculationStateEntity entity : entities) {
                states.add(entity.toState());
            }

            return states;
        }

        /**
         * Copies the sample id, type and version. dailySessionSampleId and rowId are not part of
         * the state.
         */
        private DailyValueCalculationState toState() {
            DailyValueCalculationState state = new DailyValueCalculationState();
            state.setSampleId(this.sampleId);
            state.setSampleType(this.sampleType);
            state.setVersion(this.version);
            return state;
        }

        /**
         * Every entity gets the same dailySessionSampleId, and null or empty states give an empty
         * list. Example: two states for session S become two entities, both with
         * dailySessionSampleId S and no rowId.
         */
        public static List<DailyValueCalculationStateEntity> fromStates(String dailySessionSampleId, List<DailyValueCalculationState> states) {
            List<DailyValueCalculationStateEntity> entities = new LinkedList<>();
            if (states != null && !states.isEmpty()) {
                for (DailyValueCalculationState state : states) {
                    entities.add(fromState(dailySessionSampleId, state));
                }
            }

            return entities;
        }

        private static DailyValueCalculationStateEntity fromState(String dailySessionSampleId, DailyValueCalculationState state) {
            DailyValueCalculationStateEntity entity = new DailyValueCalculationStateEntity();
            entity.sampleId = state.getSampleId();
            entity.sampleType = state.getSampleType();
            entity.version = state.getVersion();
            entity.dailySessionSampleId = dailySessionSampleId;
            return entity;
        }
    }
}
