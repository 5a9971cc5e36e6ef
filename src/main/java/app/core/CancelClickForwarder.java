/*
 * Click listener that forwards every click on its view, together with that view, to the
 * presenter's onCancelClicked.
 */
package app.core;

import android.view.View;

class CancelClickForwarder implements View.OnClickListener {

    private final BundleDownloadPresenter outer;

    public CancelClickForwarder(BundleDownloadPresenter bundleDownloadPresenter) {

        this.outer = bundleDownloadPresenter;
    }

    @Override
    public void onClick(View view) {
        this.outer.onCancelClicked(view);
    }
}
