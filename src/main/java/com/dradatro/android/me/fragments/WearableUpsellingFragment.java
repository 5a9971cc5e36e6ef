/*
 * Shows a wearable upsell screen with a shop button and, on devices with Bluetooth Low Energy, a
 * connect button. onViewCreated reads a UTM content value from the host activity's intent extras
 * and sets the toolbar title. It then picks whether the description text or the connect button is
 * visible. onClick opens the shop page in a browser or starts FragmentHostActivity, and onStart
 * reports the screen to the tracking reporter.
 */
package com.dradatro.android.me.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.dradatro.android.me.lite.R;

import common.AppContext;
import common.BaseFragment;
import common.FragmentHostActivity;
import common.ToolbarActivity;
import common.UrlBuilder;

public class WearableUpsellingFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.fragment_wearable_upselling_description_two)
    TextView btleDescription;
    @InjectView(R.id.fragment_wearable_upselling_shop_button)
    Button shopNowButton;
    @InjectView(R.id.fragment_wearable_upselling_connect_button)
    Button connectWearableButton;

    /**
     * This default UTM content is replaced in onViewCreated when the intent extras carry one. The
     * same default applies when the key is absent.
     */
    private String utmContent = "orbit_and_moment_upselling";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Activity a = getActivity();
        if (a != null) {
            if (getActivity().getIntent() != null) {
                final Bundle b = getActivity().getIntent().getExtras();
                if (b != null) {
                    this.utmContent = b.getString("SingleFragmentActivity.utmContent", "orbit_and_moment_upselling");
                }
            }

            if (a instanceof ToolbarActivity) {
                final ActionBar actionBar = ((ToolbarActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(R.string.drawer_wearables);
                }
            }
        }

        final Context context = getActivity();
        // BLE needs API 18 and the hardware feature. The short-circuit skips the feature query on
        // older releases.
        final boolean hasBluetooth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        // Without BLE the description text shows in place of the connect button.
        if (!hasBluetooth) {
            btleDescription.setVisibility(View.VISIBLE);
            connectWearableButton.setVisibility(View.GONE);
        } else {
            btleDescription.setVisibility(View.GONE);
            connectWearableButton.setVisibility(View.VISIBLE);
        }

        shopNowButton.setOnClickListener(this);
        connectWearableButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        // Tracking is reported on each start, so returning to this screen counts again.
        AppContext.get().configuration.getTrackingReporter().trackScreen(getActivity(), "orbit_upselling");
        super.onStart();
    }


    @Override
    public void onClick(View v) {
        if (v.equals(shopNowButton)) {
            // The tracked shop link carries the current utmContent, so the value read from the
            // extras reaches the URL.
            final String url = UrlBuilder.build("https://www.store.example/shop/tracking-analyse", "shop.runor1", utmContent);
            final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } else if (v.equals(connectWearableButton)) {
            Intent intent = new Intent(getActivity().getApplicationContext(), FragmentHostActivity.class);
            // With CLEAR_TOP, an existing FragmentHostActivity in the task is brought forward and
            // the activities above it are finished, rather than a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
