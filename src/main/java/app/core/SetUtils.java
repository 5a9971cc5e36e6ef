/*
 * A null set counts as allowing every value; otherwise membership decides.
 */
package app.core;

import java.util.Set;

public final class SetUtils {
    public static final <T> boolean isNullOrContains(Set<? extends T> set, T value) {
        return (set == null) || set.contains(value);
    }
}
