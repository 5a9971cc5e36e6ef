/*
 * Computes SHA-1 and MD5 checksums of files as hex strings. Both read the whole file into memory
 * with readFileBytes and feed it to a MessageDigest. Both return an empty string when the file is
 * missing or anything throws, so the result alone does not tell a missing file from a failure.
 * SHA-1 comes out in upper-case hex through toHexString, MD5 in lower-case hex.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public abstract class FileChecksums {
    public static String getFileSha1(String file) {
        try {
            File f = new File(file);
            if (!f.exists()) {
                return "";
            }

            MessageDigest md;
            md = MessageDigest.getInstance("SHA-1");

            md.update(readFileBytes(f));

            byte[] digest = md.digest();
            return toHexString(digest);
        } catch (Exception e) {
            Logger.error("FileUtils", "getFileSha1");
        }

        return "";
    }

    public static String toHexString(byte[] b) {
        char HEX_CHARS[] = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[b.length * 2];

        for (int i = 0; i < b.length; i++) {

            // Masking makes the byte unsigned: (byte) 0xAF is -81, and & 0xff gives 175, whose
            // nibbles 10 and 15 give "AF".
            int v = b[i] & 0xff;
            hexChars[i * 2] = HEX_CHARS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_CHARS[v & 0x0f];
        }

        return new String(hexChars);
    }

    public static String getFileMd5(String file) {
        try {
            File f = new File(file);
            if (!f.exists()) {
                return "";
            }

            MessageDigest md;
            md = MessageDigest.getInstance("MD5");

            md.update(readFileBytes(f), 0, (int) f.length());

            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();

            for (byte b : digest) {
                // Single-digit values are padded, so byte 0x0a gives "0a" rather than "a".
                String hex = Integer.toHexString((int) (b & 0xff));

                while (hex.length() < 2) hex = "0" + hex;

                sb.append(hex);
            }


            return sb.toString();
        } catch (Exception e) {
            Logger.error("FileUtils", "getFileMD5", e);
        }

        return "";
    }

    public static byte[] readFileBytes(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {

        // A file over Integer.MAX_VALUE bytes cannot fit in one array and is refused.
        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File is too large to read into memory " + file.getName());
        }

        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead;

        // read may return fewer bytes than asked for, so the loop runs until the array is full or
        // the stream ends (-1).
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // The stream ended before file.length() bytes arrived, so it is closed and an IOException
        // is raised.
        if (offset < bytes.length) {
            try {
                is.close();
            } catch (Exception e) {
            }

            throw new IOException("Could not completely read file " + file.getName());
        }

        is.close();

        return bytes;
        } finally {
            is.close();
        }
    }
}
