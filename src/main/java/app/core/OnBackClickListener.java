/*
 * Click listener that acts like the system back button for the Activity it wraps.
 */
package app.core;

import android.app.Activity;
import android.view.View;

final class OnBackClickListener implements View.OnClickListener {
    final Activity outer;

    @Override
    public final void onClick(View view) {
        this.outer.onBackPressed();
    }

    OnBackClickListener(Activity outer) {
        super();
        this.outer = outer;
    }
}
