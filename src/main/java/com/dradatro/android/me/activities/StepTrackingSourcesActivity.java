/*
 * Hosts the step tracking sources screen: it sets the layout, binds and configures the toolbar,
 * and adds StepTrackingSourcesFragment on first creation. When the connection tour flag is passed,
 * it hides the toolbar and, on Lollipop and later, colours the status bar with the accent colour.
 */
package com.dradatro.android.me.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.R;
import com.dradatro.android.me.fragments.StepTrackingSourcesFragment;

import internal.BaseActivity;

public class StepTrackingSourcesActivity extends BaseActivity {
    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dradatro.android.me.lite.R.layout.activity_step_tracking_sources);
        // The layout must be set before injection, because the toolbar is looked up in it and a
        // missing toolbar throws.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(com.dradatro.android.me.lite.R.string.settings_step_tracking);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The up arrow closes the activity directly instead of navigating to a parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Defaults to false, so a launch without the extra shows the normal toolbar.
        boolean isInitialConnectionTour = getIntent().getBooleanExtra("inInConnectionTour", false);
        if (isInitialConnectionTour) {
            toolbar.setVisibility(View.GONE);

            // setStatusBarColor exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, com.dradatro.android.me.lite.R.color.accent));
            }
        }

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(com.dradatro.android.me.lite.R.id.activity_step_tracking_sources_fragment_container,
                    StepTrackingSourcesFragment.newInstance(isInitialConnectionTour));
            transaction.commit();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected toolbar once the activity is gone.
        ButterKnife.reset(this);
    }
}
