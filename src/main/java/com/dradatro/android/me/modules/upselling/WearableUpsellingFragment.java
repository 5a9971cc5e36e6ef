/*
 * Shows the wearable upselling screen and sends the user on to the wearable connect tour. When the
 * view is created, it reads an optional utm extra from the host intent and titles the action bar
 * when hosted by SingleFragmentActivity. It also shows either the Bluetooth LE description or the
 * connect button, and registers itself as the click listener through ViewInstrumentation. onStart
 * reports the screen to tracking.
 */
package com.dradatro.android.me.modules.upselling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

import app.core.BaseFragment;
import app.core.MeUtils;
import app.core.SingleFragmentActivity;
import app.core.TrackingReporterProvider;
import app.core.WearableConnectTourActivity;

@Instrumented
public class WearableUpsellingFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.fragment_wearable_upselling_connect_button)
    Button connectWearableButton;

    @BindView(R.id.fragment_wearable_upselling_description_two)
    TextView btleDescription;

    /**
     * Starts at the default and is replaced only when the host intent carries extras.
     */
    private String utmContent = "orbit_and_moment_upselling";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();
        if (activity != null && activity.getIntent() != null) {
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null) {
                // Bundle.getString with a default returns that default when the key is absent or
                // mapped to null, so utmContent then keeps its initial value.
                utmContent = extras.getString("SingleFragmentActivity.utmContent", "orbit_and_moment_upselling");
            }
        }

        if (activity != null && activity instanceof SingleFragmentActivity) {
            ActionBar ab = ((SingleFragmentActivity) getActivity()).getSupportActionBar();
            if (ab != null) {
                ab.setTitle(R.string.drawer_wearables);
            }
        }

        // Exactly one of the two views is shown. The description appears when MeUtils.hasBluetoothLe
        // returns false, and the connect button appears otherwise.
        if (!MeUtils.hasBluetoothLe(getActivity())) {
            btleDescription.setVisibility(View.VISIBLE);
            connectWearableButton.setVisibility(View.GONE);
        } else {
            btleDescription.setVisibility(View.GONE);
            connectWearableButton.setVisibility(View.VISIBLE);
        }

        if(connectWearableButton instanceof View) {
            ViewInstrumentation.setOnClickListener(connectWearableButton, this);
        } else {
            connectWearableButton.setOnClickListener(this);
        }
    }

    @Override
    public void onStart() {
        // Runs on every start, so coming back to this screen reports it again.
        TrackingReporterProvider.getTrackingReporter().trackScreen(getActivity(), "orbit_upselling");
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Only the bound connect button is handled; clicks from any other view do nothing.
        if (v.equals(connectWearableButton)) {
            Intent i = new Intent(getActivity().getApplicationContext(), WearableConnectTourActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, if the tour activity is already in the task, the
            // activities above it are closed rather than another copy being stacked on top.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // Finishing the host removes the upselling screen from the back stack. This step is
            // skipped when the fragment is no longer attached.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
