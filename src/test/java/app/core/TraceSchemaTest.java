/*
 * Converts TraceSchema.TraceRecord to a sample Resource and back, and checks that the type name,
 * trace bytes, version and sample id survive. record() fills a record with a fixed sample id and
 * version 3. The first test compares the resource's trace text with TraceCodec.encodeBase64 for a
 * quantized step trace and with the raw text for an event trace. The second test checks a resource
 * that is not a trace and one that carries no version.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.dailysession.DailySessionAttributes;
import com.dradatro.android.network.sample.data.trace.TraceAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * A stored trace goes up as a sample resource (SyncHelper) and a downloaded one is stored
 * back (SampleDatabase): minute traces travel as Base64, event traces as plain text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TraceSchemaTest {

    private static TraceSchema.TraceRecord record(SampleType type, byte[] trace) {
        TraceSchema.TraceRecord record = new TraceSchema.TraceRecord();
        record.sampleId = "ds-1";
        record.type = type;
        // Version 3 differs from the default of 1 seen in the second test, so the round trip shows
        // the version is carried and not filled in.
        record.version = 3;
        record.trace = trace;
        return record;
    }

    @Test
    public void aTraceComesBackFromItsResource() {
        // The bytes are only checked for equality after the round trip.
        byte[] steps = {1, 0, 0, 0, 1, 0, 0, 1, 0x7f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 12};
        Resource<Attributes> up = record(SampleType.QUANTIZED_STEP_TRACE, steps).toResource();
        // The resource type is the lower-case, underscore-separated form of the SampleType name.
        assertEquals("quantized_step_trace", up.getType());
        assertEquals(TraceCodec.encodeBase64(steps), ((TraceAttributes) up.getAttributes()).getTrace());
        TraceSchema.TraceRecord down = TraceSchema.TraceRecord.fromResource(up);
        assertArrayEquals(steps, down.trace);
        assertEquals(3, down.version);
        assertEquals("ds-1", down.sampleId);

        byte[] events = "[{\"t\":0,\"e\":\"sleep\"}]".getBytes(StandardCharsets.UTF_8);
        Resource<Attributes> event = record(SampleType.EVENT_TRACE, events).toResource();
        // Event trace bytes go up as their UTF-8 text itself, with no Base64.
        assertEquals("[{\"t\":0,\"e\":\"sleep\"}]", ((TraceAttributes) event.getAttributes()).getTrace());
        assertArrayEquals(events, TraceSchema.TraceRecord.fromResource(event).trace);
    }

    @Test
    public void samplesThatAreNoTracesAreNotStoredAsTraces() {
        // A daily session resource is not a trace, so fromResource returns null.
        assertNull(TraceSchema.TraceRecord.fromResource(new Resource<Attributes>("ds-1", "daily_session", new DailySessionAttributes())));
        TraceAttributes unversioned = new TraceAttributes();
        unversioned.setTrace("AQ==");
        // A trace resource without a version is read as version 1.
        assertEquals(1L, TraceSchema.TraceRecord.fromResource(new Resource<Attributes>("ds-1", "daily_step_trace", unversioned)).version);
    }
}
