/*
 * Adapts an RxJava Consumer to the presenter. Each emitted value is cast to a List and passed to
 * onArchiveLoaded, together with the archive attributes captured at construction.
 */
package app.core;

import io.reactivex.functions.Consumer;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;

import java.util.List;

class BundleArchiveCallback implements Consumer {

    private final BundleDownloadPresenter outer;
    private final ReactNativeArchiveAttributes attributes;

    public BundleArchiveCallback(BundleDownloadPresenter bundleDownloadPresenter, ReactNativeArchiveAttributes reactNativeArchiveAttributes) {

        this.outer = bundleDownloadPresenter;
        this.attributes = reactNativeArchiveAttributes;
    }

    @Override
    public void accept(Object result) {
        // The cast is unchecked, so an emission that is not a List throws ClassCastException here.
        this.outer.onArchiveLoaded(this.attributes, (List)result);
    }
}
