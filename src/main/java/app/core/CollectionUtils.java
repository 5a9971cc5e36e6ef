package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Small list helpers: read-only empty and one-element lists, copies of iterables and arrays,
 * concatenation, dropping nulls, and joining elements into text.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }

    public static <T> List<T> singletonList(T element) {
        return Collections.singletonList(element);
    }

    /**
     * A new, modifiable list of the given elements.
     */
    @SafeVarargs
    public static <T> ArrayList<T> asList(T... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }

    public static <T> List<T> toList(Iterable<? extends T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    public static <T> List<T> toList(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * The elements of the first collection followed by those of the second.
     */
    public static <T> List<T> plus(Collection<? extends T> first, Iterable<? extends T> second) {
        List<T> list = new ArrayList<>(first);
        for (T item : second) {
            list.add(item);
        }
        return list;
    }

    /**
     * The elements that are not null, in their order.
     */
    public static <T> List<T> nonNull(Iterable<? extends T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Joins the elements into text: prefix, the elements (each through transform when given)
     * with the separator between them, and postfix. With a limit of 0 or more, only that many
     * elements are written, followed by truncated. Each set bit of mask takes the default of one
     * argument, in this order: separator ", ", prefix "", postfix "", limit -1, truncated "...",
     * transform none.
     */
    @SuppressWarnings("unchecked")
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix,
                                      int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 8) != 0) limit = -1;
        if ((mask & 16) != 0) truncated = "...";
        if ((mask & 32) != 0) transform = null;

        StringBuilder builder = new StringBuilder(prefix);
        int count = 0;
        for (Object item : items) {
            if (++count > 1) {
                builder.append(separator);
            }
            if (limit >= 0 && count > limit) {
                builder.append(truncated);
                break;
            }
            builder.append(transform != null ? String.valueOf(transform.invoke(item)) : String.valueOf(item));
        }
        return builder.append(postfix).toString();
    }
}
