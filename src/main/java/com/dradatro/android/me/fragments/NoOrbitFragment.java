/*
 * Shows a fallback screen when no Orbit is connected. It picks the header, the description and
 * whether a learn-more button appears from two checks: whether an M7 sensor is available and
 * whether Orbit upselling may be shown. It also tracks the screen under a source name. That source
 * name, set in onViewCreated, is later passed as the UTM source when the upselling screen is
 * opened. The got-it button and the back key both end the tour: they store a preference flag and
 * restart MainActivity in a fresh task.
 */
package com.dradatro.android.me.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dradatro.android.common.AppInfoProvider;
import com.dradatro.android.common.util.tracking.ScreenTracker;
import com.dradatro.android.me.activities.MainActivity;
import com.dradatro.android.me.activities.SingleFragmentActivity;
import com.dradatro.android.me.util.BleSupportChecker;
import com.dradatro.android.me.lite.R;

public class NoOrbitFragment extends BaseDetailFragment implements View.OnClickListener {

    @InjectView(R.id.no_orbit_header)
    TextView noOrbitHeader;

    @InjectView(R.id.no_orbit_description)
    TextView noOrbitDescription;

    @InjectView(R.id.order_orbit_button)
    Button learnMoreButton;

    @InjectView(R.id.orbit_got_it_button)
    Button gotItButton;

    @InjectView(R.id.no_orbit_icon)
    ImageView noOrbitIcon;

    /**
     * Set in onViewCreated to the tracking name of the chosen variant, either the M7 or the
     * pedometer one. onClick reuses it as the UTM source for the upselling screen.
     */
    private String fallbackSource = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view must be focusable and focused to receive key events, which the back-key
        // listener below depends on.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_BACK)) {
                    completeTour();
                }
                // Returns true for every key event, so the default back handling never runs. Only
                // a back-key press (ACTION_DOWN) triggers completeTour, and its release is
                // swallowed.
                return true;
            }
        });

        // Computed once and used in both branches to decide whether the learn-more button is
        // shown.
        boolean learnMoreAvailable = BleSupportChecker.canShowOrbitUpselling(getActivity());
        //check if M7 is present

        if (BleSupportChecker.isM7Available(getActivity().getApplicationContext())) {
            fallbackSource = "connect_fallback_M7";
            ScreenTracker.getInstance().trackScreen(getActivity(),fallbackSource);
            AppInfoProvider.getInstance().getAppConfig().getActivityInterceptor().getTracker().tagScreen("Connect - Fallback M7");

            noOrbitHeader.setText(R.string.m7_sensor_found_section);
            noOrbitDescription.setText(R.string.m7_sensor_found_description);
            // Shown here, then hidden just below when upselling is unavailable. The net result is
            // visible only if learnMoreAvailable is true.
            learnMoreButton.setVisibility(View.VISIBLE);

            //hide the learn more button if Orbits can't be offered
            if(!learnMoreAvailable)
                learnMoreButton.setVisibility(View.GONE);
        } else {
            fallbackSource = "connect_fallback_pedometer";
            ScreenTracker.getInstance().trackScreen(getActivity(),fallbackSource);
            AppInfoProvider.getInstance().getAppConfig().getActivityInterceptor().getTracker().tagScreen("Connect - Fallback Pedometer");

            // Without an M7 sensor, upselling picks the "to the rescue" texts with the button.
            // Otherwise the plain step-tracking texts are shown and the button is hidden.
            if(learnMoreAvailable) {
                noOrbitHeader.setText(R.string.pedometer_to_rescue_section);
                noOrbitDescription.setText(R.string.pedometer_to_rescue_description);
                learnMoreButton.setVisibility(View.VISIBLE);
            } else {
                noOrbitHeader.setText(R.string.pedometer_track_your_steps);
                noOrbitDescription.setText(R.string.pedometer_track_your_steps_description);
                learnMoreButton.setVisibility(View.GONE);
            }

        }

        learnMoreButton.setOnClickListener(this);
        gotItButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is compared against the two injected buttons, and any other view is
        // ignored.
        if (view.equals(learnMoreButton)) {
            startActivity(SingleFragmentActivity.createIntentWithUtm(getActivity(), OrbitUpsellingFragment.class,fallbackSource));
        } else if (view.equals(gotItButton)) {
            completeTour();
        }
    }

    private void completeTour() {
        // commit writes the tour-done flag synchronously, so it is stored before MainActivity is
        // started.
        PreferenceManager.getDefaultSharedPreferences(getActivity()
                .getApplicationContext()).edit()
                .putBoolean("orbit_connection_tour_done", true).commit();
        Intent mainActivityIntent = new Intent(getActivity()
                .getApplicationContext(), MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the current task's activities, so MainActivity
        // becomes the new root and back cannot return to this screen.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainActivityIntent);
    }
}
