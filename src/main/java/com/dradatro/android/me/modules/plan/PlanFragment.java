/*
 * Hosts the training-plan module and swaps between preview and active child fragments.
 * onViewCreated starts a PresenterLoader, which calls createPresenter to build the component. When
 * loading completes, onLoaded injects planPresenter and attaches this fragment as its view. The
 * presenter then calls showPreview or isAttached to choose the child fragment. Choosing a plan can
 * route through PlanMedicalDisclaimerActivity, and its result marks the plan active or inactive.
 */
package com.dradatro.android.me.modules.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlan;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.plan.active.view.PlanActiveFragment;
import com.dradatro.android.me.modules.plan.dagger.PlanComponent;
import com.dradatro.android.me.modules.plan.preview.PlanPreviewFragment;

import javax.inject.Inject;
import app.core.PlanContentProviderManager;
import app.core.PlanPresenter;
import app.core.Presenter;
import app.core.PresenterLoader;
import app.core.TrackedFragment;

public class PlanFragment extends TrackedFragment implements PlanContract.View, PresenterLoader.Callbacks<Presenter> {

    /**
     * planPresenter stays null until onLoaded injects it, which is why the lifecycle callbacks
     * check it before use.
     */
    @Inject
    public PlanPresenter planPresenter;

    PresenterLoader fragmentPresenter;

    public static PlanFragment newInstance() {
        return new PlanFragment();
    }

    @Override
    public Presenter createPresenter() {
        return createComponent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loader is created here rather than in onCreate, so the presenter attaches only once
        // a view exists to receive calls.
        fragmentPresenter = new PresenterLoader<>(this, this);
        fragmentPresenter.start();
    }

    @Override
    public void onDestroyView() {
        if (planPresenter != null) {
            planPresenter.onViewDetached();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden && planPresenter!=null){
            planPresenter.updateView();
        }
        // Hide and show changes are passed on to the current child, so the preview or active
        // screen can react as well.
        Fragment detail = getChildFragmentManager().findFragmentById(R.id.fragment_plan_container);
        if(detail!=null){
            detail.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onLoaded(Presenter component) {
        component.inject(this);
        planPresenter.attachView(this);
    }

    @Override
    public void onPresenterReset() {
        if (planPresenter != null) {
            planPresenter.destroy();
        }
    }

    /**
     * The component is built with a module holding this fragment, and that component later injects
     * planPresenter in onLoaded.
     */
    public Presenter createComponent() {
        return ((MeApplication) MeApplication.getInstance()).getFragmentComponentBuilder(PlanFragment.class)
                  .withModule(new PlanComponent.PlanModule(this))
                  .getPresenter();
    }

    @Override
    public void showPreview(){
        showChildFragment(PlanPreviewFragment.newInstance());
    }

    @Override
    public void isAttached(){
         showChildFragment(PlanActiveFragment.newInstance());
    }

    public void openMedicalDisclaimer(long planId){
        Intent medicalDisclaimer = new Intent(getContext(), PlanMedicalDisclaimerActivity.class);
        medicalDisclaimer.putExtra("plan.extra.training.plan.id", planId);
        startActivityForResult(medicalDisclaimer, 100);
    }

    /**
     * The child is replaced only when its class differs from the one shown. For example, two
     * showPreview calls in a row leave the first PlanPreviewFragment in place.
     * commitAllowingStateLoss lets the swap go through even after the fragment's state has been
     * saved.
     */
    private void showChildFragment(Fragment childFragment){
        Fragment currentChild = getChildFragmentManager().findFragmentById(R.id.fragment_plan_container);
        if (currentChild == null || !childFragment.getClass().equals(currentChild.getClass())) {
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_plan_container, childFragment).commitAllowingStateLoss();
        }
    }

    public void selectPlan(TrainingPlan.Row plan) {
        planPresenter.onPlanSelected(plan);
    }

    /**
     * Request code 100 matches openMedicalDisclaimer. On RESULT_OK, the plan id echoed back by the
     * disclaimer is used to load the latest plan row, mark it active and select it. Any other
     * result, such as the back button's cancel, marks the plan inactive.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 100){
            if(resultCode == Activity.RESULT_OK){
                long planId = data.getLongExtra("plan.extra.training.plan.id", -1L);
                TrainingPlan.Row newPlan = PlanContentProviderManager.getInstance(getActivity()).getLatestTrainingPlan(planId);
                planPresenter.markPlanActive();
                planPresenter.onPlanSelected(newPlan);
            }else{
                planPresenter.markPlanInactive();
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
