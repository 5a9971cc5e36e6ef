package app.core;

import io.reactivex.functions.Predicate;
import okhttp3.Cookie;

/**
 * Keeps the cookies that do not expire before the stored time, as MemoryCookieJar evicts them.
 */
class CookieFilter implements Predicate<Cookie> {

    private final long expectedValue;

    public CookieFilter(long expectedValue) {
        this.expectedValue = expectedValue;
    }

    @Override
    public boolean test(Cookie item) {
        return item.expiresAt() >= expectedValue;
    }

}
