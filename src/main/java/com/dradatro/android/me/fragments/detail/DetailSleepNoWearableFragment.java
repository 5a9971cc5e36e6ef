/*
 * Shows the sleep detail screen used when there is no wearable. Its one button opens
 * FragmentHostActivity hosting WearableUpsellingFragment.
 */
package com.dradatro.android.me.fragments.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.dradatro.android.me.fragments.WearableUpsellingFragment;
import com.dradatro.android.me.lite.R;

import o.BaseFragment;
import o.FragmentHostActivity;

public class DetailSleepNoWearableFragment extends BaseFragment {

    @InjectView(R.id.fragment_detail_sleep_no_wearable_more_info) Button moreInfoButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button field must already be bound here, or setting the listener throws a
        // NullPointerException.
        moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string details_sleep is passed to createIntent along with the fragment
                // class.
                startActivity(FragmentHostActivity.createIntent(getActivity(), WearableUpsellingFragment.class, "details_sleep"));
            }
        });
    }

}
