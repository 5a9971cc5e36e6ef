package app.core;

import android.view.View;

/**
 * Sends clicks on its view to the presenter's onCancelClicked.
 */
class ViewClickForwarder2 implements View.OnClickListener {

    private final BundleDownloadPresenter outer;

    public ViewClickForwarder2(BundleDownloadPresenter bundleDownloadPresenter) {

        this.outer = bundleDownloadPresenter;
    }

    @Override
    public void onClick(View view) {
        this.outer.onCancelClicked(view);
    }
}
