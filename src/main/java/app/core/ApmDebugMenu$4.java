package app.core;

import android.view.View;

/**
 * Debug button that reports a successful Google Fit read.
 */
class ApmDebugMenu$4 implements View.OnClickListener {
    final ApmDebugMenu menu;

    ApmDebugMenu$4(ApmDebugMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        ApmUtils.reportGoogleFitReadSuccess(true);
    }
}
