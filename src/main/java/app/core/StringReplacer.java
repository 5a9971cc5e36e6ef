package app.core;

public final class StringReplacer {
    public static final String replaceChars(String str, char c, char c2) {
        return replaceCharsInternal(str, c, c2);
    }

    /**
     * Keeps the text after the first c, then cuts that at its last c2.
     */
    private static final String replaceCharsInternal(String str, char c, char c2) {
        return StringExtensions.substringBeforeLast$default(StringExtensions.substringAfter$default(str, c, null, 2, null), c2, null, 2, null);
    }
}
