/*
 * Upselling page that shows the extra Bluetooth LE description only on devices without Bluetooth
 * LE support, and hides it otherwise.
 */
package com.dradatro.android.me.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.utils.BluetoothUtils;

public class OrbitUpsellingFirstFragment extends BaseDetailFragment {

    @InjectView(R.id.orbit_upselling_description_two)
    TextView btLeDescription;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Visibility is set in both branches, so the result does not depend on the layout's
        // default.
        if (!BluetoothUtils.isBluetoothLeSupported(getActivity())) {
            btLeDescription.setVisibility(View.VISIBLE);
        } else {
            btLeDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Sets no arguments, so nothing in the page depends on a session.
     */
    public static OrbitUpsellingFirstFragment newInstance() {
        OrbitUpsellingFirstFragment fragment = new OrbitUpsellingFirstFragment();
        return fragment;
    }
}
