package app.core;

import android.view.View;

final class OnBackClickListener implements View.OnClickListener {
    final HostScreen outer;

    /**
     * Ignores which view was clicked and always asks the host to go back.
     */
    @Override
    public final void onClick(View view) {
        this.outer.onBackPressed();
    }

    OnBackClickListener(HostScreen outer) {
        super();
        this.outer = outer;
    }
}
