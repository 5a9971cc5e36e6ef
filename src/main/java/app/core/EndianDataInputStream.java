/*
 * DataInputStream that reads shorts and ints big-endian. When nativeOrder is false it reverses
 * their bytes, giving little-endian values.
 */
package app.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EndianDataInputStream extends DataInputStream {

    private boolean nativeOrder = true;

    public EndianDataInputStream(InputStream in, boolean nativeOrder) {
        super(in);
        this.nativeOrder = nativeOrder;
    }

    public short readOrderedShort() throws IOException {
        final short s = readShort();
        if (nativeOrder) {
            return s;
        }

        // Example: bytes 0x34, 0x12 read as 0x3412, and the swap gives 0x1234.
        return (short) (((s & 0xff) << 8) | ((s >> 8) & 0xff));
    }

    public int readOrderedInt() throws IOException {
        final int i = readInt();
        if (nativeOrder) {
            return i;
        }

        return ((i & 0xff) << 24) | (((i >> 8) & 0xff) << 16) | (((i >> 16) & 0xff) << 8) | ((i >> 24) & 0xff);
    }
}
