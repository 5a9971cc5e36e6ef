/*
 * Parses the text once into an immutable int array, and all comparison works on that array.
 * compareTo treats missing trailing parts as 0, so "1.2" equals "1.2.0". equals and hashCode
 * follow the same rule so that instances behave consistently in hash-based collections.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A dotted version such as "1.12.3", compared part by part as numbers; missing parts count as 0.
 * Non-numeric parts and a null or empty text count as 0 as well.
 */
public final class Version implements Comparable<Version> {

    private final int[] parts;

    private Version(int[] parts) {
        this.parts = parts;
    }

    public static Version parse(String text) {
        List<Integer> values = new ArrayList<>();
        if (text != null) {
            // Splits the trimmed text on literal dots, so "1.12.3" gives the parts 1, 12 and 3.
            for (String part : text.trim().split("\\.")) {
                values.add(parsePart(part));
            }
        }
        int[] parts = new int[values.size()];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = values.get(i);
        }
        return new Version(parts);
    }

    private static int parsePart(String part) {
        // leading digits only, so "3-beta" reads as 3
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(part.substring(0, end));
        } catch (NumberFormatException e) {
            // A digit run too long for an int, such as "99999999999", is capped at
            // Integer.MAX_VALUE so it still sorts highest.
            return Integer.MAX_VALUE;
        }
    }

    public boolean isGreaterThan(Version other) {
        return compareTo(other) > 0;
    }

    @Override
    public int compareTo(Version other) {
        // Walks the longer array and pads the shorter one with 0. For "1.2" against "1.2.1", index
        // 2 compares 0 with 1 and returns -1.
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && compareTo((Version) o) == 0;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        int last = parts.length;
        // Trailing zeros are skipped so that equal versions such as "1.2" and "1.2.0" get the same
        // hash.
        while (last > 0 && parts[last - 1] == 0) {
            last--;
        }
        for (int i = 0; i < last; i++) {
            hash = 31 * hash + parts[i];
        }
        return hash;
    }

    @Override
    public String toString() {
        // Prints the parsed numbers, so "3-beta" comes back as "3".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                builder.append('.');
            }
            builder.append(parts[i]);
        }
        return builder.toString();
    }
}
