/*
 * Shows the step-tracking settings screen: a toolbar plus one fragment in a container. A flag on
 * the launching intent decides whether the screen runs inside the connection tour. In that case
 * the toolbar is hidden, the status bar takes the accent color, and the fragment is told through
 * its factory argument.
 */
package com.dradatro.android.me.modules.intro.tracking_sources;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pushwoosh.R;

import app.core.HomeAsUpActivity;

public class StepTrackingSourcesActivity extends HomeAsUpActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dradatro.android.me.lite.R.layout.activity_step_tracking_sources);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(com.dradatro.android.me.lite.R.string.settings_step_tracking);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Navigation clicks finish the activity directly instead of going through onBackPressed.
        toolbar.setNavigationOnClickListener(view -> closeActivity(view));

        Intent extraInformationIntent = getIntent();
        // The extra is read under exactly this key; a sender using any other key gets the default
        // false.
        boolean isInConnectionTour = extraInformationIntent.getBooleanExtra("inInConnectionTour", false);
        if (isInConnectionTour) {
            toolbar.setVisibility(View.GONE);
            // setStatusBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, com.dradatro.android.me.lite.R.color.accent));
            }
        }

        // Added only on first creation; after a recreation the fragment manager restores the
        // existing fragment, which a new replace would discard along with its state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(com.dradatro.android.me.lite.R.id.activity_step_tracking_sources_fragment_container, StepTrackingSourcesFragment.newInstance(isInConnectionTour));
            transaction.commit();
        }
    }

    public void closeActivity(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Views are unbound before the superclass teardown; unbinder stays null if onCreate
        // stopped before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }
}
