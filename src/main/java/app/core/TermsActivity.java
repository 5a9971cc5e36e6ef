package app.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.dradatro.android.common.ProjectConfiguration;

/**
 * Shows the terms of service page (ProjectConfiguration.getLocalTermsUrl) in a WebFragment.
 * "extra_accept_required" tells whether the user still has to accept them; from the settings it
 * is false and the page is only read.
 */
public class TermsActivity extends AppCompatActivity {

    public static final String EXTRA_ACCEPT_REQUIRED = "extra_accept_required";

    private static final String TAG_TERMS = "terms";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isAcceptRequired());
        }
        if (getSupportFragmentManager().findFragmentByTag(TAG_TERMS) == null) {
            String url = ProjectConfiguration.getInstance().getLocalTermsUrl();
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), WebFragment.newInstance(url), TAG_TERMS)
                    .commit();
        }
    }

    public boolean isAcceptRequired() {
        return getIntent().getBooleanExtra(EXTRA_ACCEPT_REQUIRED, false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
