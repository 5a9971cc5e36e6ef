/*
 * Stores trace payloads as blobs and converts them between Trace table rows and network Resources.
 * TraceRecord carries the sample id, its SampleType (stored as text), a version and the raw bytes.
 * EVENT_TRACE payloads travel as plain text, while every other accepted type is base64-encoded
 * through TraceCodec. TraceTable supplies the column names, indexes and DDL.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.trace.TraceAttributes;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class TraceSchema {

    public static class TraceRecord {

        public Long       id;

        public String     sampleId;

        /**
         * Stored in the row as its string form and parsed back with SampleType.parse;
         * toContentValues expects it to be non-null.
         */
        public SampleType type;

        public long       version;

        /**
         * Raw payload bytes; stays null when the cursor was built without the trace column.
         */
        public byte[]     trace;

        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            if (this.id != null) {
                values.put("_id", this.id);
            }
            values.put(TraceTable.sampleId, this.sampleId);
            values.put(TraceTable.type, this.type.asString());
            values.put(TraceTable.version, Long.valueOf(this.version));
            values.put(TraceTable.trace, this.trace);
            return values;
        }

        /**
         * The trace column is optional, so list queries can skip loading the blob; the other four
         * columns are read unconditionally.
         */
        public static TraceRecord fromCursor(Cursor cursor) {
            TraceRecord record = new TraceRecord();
            record.id = Long.valueOf(cursor.getLong(cursor.getColumnIndex(TraceTable._id)));
            record.sampleId = cursor.getString(cursor.getColumnIndex(TraceTable.sampleId));
            record.type = SampleType.parse(cursor.getString(cursor.getColumnIndex(TraceTable.type)));
            record.version = cursor.getLong(cursor.getColumnIndex(TraceTable.version));
            int traceColumnIndex = cursor.getColumnIndex(TraceTable.trace);
            if (traceColumnIndex != -1) {
                record.trace = cursor.getBlob(traceColumnIndex);
            }
            return record;
        }

        /**
         * Converts the bytes back to the wire form: EVENT_TRACE bytes become a String using the
         * platform default charset, and the bytes of any other type are base64-encoded. It expects
         * trace to be loaded.
         */
        public Resource<Attributes> toResource() {
            Resource<Attributes> resource = new Resource();
            resource.setId(this.sampleId);
            resource.setType(this.type.asString());
            TraceAttributes attributes = new TraceAttributes();
            resource.setAttributes(attributes);
            if (this.type == SampleType.EVENT_TRACE) {
                attributes.setTrace(new String(this.trace));
            } else {
                attributes.setTrace(TraceCodec.encodeBase64(this.trace));
            }
            attributes.setVersion(this.version);
            return resource;
        }

        /**
         * Returns null for the listed session, sample and application types, and handles every
         * other type as a trace. A missing version becomes 1. The decoding mirrors toResource, so
         * an EVENT_TRACE payload is stored as its default-charset bytes.
         */
        public static TraceRecord fromResource(Resource<?> resource) {
            switch (SampleType.parse(resource)) {
                case UNKNOWN:
                case DAILY_SESSION:
                case DAILY_STEP_SESSION:
                case SLEEP_SESSION:
                case RUN_SESSION:
                case MOOD_SAMPLE:
                case TIMEZONE_SAMPLE:
                case APPLICATION:
                    return null;
                default:
                    TraceRecord record = new TraceRecord();
                    record.type = SampleType.parse(resource);
                    record.sampleId = resource.getId();
                    TraceAttributes attributes = (TraceAttributes) resource.getAttributes();
                    Long version = attributes.getVersion();
                    record.version = version == null ? 1L : version;
                    if (record.type == SampleType.EVENT_TRACE) {
                        record.trace = attributes.getTrace().getBytes();
                    } else {
                        record.trace = TraceCodec.decodeBase64(attributes.getTrace());
                    }
                    return record;
            }
        }
    }

    public static class TraceTable {

        public static final String   _id       = "_id";

        public static final String   sampleId  = "sampleId";

        public static final String   TABLE     = "Trace";

        public static final String   trace     = "trace";

        public static final String   type      = "type";

        public static final String   version   = "version";

        public static final String[] columns   = new String[] { _id, sampleId, type, trace, version };

        /**
         * Three non-unique indexes (by sampleId, by type, and by both together), so several rows
         * may share a sampleId.
         */
        public static List<String> createIndexes() {
            List<String> indexes = new LinkedList<>();
            indexes.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", new Object[] { "Trace_1", TABLE, sampleId }));
            indexes.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s);", new Object[] { "Trace_2", TABLE, type }));
            indexes.add(String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s,%s);", new Object[] { "Trace_3", TABLE, sampleId, type }));
            return indexes;
        }

        public static String createTable() {
            return new TableBuilder(TABLE).addColumnFull(_id, "INTEGER", true, true, null)
                    .addColumn(sampleId, "TEXT")
                    .addColumn(type, "TEXT")
                    .addColumn(version, "INTEGER")
                    .addColumn(trace, "BLOB")
                    .build();
        }
    }
}
