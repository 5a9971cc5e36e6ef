/*
 * Shows the Gold status fragment under an action bar with an up button, and reports the screen to
 * tracking each time it starts.
 */
package app.core;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

public class GoldStatusActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(AppResources.Layouts.activityGoldStatus);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(AppResources.Strings.goldStatusTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        getSupportFragmentManager().beginTransaction().replace(
                AppResources.Ids.statusContainer, GoldStatusFragments.create()).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracking is done in onStart rather than onCreate, so coming back to a stopped screen
        // counts again.
        TrackingReporterProvider.getTrackingReporter().trackScreen(this, "my_profile_gold_status");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The action bar's up arrow behaves like back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
