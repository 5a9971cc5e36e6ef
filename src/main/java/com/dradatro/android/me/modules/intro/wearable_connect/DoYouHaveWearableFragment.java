/*
 * Shows the wearable-setup question screen with two buttons, one leading to wearable pairing and
 * one skipping it. The binding class injects the buttons, then onViewCreated makes this fragment
 * their click listener. onClick tells the buttons apart, records a tracking event and asks the
 * host to move to the matching tour step. Navigation only happens inside
 * WearableConnectTourActivity; in any other host a tap is only tracked.
 */
package com.dradatro.android.me.modules.intro.wearable_connect;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

import app.core.BaseFragment;
import app.core.TrackingProvider;
import app.core.TrackingReporterProvider;
import app.core.WearableConnectTourActivity;

@Instrumented
public class DoYouHaveWearableFragment extends BaseFragment implements View.OnClickListener
{
    @BindView(R.id.fragment_wearable_welcome_connect_wearable)
    Button connectToWearable;
    @BindView(R.id.fragment_wearable_welcome_has_no_wearable)
    Button hasNoWearable;

    public static DoYouHaveWearableFragment newInstance()
    {
        return new DoYouHaveWearableFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Both buttons are wired through the instrumentation helper so that their clicks are
        // recorded as well as delivered to onClick.
        View button = this.hasNoWearable;
        if (button instanceof View) {
            ViewInstrumentation.setOnClickListener(button, this);
        } else {
            button.setOnClickListener(this);
        }
        button = this.connectToWearable;
        if (button instanceof View) {
            ViewInstrumentation.setOnClickListener(button, this);
        } else {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view)
    {
        // View does not override equals, so this compares identity with the exact bound button
        // instance.
        if (view.equals(this.hasNoWearable)) {
            TrackingProvider.getTrackingReporter2().trackWearableSkip(getActivity(), 0);
            if (getActivity() instanceof WearableConnectTourActivity) {
                ((WearableConnectTourActivity) getActivity()).showStepTrackingSources();
            }
        } else if (view.equals(this.connectToWearable)) {
            TrackingReporterProvider.getTrackingReporter().trackEvent(getActivity(), "connect_ask_for_orbit");
            if (getActivity() instanceof WearableConnectTourActivity) {
                ((WearableConnectTourActivity) getActivity()).showWearableConnect();
            }
        }
    }
}
