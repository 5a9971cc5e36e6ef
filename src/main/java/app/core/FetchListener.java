package app.core;

import java.util.Map;

/**
 * Told about the fetches of images: whether a fetch's results go on to the consumer, when a fetch
 * completed, and what it adds to the log of the request.
 *
 * @param <FETCH_STATE> the state of one fetch
 */
public interface FetchListener<FETCH_STATE extends SyncItem> {

    boolean shouldPropagate(FETCH_STATE fetchState);

    void onFetchCompletion(FETCH_STATE fetchState, int flags);

    /** Extra values about the fetch for the request's log; may be null. */
    Map<String, String> getExtraMap(FETCH_STATE fetchState, int flags);
}
