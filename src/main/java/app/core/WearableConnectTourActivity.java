/*
 * Hosts the wearable-connect tour in one content container and swaps its steps there. onCreate
 * chooses the first step. With Bluetooth LE it uses DoYouHaveWearableFragment when
 * EXTRA_SHOW_WELCOME is true and WearableConnectFragment otherwise; without Bluetooth LE it uses
 * StepTrackingSourcesFragment. showStepTrackingSources and showWearableConnect replace the current
 * step with a fade. currentFragment tracks the visible step so that onBackPressed can offer Back
 * to it first.
 */
package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.intro.tracking_sources.StepTrackingSourcesFragment;
import com.dradatro.android.me.modules.intro.wearable_connect.DoYouHaveWearableFragment;
import com.dradatro.android.me.modules.intro.wearable_connect.WearableConnectFragment;

public class WearableConnectTourActivity extends HomeAsUpActivity {

    /**
     * Boolean extra read in onCreate; when absent it counts as false, which picks
     * WearableConnectFragment on devices with Bluetooth LE.
     */
    public static String EXTRA_SHOW_WELCOME = "directly.show.welcome.orbit";

    private boolean showWelcomeDirectly;
    private Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wearable_connect_tour);
        ButterKnife.bind(this);

        // The transaction is begun before the choice below; on recreation it is abandoned without
        // being committed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        showWelcomeDirectly = getIntent().getBooleanExtra(EXTRA_SHOW_WELCOME, false);

        if (MeUtils.hasBluetoothLe(this)) {
            if (showWelcomeDirectly) {
                currentFragment = DoYouHaveWearableFragment.newInstance();
            } else {
                currentFragment = WearableConnectFragment.newInstance();
            }
        } else {
            // Devices without Bluetooth LE skip the wearable steps, whatever the extra says.
            currentFragment = StepTrackingSourcesFragment.newInstance(true);
        }
        // On a recreation the restored fragment is kept; otherwise the content is replaced
        // with a new fragment.
        if (savedInstanceState != null) {
            // This can be null if nothing was restored into the container; onBackPressed then
            // falls through to the default behaviour.
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.wearable_connect_tour_content);
            return;
        }
        transaction.replace(R.id.wearable_connect_tour_content, currentFragment).commit();
    }

    public void showStepTrackingSources() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        currentFragment = StepTrackingSourcesFragment.newInstance(true);
        // The animations must be set before replace so that they apply to that operation.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.wearable_connect_tour_content, currentFragment).commit();
    }

    public void showWearableConnect() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        currentFragment = WearableConnectFragment.newInstance();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.wearable_connect_tour_content, currentFragment).commit();
    }


    @Override
    public void onBackPressed() {
        // A BaseFragment that returns true has consumed Back. If it returns false, or the step is
        // another fragment type, the activity's default Back handling runs.
        if (currentFragment instanceof BaseFragment && ((BaseFragment) currentFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
