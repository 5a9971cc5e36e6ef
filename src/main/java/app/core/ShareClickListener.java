/*
 * Forwards clicks on a view to the owning ShareSheetView's onShareClick, which passes them to its
 * sharing fragment.
 */
package app.core;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    private final ShareSheetView shareView;

    public ShareClickListener(ShareSheetView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onClick(View view) {
        // Relies on ShareSheetView holding a SharingFragment, which setShareDetails provides.
        shareView.onShareClick(view);
    }
}
