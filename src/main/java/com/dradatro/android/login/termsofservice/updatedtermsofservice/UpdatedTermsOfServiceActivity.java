/*
 * Shows the terms screen and passes accept, decline and back to UpdatedTermsOfServicePresenter.
 * The presenter marks acceptance in the user session, uploads pending user data, and calls back
 * setLoading, showSuccess or showError. showSuccess goes back to the presenter's onContinue, which
 * reaches onTermsAccepted here through Navigation. Decline and back both reach onTermsDeclined.
 */
package com.dradatro.android.login.termsofservice.updatedtermsofservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;

/**
 * Asks a signed-in user to accept the terms of service. It ends with RESULT_OK once the acceptance
 * is stored at the backend, and RESULT_CANCELED when the user declines.
 */
public class UpdatedTermsOfServiceActivity extends AppCompatActivity
        implements UpdatedTermsOfServiceContract.View, UpdatedTermsOfServicePresenter.Navigation {

    private UpdatedTermsOfServicePresenter presenter;
    private CheckBox accepted;
    private View progress;
    private TextView message;
    private Button accept;
    private Button decline;

    public static Intent createIntent(Context context) {
        return new Intent(context, UpdatedTermsOfServiceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_activity_terms);
        accepted = findViewById(R.id.terms_of_service_accepted);
        progress = findViewById(R.id.terms_of_service_progress);
        message = findViewById(R.id.terms_of_service_text);
        accept = findViewById(R.id.terms_of_service_accept);
        decline = findViewById(R.id.terms_of_service_decline);

        // The activity serves as both the presenter's Navigation and its View.
        presenter = new UpdatedTermsOfServicePresenter(this);
        accept.setOnClickListener(v -> presenter.onAccept());
        decline.setOnClickListener(v -> presenter.onDecline());
        // Attached after all views are found, because onViewAttached calls setAccepted on the
        // checkbox.
        presenter.onViewAttached(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; back ends the screen through onSkip with
        // RESULT_CANCELED.
        presenter.onSkip();
    }

    @Override
    protected void onDestroy() {
        // The view is detached before destroy clears the running upload.
        presenter.onViewDetached();
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void setAccepted(boolean isAccepted) {
        accepted.setChecked(isAccepted);
    }

    @Override
    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        accept.setEnabled(!loading);
        decline.setEnabled(!loading);
    }

    @Override
    public void showError() {
        // After an error, the accept button becomes a retry button for the rest of this activity's
        // life. showLoading later restores only the message text.
        message.setText(R.string.updated_tos_error);
        accept.setText(R.string.updated_tos_retry);
        accept.setOnClickListener(v -> presenter.onRetry());
    }

    @Override
    public void showLoading() {
        // Called at the start of each upload, so a retry replaces the error text with the terms
        // text.
        message.setText(R.string.tos_text);
    }

    @Override
    public void showSuccess() {
        // Finishing goes back through the presenter, which calls onTermsAccepted.
        presenter.onContinue();
    }

    @Override
    public void onTermsAccepted() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTermsDeclined() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
