package app.core;

import kotlin.text.StringsKt;

public final class StringReplacer {
    public static final String replaceChars(String str, char c, char c2) {
        return replaceCharsInternal(str, c, c2);
    }

    /**
     * Keeps the text after the first c, then cuts that at its last c2.
     */
    private static final String replaceCharsInternal(String str, char c, char c2) {
        String after = StringsKt.substringAfter(str, c, str);
        return StringsKt.substringBeforeLast(after, c2, after);
    }
}
