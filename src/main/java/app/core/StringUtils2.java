package app.core;

public class StringUtils2 {
    public StringUtils2()
    {
    }

    public static boolean isNullOrEmpty(String toTest) {
        if(toTest == null || toTest.length() == 0) {
            return true;
        }

        return false;
    }

    /**
     * Null or empty input gives "" rather than null; otherwise the whole array is Base64-encoded.
     */
    public static String bytesToString(byte[] data) {
        return data != null && data.length != 0?Base64Codec.encodeToString(data, 0, data.length):"";
    }
}
