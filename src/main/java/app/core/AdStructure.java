/*
 * Holds one advertising record as parsed from raw bytes: its length byte, its type byte, and the
 * bytes that follow the type.
 */
package app.core;

public class AdStructure {
    private int length;
    private int type;
    private byte[] data;

    public AdStructure(int length, int type, byte[] data) {
        this.length = length;
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
