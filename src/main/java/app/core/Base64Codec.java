package app.core;

import java.util.Arrays;
import java.util.Base64;

/**
 * Base64 (standard alphabet, with padding, no line breaks) of a part of a byte array.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static String encodeToString(byte[] data, int offset, int length) {
        return Base64.getEncoder().encodeToString(Arrays.copyOfRange(data, offset, offset + length));
    }
}
