package com.dradatro.android.me.modules.upselling;

import static org.junit.Assert.assertFalse;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rate us: on a phone with no store app, "Rate it" closes the dialog and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    @Test
    public void rateItWithoutAStoreAppClosesTheDialog() {
        // a phone raises ActivityNotFoundException for an intent that no activity handles
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RateUsDialog rateUs = RateUsDialog.newInstance();
        rateUs.show(host.getSupportFragmentManager(), "rate_us_dialog");
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) rateUs.getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
    }
}
