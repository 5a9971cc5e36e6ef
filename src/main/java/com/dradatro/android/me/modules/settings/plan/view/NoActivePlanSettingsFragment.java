/*
 * Settings screen shown when there is no active plan: it titles the action bar and, when the
 * show-plan button is tapped, hands the calling activity an OK result that names a tab, then
 * closes.
 */
package com.dradatro.android.me.modules.settings.plan.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradatro.android.me.lite.R;

import app.core.HomeAsUpActivity;
import app.core.BaseFragment;

public class NoActivePlanSettingsFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Assumes the host activity is a HomeAsUpActivity; any other host throws ClassCastException
        // here.
        ActionBar supportActionBar = ((HomeAsUpActivity) getActivity()).getSupportActionBar();
        // getSupportActionBar returns null when the activity has no action bar, so the title is
        // set only when one exists.
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.settings_training_plan));
        }

    }

    @OnClick(R.id.fragment_no_active_plan_show_plan)
    public void onShowPlanClick() {
        Intent intent = new Intent();
        intent.putExtra("selectedTabId", "plan_tab");
        // The result has to be set before finish so that the caller receives it.
        getMeActivity().setResult(Activity.RESULT_OK, intent);
        getMeActivity().finish();
    }
}
