/*
 * Checks the bytes that SetDateMessage makes from a DateData holding a UTC instant and a zone
 * offset. packet() builds the message for a fixed UTC midnight and a given offset; expected()
 * builds the bytes the test predicts for a given local time in seconds and an offset in half
 * hours.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.dradatro.android.btle.wearable.data.DateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * WearableSetDateState sets the wearable's clock to local time with the zone in
 * half hours, as the packet the wearable reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetDateMessageTest {

    private static final long MIDNIGHT_UTC = 1797292800L; // 2026-12-15 00:00 UTC, seconds

    /**
     * The timestamp is passed in milliseconds, as is the offset.
     */
    private static byte[] packet(long offsetMillis) throws Exception {
        DateData date = new DateData();
        date.setTimestampAndOffset(MIDNIGHT_UTC * 1000, offsetMillis);
        return new SetDateMessage(date).serialize();
    }

    /**
     * Two header bytes, with 6 matching the bytes that follow them, type 0x01, the local seconds
     * low byte first, then the offset in half hours as a signed byte.
     */
    private static byte[] expected(long localSeconds, int halfHours) {
        return new byte[] {6, 0, 0x01, (byte) localSeconds, (byte) (localSeconds >> 8), (byte) (localSeconds >> 16),
                (byte) (localSeconds >> 24), (byte) halfHours};
    }

    @Test
    public void writesLocalTimeAndTheZoneInHalfHours() throws Exception {
        // 19,800 s is 5.5 h, so the local time is 19,800 s ahead and the offset is 19,800 / 1,800
        // = 11 half hours; for UTC-5, -18,000 s gives -10.
        assertArrayEquals(expected(MIDNIGHT_UTC + 19800, 11), packet(19800000L)); // UTC+5:30
        assertArrayEquals(expected(MIDNIGHT_UTC - 18000, -10), packet(-18000000L)); // UTC-5
    }
}
