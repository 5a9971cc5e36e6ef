/*
 * Round-trips daily minute traces through TraceCodec's byte and Base64 encodings and checks the
 * inputs it rejects with null. trace() builds a QuantizedTrace at MIDNIGHT with precision 1 from
 * minute/value pairs, storing each minute as an offset in milliseconds. flatten() turns a decoded
 * trace back into the same pairs so that whole arrays can be compared.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dradatro.android.network.sample.data.base.SampleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Sample sync: the minute traces of a daily session travel to and from the backend as the
 * Base64 strings that DataUtils writes and SampleDatabase / ClientSideAggregationState read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TraceCodecTest {

    /**
     * The same instant as MIDNIGHT in StepDataDecoderTest, here in milliseconds.
     */
    private static final long MIDNIGHT = 1797292800000L;

    private static QuantizedTrace trace(int... minuteAndValue) {
        List<DailyQuantizedTraceElement> elements = new ArrayList<>();
        // Arguments are read in pairs. An odd count would index past the end on the value of the
        // last pair.
        for (int i = 0; i < minuteAndValue.length; i += 2) {
            DailyQuantizedTraceElement element = new DailyQuantizedTraceElement();
            // Minute 480 becomes 28,800,000 ms. The last minute of the day, 1439, gives
            // 86,340,000, which still fits an int.
            element.setOffset(minuteAndValue[i] * 60000);
            element.setValue(minuteAndValue[i + 1]);
            elements.add(element);
        }
        QuantizedTrace trace = new QuantizedTrace();
        trace.setTimestamp(MIDNIGHT);
        trace.setPrecision(1);
        trace.setTrace(elements);
        return trace;
    }

    private static int[] flatten(QuantizedTrace trace) {
        int[] out = new int[trace.getTrace().size() * 2];
        for (int i = 0; i < trace.getTrace().size(); i++) {
            out[2 * i] = trace.getTrace().get(i).getOffset() / 60000;
            out[2 * i + 1] = trace.getTrace().get(i).getValue();
        }
        return out;
    }

    @Test
    public void aDayOfMinutesComesBackAsItWasSent() {
        // Minutes 0, 480 and 1439 cover the start, middle and end of the day. Values include 0 and
        // 65535, the largest unsigned 16-bit value.
        int[] steps = {0, 12, 480, 65535, 1439, 130};
        QuantizedTrace decoded = TraceCodec.decodeTraceFromString(
                TraceCodec.encodeTraceToString(trace(steps), SampleType.QUANTIZED_STEP_TRACE), SampleType.QUANTIZED_STEP_TRACE);
        assertEquals(MIDNIGHT, decoded.getTimestamp());
        assertEquals(1, decoded.getPrecision());
        assertArrayEquals(steps, flatten(decoded));

        // distances take three bytes a minute
        int[] centimeters = {600, 16_000_000};
        assertArrayEquals(centimeters, flatten(TraceCodec.decodeTrace(
                TraceCodec.encodeTrace(trace(centimeters), SampleType.DAILY_DISTANCE_TRACE), SampleType.DAILY_DISTANCE_TRACE)));
    }

    @Test
    public void refusesTracesItCanNotRead() {
        byte[] encoded = TraceCodec.encodeTrace(trace(0, 12), SampleType.DAILY_STEP_TRACE);
        encoded[0] = 2; // an unknown format version
        assertNull(TraceCodec.decodeTrace(encoded, SampleType.DAILY_STEP_TRACE));
        // Three bytes are too short to hold a trace, so decoding gives null.
        assertNull(TraceCodec.decodeTrace(new byte[] {1, 0, 0}, SampleType.DAILY_STEP_TRACE));
        // Heart rate traces cannot be encoded by this codec; the result is null.
        assertNull(TraceCodec.encodeTrace(trace(0, 12), SampleType.HEART_RATE_TRACE));
        // An empty trace encodes to null, not to an empty string.
        assertNull(TraceCodec.encodeTraceToString(trace(), SampleType.DAILY_STEP_TRACE));
    }
}
