package app.core;

import android.view.View;

import com.newrelic.agent.android.NewRelic;

/**
 * Debug button labelled purchase success. It records 0.0 for premium/Purchase.
 */
class ApmDebugMenu$3 implements View.OnClickListener {
    final ApmDebugMenu menu;

    ApmDebugMenu$3(ApmDebugMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        NewRelic.recordMetric("premium", "Purchase", 0.0d);
        this.menu.showMessage("purchase success clicked");
    }
}
