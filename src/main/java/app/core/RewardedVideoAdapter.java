/*
 * Base adapter for rewarded video ads. It reports the REWARDED_VIDEO type and stores a Facebook
 * listener, while subclasses supply loading and readiness.
 */
package app.core;

import android.content.Context;

import com.facebook.ads.RewardedVideoAdListener;

import java.util.Map;

public abstract class RewardedVideoAdapter implements AdAdapter {

    protected RewardedVideoAdListener listener;

    public void setListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public AdType getAdType() {
        return AdType.REWARDED_VIDEO;
    }

    /**
     * Loading reports through the RewardedVideoListener passed here, which is separate from the
     * stored listener field.
     */
    public abstract void loadAd(Context context, final RewardedVideoListener listener, Map<String, Object> data, boolean vvs);
    public abstract boolean isReady();
}
