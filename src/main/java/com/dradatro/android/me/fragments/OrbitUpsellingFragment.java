/*
 * Shows an offer screen with two actions: one opens a web page built with UTM parameters, and the
 * other starts OrbitConnectTourActivity. The layout depends on whether BLE is supported, hiding
 * the connect action and showing an explanatory line when it is not. Screen views are tracked in
 * onStart and onResume.
 */
package com.dradatro.android.me.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.dradatro.android.common.AppInfoProvider;
import com.dradatro.android.common.util.UtmUrlBuilder;
import com.dradatro.android.common.util.tracking.ScreenTracker;
import com.dradatro.android.me.activities.OrbitConnectTourActivity;
import com.dradatro.android.me.util.BleSupportChecker;
import com.dradatro.android.me.lite.R;

public class OrbitUpsellingFragment extends BaseDetailFragment implements View.OnClickListener {

    /**
     * UTM content tag. It is replaced from the host activity's intent extras when they exist, and
     * otherwise keeps this default.
     */
    private String utmContent = "orbit_upselling";
    @InjectView(R.id.orbit_upselling_description_two)
    TextView btleDescription;
    @InjectView(R.id.orbit_upselling_order_orbit_button)
    Button orderOrbitButton;
    @InjectView(R.id.orbit_upselling_orbit_connect_button)
    Button connectOrbitButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity().getIntent() != null) {
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null) {
                // A missing or null value also yields the default, so this path never sets
                // utmContent to null.
                this.utmContent = extras.getString("SingleFragmentActiviy.utmContent", "orbit_upselling");
            }
        }

        // Without BLE, the connect button is removed and btleDescription is shown; with BLE it is
        // the reverse, so exactly one of the two is visible.
        if (!BleSupportChecker.isBleSupported(getActivity())) {
            btleDescription.setVisibility(View.VISIBLE);
            this.connectOrbitButton.setVisibility(View.GONE);
        } else {
            btleDescription.setVisibility(View.GONE);
            this.connectOrbitButton.setVisibility(View.VISIBLE);
        }

        this.orderOrbitButton.setOnClickListener(this);
        this.connectOrbitButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        ScreenTracker.getInstance().trackScreen(getActivity(), "orbit_upselling");
        super.onStart();
    }

    @Override
    public void onResume() {
        AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor().getTrackingReporter().reportScreenView("Orbit - Upselling");
        super.onResume();
    }

    @Override
    public void onClick(View button) {
        // Compares against the bound buttons rather than ids. The order button opens the URL built
        // by UtmUrlBuilder in a browser. The connect button starts the tour with CLEAR_TOP, which
        // closes any activities above an existing tour instance in the task.
        if (button.equals(orderOrbitButton)) {
            String buyUrl = UtmUrlBuilder.build("https://shop.example/orbit", "shop.runor1", utmContent);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buyUrl));
            startActivity(browserIntent);
        } else if (button.equals(connectOrbitButton)) {
            Intent intent = new Intent(getActivity().getApplicationContext(), OrbitConnectTourActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

}
