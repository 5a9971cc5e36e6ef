package app.core;

import io.reactivex.functions.Predicate;
import okhttp3.Cookie;

/**
 * Keeps the cookies that MemoryCookieJar.isNotExpired accepts against the stored value.
 */
class CookieFilter implements Predicate<Cookie> {

    private final long expectedValue;

    public CookieFilter(long expectedValue) {
        this.expectedValue = expectedValue;
    }

    @Override
    public boolean test(Cookie item) {
        return MemoryCookieJar.isNotExpired(expectedValue, item);
    }

}
