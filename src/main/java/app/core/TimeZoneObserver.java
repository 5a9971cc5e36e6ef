/*
 * Forwards each emitted user id to TimeZoneCache.onTimeZoneChanged, which reloads the cache's
 * timezone list.
 */
package app.core;

import io.reactivex.functions.Consumer;

class TimeZoneObserver implements Consumer<Long> {

    private final TimeZoneCache cache;

    public TimeZoneObserver(TimeZoneCache cache) {
        this.cache = cache;
    }

    @Override
    public void accept(Long userId) throws Exception {
        cache.onTimeZoneChanged(userId);
    }
}
