/*
 * Runs a welcome dialog whose button texts and primary target come from intent extras, using the
 * buttons and views provided by DeferredTask. onCreate reads the extras, onPostCreate applies the
 * colors and the secondary label, and both actions close the activity.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

public class WelcomeDialogActivity extends DeferredTask {
    private String secondaryActionText;
    private Intent secondaryActionIntent;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        String okButtonText = getIntent().getStringExtra("okButtonText");
        secondaryActionText = getIntent().getStringExtra("secondaryActionText");
        secondaryActionIntent = getIntent().getParcelableExtra("secondaryActionIntent");

        // Without this extra, the OK button keeps its default text.
        if (okButtonText != null) {
            okButton.setText(okButtonText);
        }
    }

    @Override
    public void onPrimaryAction() {
        // When the secondaryActionIntent extra is supplied, starting it replaces opening Gold as
        // the primary action.
        if (secondaryActionIntent != null) {
            startActivity(secondaryActionIntent);
        } else {
            GoldDialogs.openGold(this, "gold_welcome_existing", "welcome_dialog");
        }
        finish();
    }

    @Override
    public void onSecondaryAction() {
        finish();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);

        borderView.setBorderColor(getResources().getColor(AppResources.Colors.borderColor));
        backgroundView.setBackgroundColor(getResources().getColor(AppResources.Colors.primaryColor));

        // A custom label also gets the primary color, while the default label keeps its own color.
        if (!TextUtils.isEmpty(secondaryActionText)) {
            secondaryActionButton.setText(secondaryActionText);
            secondaryActionButton.setTextColor(ContextCompat.getColor(this, AppResources.Colors.primaryColor));
        } else {
            secondaryActionButton.setText(AppResources.Strings.defaultSecondaryAction);
        }
    }
}
