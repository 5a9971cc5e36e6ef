/*
 * Asks whether the user owns a wearable and routes the answer. onViewCreated registers the
 * fragment itself as the click listener of both buttons, and onClick tells them apart by comparing
 * the clicked view. The "no wearable" button reports selection 0 to the tracking reporter and asks
 * a FragmentHostActivity host to skip the connection. The connect button reports a screen view and
 * swaps a WearableConnectFragment into the wearable_connect_tour_content container with fade
 * animations.
 */
package com.dradatro.android.me.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.dradatro.android.me.config.MeConfiguration;
import com.dradatro.android.me.lite.R;

import o.AppContext;
import o.BaseFragment;
import o.FragmentHostActivity;

public class DoYouHaveWearableFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.fragment_wearable_welcome_has_no_wearable)
    Button hasNoWearable;

    @InjectView(R.id.fragment_wearable_welcome_connect_wearable)
    Button connectToWearable;

    public static DoYouHaveWearableFragment newInstance() {
        DoYouHaveWearableFragment fragment = new DoYouHaveWearableFragment();
        return fragment;
    }


    /**
     * Only delegates to the superclass; no state is set up here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both buttons share this listener, so onClick must separate them; injection must already
        // have filled the fields.
        hasNoWearable.setOnClickListener(this);
        connectToWearable.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than the two buttons does nothing.
        if (v.equals(hasNoWearable)) {
            // The configuration is cast to MeConfiguration before the reporter is fetched, unlike
            // the connect branch.
            AppContext appContext = AppContext.getInstance();
            ((MeConfiguration) appContext.configuration).getTrackingReporter().reportWearableSelection(getActivity(), 0);

            // With any other host, the choice is only reported and no navigation happens.
            if (getActivity() instanceof FragmentHostActivity) {
                ((FragmentHostActivity) getActivity()).skipWearableConnection();
            }
        } else if (v.equals(connectToWearable)) {
            AppContext appContext = AppContext.getInstance();
            appContext.configuration.getTrackingReporter().reportScreenView(getActivity(), "connect_ask_for_orbit");

            if (getActivity() instanceof FragmentHostActivity) {
                final FragmentHostActivity fragmentHostActivity = (FragmentHostActivity) getActivity();

                FragmentManager fragmentManager = fragmentHostActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The new fragment is stored as the host's currentFragment and used for the
                // replace in the same step.
                Fragment currentFragment = fragmentHostActivity.currentFragment = WearableConnectFragment.newInstance();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // replace removes whatever fragment the container held; commit schedules the
                // change rather than running it immediately.
                fragmentTransaction.replace(R.id.wearable_connect_tour_content, currentFragment).commit();
            }
        }
    }
}
