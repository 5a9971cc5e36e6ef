/*
 * Shows the gold membership profile screen. It sets the layout, titles the action bar with an up
 * arrow, and adds GoldProfileFragment on first creation only. The screen name is tracked on every
 * start, and the up arrow behaves like the back key.
 */
package com.dradatro.android.gold.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.dradatro.android.common.ui.activities.base.BaseCommonActivity;
import com.dradatro.android.common.util.tracking.ScreenTracker;
import com.dradatro.android.gold.GoldResources;
import com.dradatro.android.gold.fragments.GoldProfileFragment;

public class GoldProfileOverviewActivity extends BaseCommonActivity {

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(GoldResources.layout.activity_gold_profile_overview);

        final ActionBar actionBar = getSupportActionBar();
        // The action bar can be absent depending on the theme; in that case title and up-arrow
        // setup are simply skipped.
        if (actionBar != null) {
            actionBar.setTitle(GoldResources.string.gold_membership);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Added only on first creation; after rotation the fragment manager restores the
        // existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(GoldResources.id.activity_gold_profile_container, GoldProfileFragment.newInstance()).commit();
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // Tracking in onStart rather than onCreate counts every return to the foreground, not just
        // the first creation.
        ScreenTracker.getInstance().trackScreen(this, "my_profile_gold_status");
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow is handled as back and reported as consumed; every other item goes to
            // the base class.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
