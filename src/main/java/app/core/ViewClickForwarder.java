/*
 * Click listener that forwards every click on its view, together with that view, to the
 * presenter's onDownloadClicked.
 */
package app.core;

import android.view.View;

class ViewClickForwarder implements View.OnClickListener {

    private final BundleDownloadPresenter outer;

    public ViewClickForwarder(BundleDownloadPresenter bundleDownloadPresenter) {

        this.outer = bundleDownloadPresenter;
    }

    @Override
    public void onClick(View view) {
        this.outer.onDownloadClicked(view);
    }
}
