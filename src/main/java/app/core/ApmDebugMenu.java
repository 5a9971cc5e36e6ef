/*
 * Builds a vertical column of four buttons in code, with no layout file, and gives each one a
 * listener that sends sample monitoring data. The two purchase buttons record a value for the
 * premium/Purchase metric through NewRelic directly and then confirm with a short toast through
 * showMessage. The two Google Fit buttons pass true or false to
 * ApmUtils.reportGoogleFitReadSuccess. Each listener is a static nested class that receives the
 * activity in its constructor.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.newrelic.agent.android.NewRelic;

/**
 * Developer screen with buttons that send sample APM metrics: purchase failure and success, and a
 * successful and a failed Google Fit read.
 */
public class ApmDebugMenu extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The order of these calls is the top-to-bottom order of the buttons. setContentView runs
        // only after all four have been attached.
        addButton(layout, "purchase failure", new PurchaseFailureClickListener(this));
        addButton(layout, "purchase success", new PurchaseSuccessClickListener(this));
        addButton(layout, "google fit read success", new GoogleFitReadSuccessClickListener(this));
        addButton(layout, "google fit read failure", new GoogleFitReadFailureClickListener(this));
        setContentView(layout);
    }

    /**
     * Creates each button on this activity's context and appends it to the end of the given
     * layout. With no layout params given, the vertical LinearLayout applies its default child
     * params.
     */
    private void addButton(LinearLayout layout, String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    /**
     * Public so the nested listeners can confirm a click. They call it from onClick, which runs on
     * the main thread, as Toast requires.
     */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Debug button labelled purchase failure. It records 1.0 for premium/Purchase.
     */
    static class PurchaseFailureClickListener implements View.OnClickListener {
        /**
         * The activity used to show the confirmation toast after the metric is recorded.
         */
        final ApmDebugMenu menu;

        PurchaseFailureClickListener(ApmDebugMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            // Category premium, name Purchase. This button sends 1.0 and the success button sends
            // 0.0, so the two buttons' samples differ only in the value.
            NewRelic.recordMetric("premium", "Purchase", 1.0d);
            this.menu.showMessage("purchase failure clicked");
        }
    }

    /**
     * Debug button labelled purchase success. It records 0.0 for premium/Purchase.
     */
    static class PurchaseSuccessClickListener implements View.OnClickListener {
        final ApmDebugMenu menu;

        PurchaseSuccessClickListener(ApmDebugMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            NewRelic.recordMetric("premium", "Purchase", 0.0d);
            this.menu.showMessage("purchase success clicked");
        }
    }

    /**
     * Debug button that reports a successful Google Fit read.
     */
    static class GoogleFitReadSuccessClickListener implements View.OnClickListener {
        final ApmDebugMenu menu;

        GoogleFitReadSuccessClickListener(ApmDebugMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            // true reports a successful read. The failure button passes false to the same method,
            // and neither shows a toast.
            ApmUtils.reportGoogleFitReadSuccess(true);
        }
    }

    /**
     * Debug button that reports a failed Google Fit read.
     */
    static class GoogleFitReadFailureClickListener implements View.OnClickListener {
        final ApmDebugMenu menu;

        GoogleFitReadFailureClickListener(ApmDebugMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            ApmUtils.reportGoogleFitReadSuccess(false);
        }
    }
}
