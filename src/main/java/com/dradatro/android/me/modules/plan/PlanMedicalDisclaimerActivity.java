/*
 * Shows a medical disclaimer for one training plan. It reads the plan id from the launching intent
 * and returns it unchanged with RESULT_OK when the user confirms. Pressing back returns
 * RESULT_CANCELED, which PlanFragment treats as declining the plan.
 */
package com.dradatro.android.me.modules.plan;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradatro.android.me.lite.R;

import app.core.HomeAsUpActivity;

public class PlanMedicalDisclaimerActivity extends HomeAsUpActivity {

    private long planId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_medical_disclaimer);
        ButterKnife.bind(this);

        // The id defaults to -1 when the extra is missing, and that value is sent back as is.
        planId = getIntent().getLongExtra("plan.extra.training.plan.id", -1L);
    }

    @OnClick(R.id.fragment_plan_medical_disclaimer_got_it)
    public void onGotItClicked(){
        Intent data = new Intent();
        data.putExtra("plan.extra.training.plan.id", planId);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Setting RESULT_CANCELED explicitly before finishing makes the caller always receive a
     * decided result for request 100.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
