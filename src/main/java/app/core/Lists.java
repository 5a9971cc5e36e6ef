package app.core;

import java.util.List;

/**
 * Small list helpers.
 */
public final class Lists {

    private Lists() {
    }

    /** The last element, or null for a null or empty list. */
    public static <T> T getLast(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Same as getLast. */
    public static <T> T lastElementOf(List<T> list) {
        return getLast(list);
    }
}
