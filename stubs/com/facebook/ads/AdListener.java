// Stand-in for the Facebook Audience Network SDK's AdListener (ads are a host not rebuilt here, and no registry serves the SDK).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
