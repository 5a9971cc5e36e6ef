/*
 * In-memory OkHttp cookie jar that keeps cookies per host in one map, and every access
 * synchronizes on that map. Saving merges incoming cookies over the stored ones, matched by name,
 * domain and path. Loading first drops the host's expired cookies and then returns those that
 * match the request URL. Two protected filter hooks let subclasses change cookies on the way in
 * and out; here both pass the list through unchanged.
 */
package app.core;

import io.reactivex.Observable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MemoryCookieJar implements CookieJar {

    /**
     * Every list this class stores is unmodifiable, so callers of getCookies cannot change the
     * stored state through the list they get back.
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @NonNull
    protected List<Cookie> filterSavedCookies(@NonNull final String host, @NonNull final List<Cookie> cookies) {
        return cookies;
    }

    @NonNull
    protected List<Cookie> filterLoadedCookies(@NonNull final String host, @NonNull final List<Cookie> cookies) {
        return cookies;
    }

    @NonNull
    protected Set<String> getHosts() {
        synchronized (this.cookies) {
            return Collections.unmodifiableSet(new HashSet<String>(this.cookies.keySet()));
        }
    }

    @NonNull
    protected List<Cookie> getCookies(@NonNull final String host) {
        List<Cookie> cookies;
        synchronized (this.cookies) {
            cookies = this.cookies.get(host);
            // An unknown host gets an empty list stored for it, so that host then appears in
            // getHosts.
            if (cookies == null) {
                cookies = Collections.emptyList();
                this.cookies.put(host, cookies);
            }
        }
        return cookies;
    }

    @Override
    public final void saveFromResponse(final HttpUrl url, final List<Cookie> cookies) {
        final String host = url.host();
        final List<Cookie> filtered = filterSavedCookies(host, Collections.unmodifiableList(cookies));
        synchronized (this.cookies) {
            final List<Cookie> existing = this.cookies.get(host);
            final List<Cookie> merged = new ArrayList<>();
            if (existing != null) {
                for (final Cookie old : existing) {
                    // A stored cookie survives only if no incoming cookie has the same name,
                    // domain and path. For example, stored a=1 and b=2 with incoming a=3 gives b=2
                    // followed by a=3.
                    if (!isReplaced(old, filtered)) {
                        merged.add(old);
                    }
                }
            }
            merged.addAll(filtered);
            this.cookies.put(host, Collections.unmodifiableList(merged));
        }
    }

    private static boolean isReplaced(final Cookie old, final List<Cookie> fresh) {
        for (final Cookie cookie : fresh) {
            if (cookie.name().equals(old.name()) && cookie.domain().equals(old.domain())
                    && cookie.path().equals(old.path())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final List<Cookie> loadForRequest(final HttpUrl url) {
        final String host = url.host();
        // Expired cookies are removed from the stored list before matching, so they are never
        // returned.
        evictExpired(host);
        final List<Cookie> matching = Observable
                .fromIterable(getCookies(host))
                    .filter(cookie -> cookie.matches(url))
                    .toList()
                .blockingGet();
        return Collections.unmodifiableList(filterLoadedCookies(host, matching));
    }

    public void clear() {
        synchronized (cookies) {
            cookies.clear();
        }
    }

    public void removeHost(final String host) {
        synchronized (cookies) {
            cookies.remove(host);
        }
    }

    private void evictExpired(@Nullable final String host) {
        // A null or empty host evicts nothing and creates no map entry.
        if (host == null || host.length() == 0) {
            return;
        }
        final long now = System.currentTimeMillis();
        synchronized (cookies) {
            // A cookie is kept while expiresAt is at or after now, so one that expires exactly now
            // survives this pass. getCookies takes the same lock again, which Java monitors allow
            // because they are reentrant.
            final List<Cookie> filtered = Observable
                    .fromIterable(getCookies(host))
                        .filter(cookie -> cookie.expiresAt() >= now)
                        .toList()
                    .blockingGet();
            cookies.put(host, Collections.unmodifiableList(filtered));
        }
    }
}
