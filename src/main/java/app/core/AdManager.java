package app.core;

import android.content.Context;
import android.util.SparseArray;

/**
 * Loads the ads of every slot of its provider and keeps those that arrive, by slot index.
 *
 * @param <T> the type of the ads
 */
public abstract class AdManager<T> {

    /** Told about each slot: loaded, or failed with an AdErrorType code. */
    public interface AdListener {
        void onAdLoaded(int index);

        void onAdLoadingError(AdProvider<?> provider, int index, int errorId);
    }

    protected final Context context;
    private final SparseArray<T> ads = new SparseArray<>();
    private AdListener listener;

    public AdManager(Context context) {
        this.context = context;
    }

    /** The provider to load from; null while there is none. */
    public abstract AdProvider<T> getProvider();

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads every slot of the current provider again; ads of an earlier load are dropped. */
    public void loadAds() {
        final AdProvider<T> provider = getProvider();
        ads.clear();
        if (provider == null) {
            return;
        }
        for (int i = 0; i < provider.getSlotCount(); i++) {
            provider.loadAd(i, new AdProvider.SlotListener<T>() {
                @Override
                public void onAdLoaded(int index, T ad) {
                    ads.put(index, ad);
                    if (listener != null) {
                        listener.onAdLoaded(index);
                    }
                }

                @Override
                public void onError(int index, int code) {
                    if (listener != null) {
                        listener.onAdLoadingError(provider, index, code);
                    }
                }
            });
        }
    }

    /** The ad of a slot; null when none was loaded. */
    public T getAd(int index) {
        return ads.get(index);
    }
}
