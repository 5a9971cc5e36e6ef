/*
 * Shows the marketing consent screen and forwards accept, decline, postpone and back to a
 * MarketingConsentPresenter. That presenter is built over a MarketingConsentInteractor with this
 * screen name and endpoint context. The presenter decides when to call showSubsequentConsent or
 * closeConsent. Closing sets RESULT_OK whichever choice was made.
 */
package com.dradatro.android.marketingconsent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.me.lite.R;

import app.core.MarketingConsentInteractor;
import app.core.MarketingConsentPresenter;

/**
 * Asks for the marketing consent after the registration. Accepting, declining and postponing are
 * sent to the backend as the user's consent; the screen then closes with RESULT_OK.
 */
public class MarketingConsentActivity extends AppCompatActivity implements MarketingConsentContract.View {

    /**
     * Both strings are used only as arguments to the interactor's constructor.
     */
    private static final String SCREEN_NAME = "marketing_consent";
    private static final String ENDPOINT_CONTEXT = "registration";

    private MarketingConsentPresenter presenter;

    public static Intent createIntent(Context context) {
        return new Intent(context, MarketingConsentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_activity_marketing_consent);

        // No further consent follows this one.
        presenter = new MarketingConsentPresenter(new MarketingConsentInteractor(SCREEN_NAME, ENDPOINT_CONTEXT, false));
        // Attached before the buttons get listeners, so no click can reach the presenter before it
        // has its view.
        presenter.onViewAttached(this);

        findViewById(R.id.marketing_consent_accept).setOnClickListener(v -> presenter.onAcceptClicked());
        findViewById(R.id.marketing_consent_decline).setOnClickListener(v -> presenter.onDeclineClicked());
        findViewById(R.id.marketing_consent_postpone).setOnClickListener(v -> presenter.onPostponeClicked());
    }

    @Override
    public void onBackPressed() {
        // Back counts as postpone. super.onBackPressed is skipped, so the screen stays open until
        // the presenter calls closeConsent.
        presenter.onPostponeClicked();
    }

    @Override
    protected void onDestroy() {
        presenter.onViewDetached();
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showSubsequentConsent() {
        // setContentView builds a new view tree, so the three listeners must be set again on the
        // new buttons.
        setContentView(R.layout.registration_activity_marketing_consent);
        findViewById(R.id.marketing_consent_accept).setOnClickListener(v -> presenter.onAcceptClicked());
        findViewById(R.id.marketing_consent_decline).setOnClickListener(v -> presenter.onDeclineClicked());
        findViewById(R.id.marketing_consent_postpone).setOnClickListener(v -> presenter.onPostponeClicked());
    }

    @Override
    public void closeConsent() {
        // The caller gets the same result code for accept, decline and postpone.
        setResult(RESULT_OK);
        finish();
    }
}
