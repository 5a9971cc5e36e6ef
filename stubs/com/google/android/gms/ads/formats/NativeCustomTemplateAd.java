// Stand-in for Google Play services' ads NativeCustomTemplateAd: a native ad of a custom
// template, read by asset name. Ads are not served on this host.
package com.google.android.gms.ads.formats;

import java.util.List;

public interface NativeCustomTemplateAd {
    List<String> getAvailableAssetNames();

    CharSequence getText(String assetName);

    NativeAd.Image getImage(String assetName);

    String getCustomTemplateId();

    void performClick(String assetName);

    void recordImpression();

    void destroy();
}
