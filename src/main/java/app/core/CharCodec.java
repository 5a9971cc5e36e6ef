/*
 * Maps one character to a small integer code, the form SetViewerOperation writes for its text
 * fields: digits, Latin letters and a fixed set of punctuation and umlauts each get a code from 0
 * to 90, and any other character gets -1.
 */
package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CharCodec {

    /**
     * Codes 62 to 90, one per character with no gaps, so they never collide with the 0 to 61 used
     * for digits and letters.
     */
    private static final Map<Character, Integer> SPECIAL_CHAR_CODES;

    static {
        Map<Character, Integer> codes = new HashMap<>();
        codes.put(' ', 0x3e);
        codes.put('Ä', 0x3f);
        codes.put('Ö', 0x40);
        codes.put('Ü', 0x41);
        codes.put('ä', 0x42);
        codes.put('ö', 0x43);
        codes.put('ü', 0x44);
        codes.put('!', 0x45);
        codes.put('#', 0x46);
        codes.put('%', 0x47);
        codes.put('(', 0x48);
        codes.put(')', 0x49);
        codes.put('*', 0x4a);
        codes.put(',', 0x4b);
        codes.put('+', 0x4c);
        codes.put('-', 0x4d);
        codes.put('.', 0x4e);
        codes.put('/', 0x4f);
        codes.put(':', 0x50);
        codes.put(';', 0x51);
        codes.put('?', 0x52);
        codes.put('_', 0x53);
        codes.put('@', 0x54);
        codes.put('=', 0x55);
        codes.put('&', 0x56);
        codes.put('^', 0x57);
        codes.put('\'', 0x58);
        codes.put('\"', 0x59);
        codes.put('$', 0x5a);
        SPECIAL_CHAR_CODES = Collections.unmodifiableMap(codes);
    }

    /**
     * The ranges are tested before the map, e.g. '7' gives 7, 'C' gives 12, 'c' gives 38 and 'é'
     * gives -1.
     */
    public static int charToCode(char c) {
        if(c >= '0' && c <= '9') {
            return c - '0' + 0;
        }
        else if(c >= 'A' && c <= 'Z') {
            return c - 'A' + 10;
        }
        else if(c >= 'a' && c <= 'z') {
            return c - 'a' + 36;
        }
        else {
            Integer specialCode = SPECIAL_CHAR_CODES.get(c);
            if(specialCode != null) {
                return specialCode;
            } else {
                return -1;
            }
        }
    }


}
