/*
 * Tells whether raw advertising bytes announce a given 16-bit service. parseStructures cuts the
 * bytes into length-type-data records, and containsService keeps the records typed 0x02 or 0x03.
 * It turns their data into lowercase hex and compares each four-character chunk with the requested
 * string.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdvertisementParser {
    /*
     * AdvertisedData Data Type Values
     */
    static final int COMPLETE_LIST_16BIT_SERVICE_CLASS_UUIDS = 0x03;
    static final int PARTIAL_LIST_16BIT_SERVICE_CLASS_UUIDS = 0x02;

    /**
     * Search for a certain service in advertised data
     *
     * @return true if service is in advertised data
     */
    public static boolean containsService(byte[] advertisedData, String serviceUuid) {
        for (AdStructure structure : parseStructures(advertisedData)) {
            if (structure.getType() == COMPLETE_LIST_16BIT_SERVICE_CLASS_UUIDS
                    || structure.getType() == PARTIAL_LIST_16BIT_SERVICE_CLASS_UUIDS) {
                // The hex keeps the received byte order and is lowercase, so serviceUuid must be
                // in that form: data bytes 0x0D 0x18 give "0d18", and only that exact string
                // matches.
                String uuid = bytesToHex(structure.getData());
                // Fewer than four hex characters means fewer than two data bytes, which is too
                // short to hold one service id.
                if (uuid.length() < 4) {
                    continue;
                }
                for (String service : splitIntoChunks(uuid)) {
                    if (service.equals(serviceUuid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder(2 * bytes.length);
        for (byte aByte : bytes) {
            String hex = Integer.toHexString(aByte & 0xFF);
            if (hex.length() == 1) {
                // pad with leading zero if necessary
                hexString.append("0");
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Splits a "aabbccdd" String into a List of 16 bit hex values ["aabb", "ccdd"]
     *
     * @param str the string to split
     * @return the list of chunks
     */
    private static List<String> splitIntoChunks(String str) {
        List<String> list = new ArrayList<>();
        // An odd byte count leaves a short last chunk: "aabbcc" gives "aabb" and "cc".
        for (int i = 0; i < str.length(); i = i + 4) {
            list.add(str.substring(i, Math.min(i + 4, str.length())));
        }
        return list;
    }

    private static List<AdStructure> parseStructures(byte[] advertisedData) {
        List<AdStructure> structures = new ArrayList<>();

        int position = 0;
        while (position < advertisedData.length) {
            // Each record is one length byte followed by that many bytes, the first of which is
            // the type; for example, 03 03 0D 18 is length 3, type 3 and data 0D 18, and the next
            // record starts at index 4.
            int length = advertisedData[position++] & 0xFF;
            // Parsing stops on a zero length or on a length that runs past the end of the array.
            if (length == 0 || length > advertisedData.length - position) {
                break;
            }

            // The type is read as a signed byte, so types 0x80 and above come out negative.
            int type = advertisedData[position];
            if (type == 0) {
                break;
            }

            byte data[] = Arrays.copyOfRange(advertisedData, position + 1, position + length);

            structures.add(new AdStructure(length, type, data));

            position += length;
        }

        return structures;
    }
}
