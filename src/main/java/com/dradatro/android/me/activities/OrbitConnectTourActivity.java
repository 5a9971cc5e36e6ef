/*
 * Shows exactly one tour fragment. If the device lacks BLE support it shows NoOrbitFragment;
 * otherwise it shows OrbitWelcomeFragment when the extra is true and OrbitConnectFragment when it
 * is false or absent.
 */
package com.dradatro.android.me.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.dradatro.android.me.util.BleSupportChecker;
import com.dradatro.android.me.fragments.NoOrbitFragment;
import com.dradatro.android.me.fragments.OrbitConnectFragment;
import com.dradatro.android.me.fragments.OrbitWelcomeFragment;
import com.dradatro.android.me.lite.R;

public class OrbitConnectTourActivity extends BaseActivity
{
    /**
     * Boolean intent extra key; when absent it defaults to false, which selects the connect
     * fragment.
     */
    public static String EXTRA_DIRECTLY_SHOW_WELCOME = "directly.show.welcome.orbit";
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_orbit_connect_tour);
        // Binds the annotated views after the layout is set.
        ButterKnife.inject(this);

        // Runs on every creation, so after rotation a fresh fragment replaces the restored one.
        showTourContent();
    }

    private void showTourContent()
    {
        // Checks BLE support before the extra: on an unsupported device the extra is ignored and
        // NoOrbitFragment is shown.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.orbit_connect_tour_content,
                        BleSupportChecker.isSupported(this) ?
                                getIntent().getBooleanExtra(EXTRA_DIRECTLY_SHOW_WELCOME, false)? new OrbitWelcomeFragment(): new OrbitConnectFragment()
                                : new NoOrbitFragment())
                .commit();
    }
}
