/*
 * RxJava error consumer that casts each emitted object to Throwable and hands it to the
 * presenter's handleError.
 */
package app.core;

import io.reactivex.functions.Consumer;

class ErrorCallback implements Consumer {

    private final BundleDownloadPresenter outer;

    public ErrorCallback(BundleDownloadPresenter bundleDownloadPresenter) {

        this.outer = bundleDownloadPresenter;
    }

    @Override
    public void accept(Object error) {
        this.outer.handleError((Throwable) error);
    }
}
