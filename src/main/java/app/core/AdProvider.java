package app.core;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Requests ads of type T for the app. A subclass builds the request entries (ad unit and
 * targeting data, by category) and says whether it can serve at all.
 *
 * The ad network is a host not rebuilt here: it fills no request, so every load ends in a
 * NO_FILL error for the listener and no ad is shown.
 *
 * @param <T> the type of the ads this provider loads
 */
public abstract class AdProvider<T> {

    /** Told how a load of an ad ends. */
    public interface AdListener {
        void onAdLoaded(DataItem dataItem);

        void onAdClosed();

        void onError(int code, String message, Exception e);
    }

    /** Told how the load of one ad slot ends. */
    public interface SlotListener<T> {
        void onAdLoaded(int index, T ad);

        void onError(int index, int code);
    }

    protected final Context context;
    private Map<String, List<DataItem>> entries = Collections.emptyMap();

    public AdProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The request entries (ad unit and targeting data) by category. */
    protected abstract Map<String, List<DataItem>> buildEntries(Context ctx);

    /** Whether this provider can request ads now. */
    protected abstract boolean isAvailable();

    /** Builds the request entries; subclasses call it once their own fields are set. */
    protected void initFilters() {
        entries = buildEntries(context);
    }

    public Map<String, List<DataItem>> getEntries() {
        return entries;
    }

    /** The number of ad slots, one per request entry. */
    public int getSlotCount() {
        int count = 0;
        for (List<DataItem> items : entries.values()) {
            count += items.size();
        }
        return count;
    }

    /** Requests an ad for the activity; the listener is told how it ends. */
    public void loadAd(Activity activity, AdListener listener) {
        AdErrorType error = isAvailable() && !entries.isEmpty() ? requestFromNetwork() : AdErrorType.DISABLED;
        listener.onError(error.getCode(), error.getDescription(), null);
    }

    /** Requests the ad of one slot; the listener is told how it ends. */
    public void loadAd(int index, SlotListener<T> listener) {
        AdErrorType error = isAvailable() && index >= 0 && index < getSlotCount() ? requestFromNetwork() : AdErrorType.DISABLED;
        listener.onError(index, error.getCode());
    }

    /** The answer of the ad network, which fills nothing here. */
    private AdErrorType requestFromNetwork() {
        return AdErrorType.NO_FILL;
    }
}
