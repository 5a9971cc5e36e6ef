// Stand-in for the store's purchase screen (com.android.vending, a host not rebuilt), which the
// billing service's BUY_INTENT opens. It shows nothing and takes no payment: it closes at once with
// the outcome that InAppBillingService gave it (cancelled by the user, or paid when a test asked).
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    static final String RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent outcome = new Intent().putExtras(getIntent());
        outcome.removeExtra(RESULT);
        setResult(getIntent().getIntExtra(RESULT, RESULT_CANCELED), outcome);
        finish();
    }
}
