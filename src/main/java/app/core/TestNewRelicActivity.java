/*
 * Builds its screen in code, with no layout resource: a vertical LinearLayout holding two buttons.
 * One records a breadcrumb with the New Relic agent, and the other asks the agent to crash the
 * app. The activity keeps no state of its own; each button calls straight into NewRelic on the
 * main thread.
 */
package app.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.newrelic.agent.android.NewRelic;

/**
 * Developer tool: sends a test event to New Relic, or crashes the app so that the crash report
 * can be checked.
 */
public class TestNewRelicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        Button eventButton = new Button(this);
        eventButton.setText("Send test event");
        eventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A breadcrumb is a light event, so it can be sent many times without side effects
                // on the app.
                NewRelic.recordBreadcrumb("TestNewRelicActivity test event");
            }
        });
        layout.addView(eventButton);

        Button crashButton = new Button(this);
        crashButton.setText("Crash now");
        crashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This ends the app process on purpose; the report is sent by the agent once the
                // app starts again.
                NewRelic.crashNow("TestNewRelicActivity test crash");
            }
        });
        layout.addView(crashButton);

        setContentView(layout);
    }
}
