package com.dradatro.android.me.modules.settings.plan.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.settings.plan.ActivePlanSettingsContract;

import common.ActivePlanDataSource;
import common.ActivePlanInfo;
import app.core.ActivePlanSettingsPresenter;
import app.core.PresenterLoader;
import app.core.MainActivity;

/**
 * Settings screen for the running training plan. The presenter is created through PresenterLoader
 * and is only attached once the loader delivers it.
 */
public class ActivePlanSettingsFragment extends Fragment implements ActivePlanSettingsContract.View, PresenterLoader.Callback {

    @BindView(R.id.fragment_active_plan_title)
    TextView titleTextView;

    @BindView(R.id.fragment_active_plan_description)
    TextView descriptionTextView;

    @BindView(R.id.fragment_active_plan_average_steps)
    TextView avgStepsTextView;

    @BindView(R.id.fragment_active_plan_average_active_mins)
    TextView activeMinsTextView;

    @BindView(R.id.fragment_active_plan_start_date_and_duration)
    TextView startDateTextView;

    private ActivePlanSettingsContract.Presenter presenter;

    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onPresenterReady(Object o) {
        // This cast depends on createPresenter returning an ActivePlanSettingsPresenter.
        attachPresenter((ActivePlanSettingsPresenter) o);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_active_plan_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Loading starts after binding, so presenter callbacks can write to the bound views.
        new PresenterLoader<>(this, this).load();

        // Assumes this fragment is hosted by SettingsActivity.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.settings_training_plan));
        }
    }

    @Override
    public void onDetach() {
        // The presenter stays null if the loader never delivered one.
        if (presenter != null) {
            presenter.onViewDetached();
        }
        super.onDetach();
    }

    public ActivePlanSettingsPresenter buildPresenter() {
        ActivePlanDataSource activePlanDataSource = new ActivePlanDataSource(getContext());
        return new ActivePlanSettingsPresenter(activePlanDataSource);
    }

    public void attachPresenter(ActivePlanSettingsPresenter presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @OnClick(R.id.fragment_active_plan_stop_button)
    public void onStopClicked() {
        // The presenter is only set after onPresenterReady.
        presenter.stop();
    }

    @Override
    public void showNoPlanScreen() {
        Fragment noActivePlanSettings = new NoActivePlanSettingsFragment();
        // Swaps in the no-plan screen. Adding it to the back stack lets Back return here.
        getFragmentManager()
                .beginTransaction()
                .addToBackStack("child")
                .replace(R.id.activity_settings_content, noActivePlanSettings, "f")
                .commit();
    }

    @Override
    public void showPlanInfo(ActivePlanInfo activePlanInfo) {
        titleTextView.setText(activePlanInfo.title);
        descriptionTextView.setText(activePlanInfo.description);
        avgStepsTextView.setText(getString(R.string.fragment_active_plan_settings_steps_assessment, activePlanInfo.steps));
        activeMinsTextView.setText(getString(R.string.fragment_active_plan_settings_active_mins_assessment, activePlanInfo.activeMins));
        startDateTextView.setText(getString(R.string.fragment_active_plan_settings_plan_time_info,
                activePlanInfo.startDate.format("dd. MMM yyyy", getContext()), activePlanInfo.durationValue, activePlanInfo.durationUnit));
    }
}
