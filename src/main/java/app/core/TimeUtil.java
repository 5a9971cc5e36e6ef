/*
 * Reads four bytes as a little-endian unsigned count of seconds and returns it in milliseconds, or
 * 0 if an IOException occurs while reading.
 */
package app.core;

import java.io.IOException;

public class TimeUtil {
    public static long readCalendarMillis(EndianDataInputStream stream) {
        long seconds = 0;

        try {
            int[] buffer = new int[4];
            for (int i = 0; i < 4; ++i) {
                buffer[i] = stream.readByte();
                buffer[i] = buffer[i] & 255;
            }
            seconds = (buffer[3] << 24 | buffer[2] << 16 | buffer[1] << 8 | buffer[0]);
            // The mask undoes sign extension when the top byte is 0x80 or more, e.g. FF FF FF FF
            // gives 4294967295 seconds.
            seconds = seconds & 0xFFFFFFFFL;
            seconds = seconds * 1000L;
        } catch (IOException e) {
            Logger.error("BtleLibraryUtil", "getCalenderFromByteStream", e);
        }
        return seconds;
    }
}
