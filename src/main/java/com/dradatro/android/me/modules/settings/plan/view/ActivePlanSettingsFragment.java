/*
 * Shows the details of the running training plan: title, name, average steps, active minutes,
 * start date and length in weeks. After the views are bound, the loader callbacks call
 * createPresenter and onPresenterReady, which attach this fragment to the presenter; onDetach
 * detaches it again. The stop button asks the presenter to act, and isAttached swaps this screen
 * for the no-plan settings screen.
 */
package com.dradatro.android.me.modules.settings.plan.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.settings.plan.ActivePlanSettingsContract;

import app.core.ActivePlanSettingsData;
import app.core.ActivePlanSettingsInteractor;
import app.core.ActivePlanSettingsPresenter;
import app.core.PresenterLoaderCallbacks;
import app.core.MainActivity;

/**
 * Settings screen for the running training plan. The presenter is created through
 * PresenterLoaderCallbacks and is only attached once the loader delivers it.
 */
public class ActivePlanSettingsFragment extends Fragment implements ActivePlanSettingsContract.View, PresenterLoaderCallbacks.PresenterFactory<ActivePlanSettingsPresenter> {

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

    /**
     * Stays null until the loader delivers a presenter, which is why onDetach checks it before
     * detaching.
     */
    private ActivePlanSettingsPresenter presenter;

    @Override
    public ActivePlanSettingsPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onPresenterReady(ActivePlanSettingsPresenter presenter) {
        attachPresenter(presenter);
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

        // Started after ButterKnife.bind so the bound views already exist when the presenter is
        // attached.
        new PresenterLoaderCallbacks<>(this, this).start();

        // The cast expects the host activity to be MainActivity; the title is set only when an
        // action bar exists.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.settings_training_plan));
        }
    }

    @Override
    public void onDetach() {
        if (presenter != null) {
            presenter.onViewDetached();
        }
        super.onDetach();
    }

    /**
     * Builds a new interactor from the current context each time and wraps it in a new presenter;
     * createPresenter delegates here.
     */
    public ActivePlanSettingsPresenter buildPresenter() {
        ActivePlanSettingsInteractor activePlanDataSource = new ActivePlanSettingsInteractor(getContext());
        return new ActivePlanSettingsPresenter(activePlanDataSource);
    }

    /**
     * The reference is stored before onViewAttached so that later calls such as onViewDetached
     * reach the same presenter.
     */
    public void attachPresenter(ActivePlanSettingsPresenter presenter) {
        this.presenter = presenter;
        presenter.onViewAttached(this);
    }

    @OnClick(R.id.fragment_active_plan_stop_button)
    public void onStopClicked() {
        presenter.loadActivePlan();
    }

    /**
     * Replaces the settings content container with NoActivePlanSettingsFragment and adds the
     * transaction to the back stack, so back brings this screen back.
     */
    @Override
    public void isAttached() {
        Fragment noActivePlanSettings = new NoActivePlanSettingsFragment();
        getFragmentManager()
                .beginTransaction()
                .addToBackStack("child")
                .replace(R.id.activity_settings_content, noActivePlanSettings, "f")
                .commit();
    }

    @Override
    public void showActivePlan(ActivePlanSettingsData activePlanInfo) {
        titleTextView.setText(activePlanInfo.trainingPlanTitle);
        descriptionTextView.setText(activePlanInfo.trainingPlanName);
        avgStepsTextView.setText(getString(R.string.fragment_active_plan_settings_steps_assessment, activePlanInfo.avgSteps));
        activeMinsTextView.setText(getString(R.string.fragment_active_plan_settings_active_mins_assessment, activePlanInfo.avgActiveMinutes));
        // The start date uses a fixed pattern. totalWeeks is both a format argument and the plural
        // quantity that picks the weeks word, so 1 and 6 get different forms.
        startDateTextView.setText(getString(R.string.fragment_active_plan_settings_plan_time_info,
                activePlanInfo.day.format("dd. MMM yyyy", getContext()), activePlanInfo.totalWeeks,
                getResources().getQuantityString(R.plurals.versions_plan_duration_weeks, activePlanInfo.totalWeeks)));
    }
}
