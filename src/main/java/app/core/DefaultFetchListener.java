/*
 * Base FetchListener with default answers: every fetch state propagates, completion does nothing,
 * and getExtraMap returns null, so a subclass overrides only the calls it needs.
 */
package app.core;

import java.util.Map;

public abstract class DefaultFetchListener<FETCH_STATE extends SyncItem> implements FetchListener<FETCH_STATE> {

    @Override
    public boolean shouldPropagate(FETCH_STATE fetchState) {
        return true;
    }

    @Override
    public void onFetchCompletion(FETCH_STATE fetchState, int flags) {}

    @Override
    public Map<String,String> getExtraMap(FETCH_STATE fetchState, int flags) {
        return null;
    }

}
