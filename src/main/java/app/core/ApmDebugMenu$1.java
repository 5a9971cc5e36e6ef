package app.core;

import android.view.View;

import com.newrelic.agent.android.NewRelic;

/**
 * Debug button labelled purchase failure. It records 1.0 for premium/Purchase.
 */
class ApmDebugMenu$1 implements View.OnClickListener {
    final ApmDebugMenu menu;

    ApmDebugMenu$1(ApmDebugMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NewRelic.recordMetric("premium", "Purchase", 1.0d);
        this.menu.showMessage("purchase failure clicked");
    }
}
