/*
 * A screen whose only behaviour is a more-info button. The button opens WearableUpsellingFragment
 * inside SingleFragmentActivity and passes the "details_sleep" value.
 */
package com.dradatro.android.me.modules.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.upselling.WearableUpsellingFragment;

import app.core.BaseFragment;
import app.core.SingleFragmentActivity;

@Instrumented
public class DetailSleepNoWearableFragment extends BaseFragment {
    @BindView(R.id.fragment_detail_sleep_no_wearable_more_info)
    Button moreInfoButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built in onViewCreated because moreInfoButton is bound only once the view exists.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SingleFragmentActivity.createIntentWithContent(getActivity(), WearableUpsellingFragment.class, "details_sleep");
                DetailSleepNoWearableFragment.this.startActivity(intent);
            }
        };
        // Any non-null button goes through ViewInstrumentation, which attaches the listener.
        if (!(moreInfoButton instanceof View)) {
            moreInfoButton.setOnClickListener(listener);
        } else {
            ViewInstrumentation.setOnClickListener(moreInfoButton, listener);
        }
    }
}
