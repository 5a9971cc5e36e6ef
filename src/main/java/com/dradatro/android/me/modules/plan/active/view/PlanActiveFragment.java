/*
 * Shows the active training plan in a RecyclerView and sets the toolbar title from it.
 * onViewCreated binds the views, installs a PlanAdapter and starts a PresenterLoader. Its onLoaded
 * callback injects planActivePresenter and attaches this fragment as the view. showPlan pushes
 * status data into the adapter, can scroll to the first enabled day, and stores the title. The
 * title reaches the toolbar only while the fragment is not hidden; hidden is tracked through
 * onHiddenChanged and through the navigation tab at view creation.
 */
package com.dradatro.android.me.modules.plan.active.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pushwoosh.R;
import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.modules.plan.active.PlanActiveContract;
import com.dradatro.android.me.modules.plan.active.dagger.PlanActiveComponent;

import app.core.DayItem;
import javax.inject.Inject;
import app.core.NavigationActivity;
import app.core.PlanActivePresenter;
import app.core.PlanActiveStatus;
import app.core.PlanAdapter;
import app.core.PlanItem;
import app.core.Presenter;
import app.core.PresenterLoader;
import app.core.TrackedFragment;

public class PlanActiveFragment extends TrackedFragment implements PlanActiveContract.View, PresenterLoader.Callbacks {
    /**
     * recyclerView and bar are filled in by PlanActiveFragment_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(com.dradatro.android.me.lite.R.id.fragment_plan_active_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.toolbar) Toolbar bar;
    /**
     * Stays null until injectComponent runs, which is why onDestroyView and onPresenterReset check
     * it first.
     */
    @Inject public PlanActivePresenter planActivePresenter;
    private LinearLayoutManager layoutManager;
    private PlanAdapter adapter;
    private PresenterLoader presenterLoader;
    /**
     * Starts true, so no title is written until the fragment is known to be visible.
     */
    private boolean hidden;
    /**
     * Holds the last non-empty title from showPlan, so updateTitle can apply it later when the
     * fragment becomes visible.
     */
    private String planTitle;
    
    public PlanActiveFragment() {
        this.hidden = true;
    }
    
    /**
     * Asks the application for the component builder registered for this fragment class, gives it
     * a module bound to this fragment, and returns the presenter component it builds.
     */
    public Presenter buildComponent() {
        return ((MeApplication) MeApplication.getInstance()).getFragmentComponentBuilder(PlanActiveFragment.class).withModule(new PlanActiveComponent.PlanActiveModule(this)).getPresenter();
    }
    
    @Override
    public Object createPresenter() {
        return this.buildComponent();
    }
    
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.dradatro.android.me.lite.R.layout.fragment_plan_active, container, false);
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroyView() {
        // The presenter is null until injection, so the view can be torn down before the loader
        // delivers without failing.
        if (this.planActivePresenter != null) {
            this.planActivePresenter.onViewDetached();
        }
        super.onDestroyView();
    }
    
    public void injectComponent(Presenter component) {
        // inject must run first, because attachView is called on the presenter that inject fills
        // in.
        component.inject(this);
        this.planActivePresenter.attachView(this);
    }
    
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // The flag is stored before updateTitle, which reads it to decide whether to set the
        // title.
        this.hidden = isHidden;
        this.updateTitle();
    }
    
    @Override
    public void onLoaded(Object component) {
        this.injectComponent((Presenter) component);
    }
    
    public static PlanActiveFragment newInstance() {
        return new PlanActiveFragment();
    }
    
    @Override
    public void onPresenterReset() {
        if (this.planActivePresenter != null) {
            this.planActivePresenter.destroy();
        }
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding fills recyclerView and bar, so it has to come before the list setup below.
        ButterKnife.bind(this, view);
        this.layoutManager = new LinearLayoutManager(this.getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.adapter = new PlanAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // The adapter already exists when the loader starts, because showPlan writes into it.
        this.presenterLoader = new PresenterLoader<>(this, this);
        this.presenterLoader.start();
        FragmentActivity activity = this.getActivity();
        if (activity instanceof NavigationActivity) {
            String currentTab = ((NavigationActivity) activity).getCurrentTab();
            // XOR with true negates the match. hidden is false only when the current tab equals
            // "plan_tab" ignoring case, so "PLAN_TAB" gives false and any other tab gives true. If
            // the activity is not a NavigationActivity, hidden keeps its earlier value.
            this.hidden = "plan_tab".equalsIgnoreCase(currentTab) ^ true;
        }
    }
    
    @Override
    public void showPlan(PlanActiveStatus status, boolean scrollToActive) {
        // The adapter gets the status fields in one call, and notifyDataSetChanged then redraws
        // the whole list.
        this.adapter.updateData(status.planName, status.planDescription, status.chartData, status.chartConfig, status.progressText, status.items);
        this.adapter.notifyDataSetChanged();
        if (scrollToActive) {
            this.scrollToActiveItem(status);
        }
        // A null or empty title leaves both planTitle and the toolbar as they were.
        if (!TextUtils.isEmpty(status.title)) {
            this.planTitle = status.title;
            this.updateTitle();
        }
    }
    
    // Scrolls to the item after the first enabled card, keeping two cell heights above it.
    private void scrollToActiveItem(@NonNull PlanActiveStatus status) {
        // i walks status.items from index 0 until it reaches an enabled DayItem or the end of the
        // list.
        int i = 0;
        while(true) {
            if (i < status.items.size()) {
                PlanItem item = status.items.get(i);
                // In the labelled blocks, breaking out of notAnEnabledCard falls through to the
                // increment. Breaking out of enabledCardFound skips past the increment to the
                // scroll code.
                enabledCardFound: {
                    notAnEnabledCard: {
                        if (!(item instanceof DayItem)) {
                            break notAnEnabledCard;
                        }
                        if (((DayItem) item).isEnabled()) {
                            break enabledCardFound;
                        }
                    }
                    i = i + 1;
                    continue;
                }
                // Example: an enabled DayItem at index 3 gives position 4. That is above 2, so the
                // list scrolls to 4 with an offset of twice cell_height_l. Found at index 0 or 1,
                // the position is 1 or 2 and no scroll happens.
                int position = i + 1;
                if (position > 2) {
                    int offset = (int)(2f * this.getResources().getDimension(com.dradatro.android.me.lite.R.dimen.cell_height_l));
                    this.layoutManager.scrollToPositionWithOffset(position, offset);
                }
                return;
            }
            // Reached only when no enabled DayItem exists, so the list stays where it is.
            return;
        }
    }
    
    private void updateTitle() {
        // All three must hold. Otherwise the title waits in planTitle until onHiddenChanged or
        // showPlan calls this again.
        if (!this.hidden && !TextUtils.isEmpty(this.planTitle) && this.bar != null) {
            this.bar.setTitle(this.planTitle);
        }
    }
}
