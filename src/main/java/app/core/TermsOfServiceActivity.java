/*
 * The accept state starts from the intent extra and goes into a TermsOfServiceModel, which a
 * TermsOfServicePresenter drives; the presenter updates this activity through setAccepted and
 * setLoading. The accept button, the decline button and the back key all end in finishWithChoice.
 * The result code is read from the checkbox at that moment, not from the button that was pressed.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;

import com.dradatro.android.login.termsofservice.TermsOfServiceContract;
import com.dradatro.android.me.lite.R;

/**
 * The terms of service, to accept or decline. It ends with RESULT_OK when they were accepted and
 * RESULT_CANCELED otherwise.
 */
public class TermsOfServiceActivity extends AppCompatActivity implements TermsOfServiceContract.View {

    /**
     * Extra holding the accept state the screen starts with; createIntent sets it.
     */
    private static final String EXTRA_ACCEPTED = "TermsOfServiceActivity.accepted";

    private TermsOfServicePresenter presenter;
    private CheckBox accepted;
    private View progress;

    public static Intent createIntent(Context context, boolean accepted) {
        return new Intent(context, TermsOfServiceActivity.class).putExtra(EXTRA_ACCEPTED, accepted);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_activity_terms);
        accepted = findViewById(R.id.terms_of_service_accepted);
        progress = findViewById(R.id.terms_of_service_progress);

        // Without the extra (an intent not built by createIntent) the model starts as not
        // accepted.
        presenter = new TermsOfServicePresenter(new TermsOfServiceModel(getIntent().getBooleanExtra(EXTRA_ACCEPTED, false)));
        // The view is attached before updateAcceptState, so any view calls that step makes reach
        // this activity.
        presenter.onViewAttached(this);
        presenter.updateAcceptState();

        findViewById(R.id.terms_of_service_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is told first, so any change it makes to the checkbox is in place
                // before finishWithChoice reads it.
                presenter.onAcceptClicked();
                finishWithChoice();
            }
        });
        findViewById(R.id.terms_of_service_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDeclineClicked();
                finishWithChoice();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detached before destroy, so the presenter stops calling into this activity before it is
        // released.
        presenter.onViewDetached();
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not simply cancel: a checked box still returns RESULT_OK.
        finishWithChoice();
    }

    private void finishWithChoice() {
        setResult(accepted.isChecked() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the hidden indicator takes no space in the layout.
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAccepted(boolean isAccepted) {
        accepted.setChecked(isAccepted);
    }
}
