/*
 * Feeds hand-built byte payloads to StepDataDecoder and SleepSummaryDecoder and checks the decoded
 * start time, steps per minute and sleep intervals. It also covers payloads that the decoders must
 * turn into null. payload() writes a two-byte length followed by a body that mixes 4-byte seconds
 * and single bytes. The last test checks that BlockingLatch keeps an unblock that arrives before
 * anyone waits.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dradatro.android.btle.wearable.data.ActivityTimeSummaryItem;
import com.dradatro.android.btle.wearable.data.StepData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/**
 * Wearable sync: the step data and sleep summary payloads that WearableGetStepDataState and
 * WearableGetSleepSummaryState request are decoded into minutes of steps and sleep intervals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepDataDecoderTest {

    private static final long MIDNIGHT = 1797292800L; // 2026-12-15 00:00 UTC, in seconds

    /** A payload as the wearable sends it: little-endian length, then the body. */
    private static byte[] payload(int length, long... secondsThenBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The length goes low byte first: 8 is written as 0x08, 0x00.
        out.write(length & 0xff);
        out.write(length >> 8 & 0xff);
        for (long value : secondsThenBytes) {
            // Values above 255 become 4-byte little-endian seconds and the rest become one byte.
            // So a step byte can be at most 255, and a timestamp must be above 255 to be written
            // as four bytes.
            if (value > 255) {
                for (int i = 0; i < 4; i++) {
                    out.write((int) (value >> (8 * i)) & 0xff);
                }
            } else {
                out.write((int) value);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void decodesTheStepsPerMinuteFromTheStartTime() {
        // The body is 4 bytes of start seconds plus 4 step bytes, 8 in all, which matches the
        // length field. The start time comes back in milliseconds.
        StepData data = new StepDataDecoder().decodeStepData(payload(8, MIDNIGHT, 0, 12, 200, 255));
        assertEquals(MIDNIGHT * 1000, data.getStartTime());
        // 200 and 255 come back unchanged, so the step bytes are read as unsigned.
        assertEquals(java.util.Arrays.asList(0, 12, 200, 255), data.getSteps());
    }

    @Test
    public void refusesAPayloadOfTheWrongLengthOrWithoutSteps() {
        StepDataDecoder decoder = new StepDataDecoder();
        // The length field says 9 but the body has only 8 bytes.
        assertNull(decoder.decodeStepData(payload(9, MIDNIGHT, 1, 2, 3, 4)));
        // Length 4 covers only the start time, with no step minutes after it.
        assertNull(decoder.decodeStepData(payload(4, MIDNIGHT)));
    }

    @Test
    public void decodesTheSleepIntervalsOfTheSleepSummary() {
        // Sleeps one hour before MIDNIGHT and wakes seven hours after it. A second interval
        // follows from wake + 600 s to wake + 1200 s.
        long sleep = MIDNIGHT - 3600, wake = MIDNIGHT + 7 * 3600;
        ActivityTimeSummaryItem[] items = new SleepSummaryDecoder()
                .decodeSleepSummary(payload(16, sleep, wake, wake + 600, wake + 1200)).getSleepSummary();
        assertEquals(2, items.length);
        assertArrayEquals(new long[] {sleep * 1000, wake * 1000, (wake + 600) * 1000, (wake + 1200) * 1000},
                new long[] {items[0].getActivityActivatedTime(), items[0].getActivityDeactivatedTime(),
                        items[1].getActivityActivatedTime(), items[1].getActivityDeactivatedTime()});
        // The length field says 16 but only 8 body bytes follow, so the decoder returns null.
        assertNull(new SleepSummaryDecoder().decodeSleepSummary(payload(16, sleep, wake)));
    }

    /** The band's answer can come before the queue's worker waits for it (BlockingLatch): the wait ends at once. */
    @Test
    public void anAnswerBeforeTheWaitStillEndsIt() throws Exception {
        final BlockingLatch latch = new BlockingLatch();
        // A one-element array lets the lambda report its result while the captured variable stays
        // final.
        final boolean[] answered = new boolean[1];
        // The unblock happens before the worker thread exists, so the later wait must already see
        // it.
        latch.unblock();
        Thread worker = new Thread(() -> answered[0] = latch.blockWithTimeout(1000));
        // As a daemon, a worker stuck in the wait does not keep the JVM alive. join(3000) limits
        // how long the test waits for it.
        worker.setDaemon(true);
        worker.start();
        worker.join(3000);
        assertTrue(answered[0]);
    }
}
