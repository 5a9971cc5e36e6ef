/*
 * Static helpers for bit counts, ceiling division and single bits in a char array, with bit 0 at
 * the most significant end of each char's low byte.
 */
package app.core;

public class BitUtils {
    public static int triangularNumber(int num) {
        // Sum of 1 to num-1, e.g. num 4 gives 3 * 4 / 2 = 6.
        return (num - 1) * num / 2;
    }

    public static int bytesForBits(int size) {
        return ceilDiv(size, 8);
    }

    public static int ceilDiv(int x, int y) {
        return (int) Math.ceil((double) x / (double) y);
    }

    public static int getBit(char[] data, int bitIndex) {
        int index = bitIndex / 8;
        int bit = bitIndex % 8;
        // Bit index 10 reads element 1 shifted right by 5.
        return (data[index] >> (7 - bit)) & 1;
    }

    public static int setBit(char[] data, int bitIndex) {
        int index = bitIndex / 8;
        int bit = bitIndex % 8;
        return data[index] |= (1 << (7 - bit));
    }
}
