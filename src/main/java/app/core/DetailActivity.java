/*
 * Hosts a single detail screen, building its fragment from the launching intent's extras: a
 * quantity type, a day offset and an optional time frame. onCreate turns on the up button,
 * flattens the action bar and increments a shared count of opened detail screens. Results returned
 * for request code 123 either show a not-logged-in toast or start a foreground sync.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.detail.DetailRootFragment;
import com.dradatro.android.me.services.sync.ForegroundSyncService;

public class DetailActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return createDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0f);
        }

        // Keep track of how many detail activities were opened.
        ServiceHolder.getService().detailActivityCount.set(ServiceHolder.getService().detailActivityCount.get() + 1);
    }

    /**
     * Requires the intent to carry extras. A missing int key reads as 0. The time frame is stored
     * as an enum ordinal, so a stored 2 becomes TimeFrame.values()[2], and an absent key passes
     * null.
     */
    protected BaseFragment createDetailFragment() {
        return DetailRootFragment.newInstance(
                getIntent().getExtras().getInt("DetailActivity.quantityType"),
                getIntent().getExtras().getInt("DetailActivity.todayOffset"),
                getIntent().getExtras().containsKey("DetailActivity.timeFrame") ?
                        TimeFrame.values()[getIntent().getExtras().getInt("DetailActivity.timeFrame")] : null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            switch (resultCode) {
                case 100:
                    Toast.makeText(this, getString(R.string.sleep_better_deep_link_user_not_logged_in), Toast.LENGTH_SHORT).show();
                    break;
                case 101:
                    ForegroundSyncService.start(this);
                    break;
            }
        }
    }
}
