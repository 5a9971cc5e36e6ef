/*
 * DataOutputStream that writes shorts and ints in a byte order chosen at construction; in
 * little-endian mode the value's bytes are swapped before the big-endian base write.
 */
package app.core;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EndianDataOutputStream extends DataOutputStream {

    private boolean bigEndian = true;

    public EndianDataOutputStream(OutputStream out, boolean bigEndian) {

        super(out);
        this.bigEndian = bigEndian;
    }

    public void writeShortOrdered(short value) throws IOException {
        if (bigEndian) {
            super.writeShort(value);
        } else {
            // e.g. 0x1234 swaps to 0x3412 and is written as 0x34 then 0x12.
            super.writeShort((value & 0xFF) << 8 | (value >> 8) & 0xFF);
        }
    }

    public void writeIntOrdered(int value) throws IOException {
        if (bigEndian) {
            super.writeInt(value);
        } else {
            // e.g. 0x12345678 is written as 0x78, 0x56, 0x34, 0x12.
            super.writeInt((value & 0xFF) << 24 | (value >> 8 & 0xFF) << 16 | (value >> 16 & 0xFF) << 8 | (value >> 24) & 0xFF);
        }
    }
}
