package app.core;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dradatro.android.me.lite.R;

/**
 * Base of a screen shown as a dialog: a header (backgroundView) with a bordered card (borderView)
 * and two actions, OK (okButton) and a secondary one (secondaryActionButton), whose taps go to
 * onPrimaryAction and onSecondaryAction. The subclass styles the views from onPostCreate on.
 */
public abstract class DeferredTask extends BaseActivity {

    protected View backgroundView;
    protected BorderedCardView borderView;
    protected Button okButton;
    protected Button secondaryActionButton;

    public abstract void onPrimaryAction();

    public abstract void onSecondaryAction();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.core_a_c_activity_dialog);
        backgroundView = findViewById(R.id.core_a_c_dialog_background);
        borderView = (BorderedCardView) findViewById(R.id.core_a_c_dialog_border);
        borderView.setDrawBorder(true);
        okButton = (Button) findViewById(R.id.core_a_c_dialog_ok);
        secondaryActionButton = (Button) findViewById(R.id.core_a_c_dialog_secondary);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrimaryAction();
            }
        });
        secondaryActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecondaryAction();
            }
        });
    }
}
