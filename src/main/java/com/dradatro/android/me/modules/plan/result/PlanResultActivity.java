/*
 * Shows the end-of-plan screen, whose title, body and button label come from
 * PlanResultPresenter.getPlanResult for the plan id in the launching Intent. onCreate inflates and
 * binds the layout, then starts a PresenterLoader with this activity as its callbacks object.
 * createPresenter supplies the component, and onLoaded injects planResultPresenter and attaches
 * this view. showPlanResult calls into that presenter, so it needs the injection to have happened
 * first. Any finish posts a PlanFinishedEvent on the default EventBus, while the new-plan button
 * returns to Navigator's plan tab.
 */
package com.dradatro.android.me.modules.plan.result;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.plan.result.dagger.PlanResultComponent;

import app.core.HomeAsUpActivity;
import app.core.Presenter;
import app.core.Navigator;
import app.core.PlanPresenter;
import app.core.PlanResultPresenter;
import app.core.PresenterLoader;
import app.core.StringTriple;


import javax.inject.Inject;
import org.greenrobot.eventbus.EventBus;

public class PlanResultActivity extends HomeAsUpActivity implements PlanResultContract.View, PresenterLoader.Callbacks {
    @BindView(R.id.activity_plan_result_congratulation_message_title)
    TextView congratulationMessageTitle;

    @BindView(R.id.activity_plan_result_congratulation_message_body)
    TextView congratulationMessageBody;

    @BindView(R.id.activity_plan_result_new_plan)
    TextView activityPlanResultRestart;

    /**
     * Loader started in onCreate, with this activity as its callbacks object.
     */
    private PresenterLoader delegate;

    @Inject
    public PlanResultPresenter planResultPresenter;

    @Override
    public Object createPresenter() {
        // Returns the component from buildComponent, a Presenter, which is the type onLoaded casts
        // its argument to.
        return buildComponent();
    }

    @Override
    public void onLoaded(Object presenterComponent) {
        // Until this runs, planResultPresenter is null, which is why onDestroy and onPresenterReset check
        // it first.
        injectComponent((Presenter) presenterComponent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plan_result);
        ButterKnife.bind(this);

        // Started after ButterKnife.bind, so the TextViews exist before any injection and view
        // attachment that follows.
        delegate = new PresenterLoader<>(this, this);
        delegate.start();
    }

    @Override
    public void onDestroy() {
        // Only detaches here; destroying the presenter is left to onPresenterReset.
        if (planResultPresenter != null) {
            planResultPresenter.onViewDetached();
        }
        super.onDestroy();
    }

    public void injectComponent(Presenter planResultComponent) {
        // Injection must come first: only inject sets planResultPresenter, so attachView on the
        // next line would hit a null field if the two were swapped.
        planResultComponent.inject(this);
        planResultPresenter.attachView(this);
    }

    @Override
    public void onPresenterReset() {
        if (planResultPresenter != null) {
            planResultPresenter.destroy();
        }
    }

    @OnClick(R.id.activity_plan_result_new_plan)
    public void onGetNewPlanClicked() {
        Intent intent = new Intent(this, Navigator.class);
        // Opens Navigator on the tab whose id is plan_tab. FLAG_ACTIVITY_CLEAR_TOP makes Android
        // close the activities above an existing Navigator in this task, instead of stacking a new
        // Navigator on top.
        intent.putExtra("selectedTabId", "plan_tab");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.activity_plan_result_close)
    public void onCloseClicked() {
        finish();
    }

    @Override
    public void finish() {
        // Any call to finish, including the close button, posts PlanFinishedEvent before the
        // activity goes away.
        EventBus.getDefault().post(new PlanPresenter.PlanFinishedEvent());
        super.finish();
    }

    @Override
    public void showPlanResult(String planIdString) {
        // Falls back to -1 when the extra is absent. The triple's first, second and third strings
        // become the title, the body and the button label.
        long planId = getIntent().getLongExtra("plan.result.activity.training.plan.id", -1L);
        StringTriple planResult = planResultPresenter.getPlanResult(planId, planIdString);
        congratulationMessageTitle.setText(planResult.getFirst());
        congratulationMessageBody.setText(planResult.getSecond());
        activityPlanResultRestart.setText(planResult.getThird());
    }

    /**
     * Builds the component from the application-wide builder registered for PlanResultActivity,
     * given a PlanResultModule that wraps this activity.
     */
    public Presenter buildComponent() {
        return ((MeApplication) MeApplication.getInstance())
            .getFragmentComponentBuilder(PlanResultActivity.class)
            .withModule(new PlanResultComponent.PlanResultModule(this))
            .getPresenter();
    }
}
