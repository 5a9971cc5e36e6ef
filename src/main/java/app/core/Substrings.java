package app.core;

import kotlin.text.StringsKt;

public final class Substrings {
    public static final String substringBetween(String str, char start, char end) {
        return substringBetweenInternal(str, start, end);
    }

    /**
     * Keeps the text after the first start, then cuts that at its last end.
     */
    private static final String substringBetweenInternal(String str, char start, char end) {
        String after = StringsKt.substringAfter(str, start, str);
        return StringsKt.substringBeforeLast(after, end, after);
    }
}
