/*
 * Encodes a QuantizedTrace into a versioned big-endian byte layout and back, with Base64 string
 * wrappers around both. The layout is one version byte set to 1, a four-byte element count, an
 * eight-byte timestamp and two bytes of precision, then for each element a two-byte offset in
 * whole minutes and a value whose width comes from the SampleType. Failures inside encodeTrace,
 * decodeTrace and readTrace are logged and returned as null.
 */
package app.core;

import android.util.Base64;
import android.util.Log;

import com.dradatro.android.network.sample.data.base.SampleType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.List;

/**
 * this class handles trace de/encoding
 * <p/>
 * - 1 BYTE version
 * VERSION 1
 */
public final class TraceCodec {

    private static final String TAG = TraceCodec.class.getSimpleName();

    public static String encodeBase64(byte[] bytes) {
        // Null or empty bytes give null instead of an empty string.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // Base64.DEFAULT wraps lines, so the string can contain newlines.
        return new String(Base64.encode(bytes, Base64.DEFAULT));
    }

    public static byte[] decodeBase64(String base64) {
        if (base64 == null) {
            return null;
        }
        // An empty string is passed on; an exception from Base64.decode reaches the caller of
        // decodeTraceFromString.
        return Base64.decode(base64, Base64.DEFAULT);
    }

    private static final int bytesToInt(byte[] in) {
        return bytesToInt(in, ByteOrder.BIG_ENDIAN);
    }

    private static final int bytesToInt(byte[] in, ByteOrder order) {
        int value = 0;
        for (int i = 0; i < in.length; i++) {
            // Bytes are masked with 0xFF, so the result is unsigned for widths under four:
            // big-endian 0x01, 0x2C gives 300.
            value |= (in[i] & 0xFF) << (order == ByteOrder.BIG_ENDIAN ? ((in.length - 1 - i) * 8) : (i * 8));
        }
        return value;
    }

    private static final byte[] intToBytes(int value, int byteSize) {
        return intToBytes(value, byteSize, ByteOrder.BIG_ENDIAN);
    }

    private static final byte[] intToBytes(int value, int byteSize, ByteOrder order) {
        byte[] buffer = new byte[byteSize];
        for (int i = 0; i < byteSize; i++) {
            // Only the low byteSize bytes are kept: 300 in one byte becomes 0x2C, which reads back
            // as 44.
            buffer[i] = (byte) ((value >> (order == ByteOrder.BIG_ENDIAN ? (byteSize - 1 - i) * 8 : (i * 8))) & 0xFF);
        }
        return buffer;
    }

    public static String encodeTraceToString(QuantizedTrace trace, SampleType type) {
        return encodeBase64(encodeTrace(trace, type));
    }

    public static byte[] encodeTrace(QuantizedTrace trace, SampleType type) {
        // Null or empty traces, a null type, or a type without a positive value width give null.
        if (trace == null || trace.getTrace() == null || trace.getTrace().isEmpty() || type == null
                || type.getQuantizedTraceByteSize() <= 0) {
            return null;
        }
        final int quantizedTraceByteSize = type.getQuantizedTraceByteSize();
        // Offsets are divided by 60000 and truncated, so 90000 ms is written as 1 minute and read
        // back as 60000 ms; two elements of width one make 15 header bytes plus 2 × 3, 21 bytes.
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

            // write version
            dataOutputStream.write(intToBytes(1, 1));

            // write trace elements count
            dataOutputStream.writeInt(trace.getTrace().size());

            // write date
            dataOutputStream.writeLong(trace.getTimestamp());

            // write precision
            dataOutputStream.write(intToBytes(trace.getPrecision(), 2));

            // write trace elements
            for (DailyQuantizedTraceElement element : trace.getTrace()) {
                // offset 2 bytes
                dataOutputStream.writeShort((short) (element.getOffset() / (60 * 1000)));
                // value quantizedTraceByteSize byte
                dataOutputStream.write(intToBytes(element.getValue(), quantizedTraceByteSize));
            }

            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            // Any exception, including unboxing a null offset or value, ends here and the method
            // returns null.
            Log.e(TAG, "can not encode trace", e);
        }
        return null;
    }

    public static QuantizedTrace decodeTraceFromString(String base64, SampleType type) {
        return decodeTrace(decodeBase64(base64), type);
    }

    public static QuantizedTrace decodeTrace(byte[] input, SampleType type) {
        if (input == null || input.length == 0 || type == null || type.getQuantizedTraceByteSize() <= 0) {
            return null;
        }

        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(input);
            DataInputStream in = new DataInputStream(byteArrayInputStream);

            // read version
            byte[] versionBytes = new byte[1];
            in.readFully(versionBytes);
            int version = bytesToInt(versionBytes);

            // Only version 1 is known; any other byte value is logged and yields null.
            switch (version) {
                case 1:
                    return readTrace(in, type);
                default:
                    Log.e(TAG, "version of trace not known!");
            }
        } catch (Exception e) {
            Log.e(TAG, "can not decode trace", e);
        }
        return null;
    }

    private static QuantizedTrace readTrace(DataInputStream dataInputStream, SampleType type) {
        if (dataInputStream == null || type == null || type.getQuantizedTraceByteSize() <= 0) {
            return null;
        }
        try {
            QuantizedTrace result = new QuantizedTrace();
            // read trace len
            int traceElementCount = dataInputStream.readInt();

            // read timestamp
            long timestamp = dataInputStream.readLong();

            // read precision
            byte[] precisionBytes = new byte[2];
            dataInputStream.readFully(precisionBytes);
            // Read as unsigned, so precision comes back between 0 and 65535.
            int precision = bytesToInt(precisionBytes);

            result.setTimestamp(timestamp);
            result.setPrecision(precision);

            // One buffer is reused for every element; bytesToInt reads it before the next
            // readFully overwrites it.
            byte[] valueBytes = new byte[type.getQuantizedTraceByteSize()];
            // read trace elements
            List<DailyQuantizedTraceElement> trace = new LinkedList<>();
            // The count comes from the input; a count larger than the remaining data makes a read
            // throw EOFException, so the method returns null.
            for (int i = 0; i < traceElementCount; i++) {
                DailyQuantizedTraceElement element = new DailyQuantizedTraceElement();
                // readShort is signed, so offsets come back between -32768 and 32767 minutes,
                // times 60000 ms.
                element.setOffset(dataInputStream.readShort() * (60 * 1000));
                dataInputStream.readFully(valueBytes);
                element.setValue(bytesToInt(valueBytes));
                trace.add(element);
            }
            result.setTrace(trace);

            return result;
        } catch (Exception e) {
            Log.e(TAG, "can not decode trace", e);
        }
        return null;
    }

}
