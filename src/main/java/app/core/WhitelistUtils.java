package app.core;

import java.util.Collection;

/**
 * Whitelist lookups: a name passes only when the whitelist holds it. Without a whitelist (null)
 * no name is on it.
 */
public final class WhitelistUtils {

    private WhitelistUtils() {
    }

    public static boolean contains(Collection<String> whitelist, String name) {
        return whitelist != null && whitelist.contains(name);
    }
}
