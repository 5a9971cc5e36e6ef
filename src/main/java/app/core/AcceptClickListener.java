/*
 * Callback for a click on an accept control, given the clicked view.
 */
package app.core;

import android.view.View;

public interface AcceptClickListener {
    void onAcceptClicked(View view);
}
