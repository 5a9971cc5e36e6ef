// Stand-in for Google Play services' ads NativeAd: only its Image, an image asset of a native ad
// (drawable, URI and scale). Ads are not served on this host.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
