package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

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
        addButton(layout, "purchase failure", new ApmDebugMenu$1(this));
        addButton(layout, "purchase success", new ApmDebugMenu$3(this));
        addButton(layout, "google fit read success", new ApmDebugMenu$4(this));
        addButton(layout, "google fit read failure", new ApmDebugMenu$5(this));
        setContentView(layout);
    }

    private void addButton(LinearLayout layout, String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
