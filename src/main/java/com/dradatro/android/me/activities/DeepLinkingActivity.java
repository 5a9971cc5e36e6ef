/*
 * Turns incoming URIs into GoldActivity launches. onCreate checks the intent's action, scheme and
 * host, and maps three hosts to purchase-dialog flags: year purchase (true, true), month purchase
 * (true, false) and the plain overview (false, false). Any other scheme or host starts nothing.
 */
package com.dradatro.android.me.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.BaseActivity;
import app.core.GoldActivity;

/**
 * Maps URIs with the "at.dradatro.me.lite" scheme to GoldActivity launches, chosen by host.
 */
public class DeepLinkingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Every part is checked for null first so the equals calls below cannot throw; an intent
        // without an action is ignored even if it has a URI.
        if (intent != null && intent.getAction() != null && intent.getData() != null && intent.getData().getScheme() != null && intent.getData().getHost() != null ) {
            // Only this exact scheme is handled, and host matching is case-sensitive.
            if ( intent.getData().getScheme().equals("at.dradatro.me.lite") ){
                if ( intent.getData().getHost().equals("action.goldpurchaseyear") ){
                    startGoldActivity(this, true, true);
                } else if ( intent.getData().getHost().equals("action.goldpurchasemonth") ){
                    startGoldActivity(this, true, false);
                } else if ( intent.getData().getHost().equals("section.goldoverview") ){
                    startGoldActivity(this, false, false);
                }
            }
        }
    }

    /**
     * Packs the flags into a bundle under "argsDeepLink" with the trigger fixed to
     * "localytics_message". FLAG_ACTIVITY_NEW_TASK allows a non-activity context, such as a
     * service, to start the screen.
     */
    public static void startGoldActivity(final Context context, boolean showPurchaseDialog, boolean isYearPurchase){
        Intent intent = new Intent(context, GoldActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle args = new Bundle();
        args.putBoolean("showPurchaseDialog", showPurchaseDialog);
        args.putBoolean("isYearPurchase", isYearPurchase);
        args.putString("trigger", "localytics_message");

        intent.putExtra("argsDeepLink", args);
        context.startActivity(intent);
    }
}
