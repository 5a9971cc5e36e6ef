/*
 * Restyles the common dialog activity in gold colours and relabels its primary button. Only the
 * continue action tracks the "gold_welcome_existing" event before closing; close just finishes.
 */
package com.dradatro.android.gold.activities;

import android.os.Bundle;

import com.dradatro.android.common.ui.activities.DialogActivity;
import com.dradatro.android.gold.GoldResources;
import com.dradatro.android.gold.tracking.GoldTracking;

public class GoldPurchaseSuccessActivity extends DialogActivity {

    @Override protected void onPostCreate(final Bundle savedInstanceState) {
        // onPostCreate runs after onCreate and onStart, so the base class's creation steps have
        // completed before these views are restyled.
        super.onPostCreate(savedInstanceState);

        imageView.setBorderColor(getResources().getColor(GoldResources.color.gold));
        headerView.setBackgroundColor(getResources().getColor(GoldResources.color.accent_gold));
        primaryButton.setText(GoldResources.string.gold_my_gold);
    }

    @Override public void onContinue() {
        // Tracked before finish so the event is sent while the activity is still alive.
        GoldTracking.trackEvent(this, "gold_welcome_existing", "welcome_dialog");
        finish();
    }

    @Override public void onClose() {
        finish();
    }

}
