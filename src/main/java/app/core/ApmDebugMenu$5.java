package app.core;

import android.view.View;

/**
 * Debug button that reports a failed Google Fit read.
 */
class ApmDebugMenu$5 implements View.OnClickListener {
    final ApmDebugMenu menu;

    ApmDebugMenu$5(ApmDebugMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        ApmUtils.reportGoogleFitReadSuccess(false);
    }
}
