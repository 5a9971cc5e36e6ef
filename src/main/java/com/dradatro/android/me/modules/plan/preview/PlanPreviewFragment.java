/*
 * Runs the plan-preview screen: a RecyclerView whose single item the View methods swap between a
 * header and a plan list, plus purchase and navigation. onCreate creates a GoldPurchaseController
 * and registers a local "billing-update" receiver. onViewCreated binds views, builds the adapter,
 * starts a PresenterLoader whose onLoaded callback injects and attaches the presenter, then
 * applies any navigation request found in the activity intent. Clicks on training plans and
 * activity results are forwarded to the presenter. Billing registration follows onStart/onStop,
 * and the receiver is removed in onDestroy.
 */
package com.dradatro.android.me.modules.plan.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.plan.PlanFragment;
import com.dradatro.android.me.modules.plan.preview.dagger.PlanPreviewComponent;
import com.dradatro.android.me.modules.plan.preview.detail.PlanDetailPreviewActivity;
import com.dradatro.android.me.modules.plan.purchase.BillingUpdateReceiver;

import app.core.BillingManager;
import app.core.ClickEvent;
import app.core.CrmManager;
import app.core.GoldDialogs;
import app.core.GoldPurchaseController;
import javax.inject.Inject;
import app.core.ItemClickDispatcher;
import app.core.ItemListAdapter;
import app.core.NavigationActivity;
import app.core.PaywallItem;
import app.core.PlanContentProviderManager;
import app.core.PlanHeaderItem;
import app.core.PlanListItem;
import app.core.PlanPreviewPresenter;
import app.core.Presenter;
import app.core.PresenterLoader;
import app.core.PremiumPromotion;
import app.core.PremiumSubscriptionViewEvent;
import app.core.ServiceHolder;
import app.core.TrackedFragment;
import app.core.TrainingPlanItem;

public class PlanPreviewFragment extends TrackedFragment implements PlanPreviewContract.View, PresenterLoader.Callbacks, ItemClickDispatcher.Listener, GoldPurchaseController.PurchaseCallback {
    /**
     * Created in onCreate; onStart, onStop and startPurchase all depend on that having happened.
     */
    private GoldPurchaseController billingHelper;
    /**
     * Null until injectComponent runs, so onHiddenChanged and onPresenterReset check it first.
     */
    @Inject public PlanPreviewPresenter presenter;
    @BindView(R.id.list_plan_preview) RecyclerView listPlanPreview;
    @BindView(com.pushwoosh.R.id.toolbar) Toolbar toolbar;
    private ItemListAdapter adapter;
    private BroadcastReceiver billingReceiver;
    private PresenterLoader presenterLoader;
    /**
     * Set when a "scroll_to_paywall" request meets a null adapter, and consumed once by
     * showPlanList.
     */
    private boolean scrollPending;
    private boolean hidden;
    /**
     * Last completely visible position from the previous scroll-state change. It starts at
     * NO_POSITION so the first time the end is reached still differs.
     */
    private int lastVisiblePosition = RecyclerView.NO_POSITION;
    
    public PlanPreviewFragment() {
        this.scrollPending = false;
        this.hidden = true;
    }
    
    @Override
    public Object createPresenter() {
        return this.buildComponent();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through an inflater from the fragment's own context rather than the one passed
        // in.
        return LayoutInflater.from(this.getContext()).inflate(R.layout.fragment_plan_preview, container, false);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        this.billingHelper = new GoldPurchaseController(this.getActivity(), this);
        this.billingReceiver = new BillingUpdateReceiver();
        // The receiver listens only on the local broadcast manager for "billing-update"; onDestroy
        // unregisters the same instance.
        IntentFilter filter = new IntentFilter("billing-update");
        Context context = this.getContext();
        LocalBroadcastManager.getInstance(context).registerReceiver(this.billingReceiver, filter);
    }
    
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        this.hidden = isHidden;
        // Each time the fragment becomes visible, plan state is refreshed, provided the presenter
        // has been injected.
        if (!this.hidden && this.presenter != null) {
            this.presenter.refreshPlanState();
        }
    }
    
    @Override
    public void onLoaded(Object component) {
        this.injectComponent((Presenter) component);
    }
    
    public static PlanPreviewFragment newInstance() {
        return new PlanPreviewFragment();
    }
    
    public Presenter buildComponent() {
        // Gets the builder registered for this fragment class, binds a module to this fragment,
        // and returns the built presenter component.
        return ((MeApplication) MeApplication.getInstance()).getFragmentComponentBuilder(PlanPreviewFragment.class).withModule(new PlanPreviewComponent.PlanPreviewModule(this)).getPresenter();
    }
    
    public void injectComponent(Presenter component) {
        component.inject(this);
        // inject must run first, because attachView is called on the presenter it fills in.
        this.presenter.attachView(this);
    }
    
    @Override
    public void onPresenterReset() {
        // Nothing to destroy if injection never happened.
        if (this.presenter != null) {
            this.presenter.destroy();
        }
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.listPlanPreview.setLayoutManager(layoutManager);
        this.adapter = new ItemListAdapter<>();
        this.listPlanPreview.setAdapter(this.adapter);
        this.presenterLoader = new PresenterLoader<>(this, this);
        this.presenterLoader.start();
        // Runs after the adapter is set, so a scroll request here takes the direct path rather
        // than being deferred.
        this.applyNavigationBundle();
        FragmentActivity activity = this.getActivity();
        if (activity instanceof NavigationActivity) {
            String currentTab = ((NavigationActivity) activity).getCurrentTab();
            // XOR with true negates the match. hidden is false only when the current tab equals
            // "plan_tab" ignoring case; a non-NavigationActivity host leaves hidden unchanged.
            this.hidden = "plan_tab".equalsIgnoreCase(currentTab) ^ true;
        }
        if (this.toolbar != null) {
            // The preview title is fixed and does not depend on the presenter.
            this.toolbar.setTitle(R.string.fragment_plan_overview_title);
        }
    }
    
    @Override
    public void showHeader() {
        // Clearing first leaves the header as the list's only item.
        this.adapter.clear();
        this.adapter.add(new PlanHeaderItem(this.getContext(), this));
    }
    
    @Override
    public void showPlanList() {
        this.adapter.clear();
        // The plan list item gets the presenter and this fragment, which is its click listener.
        this.adapter.add(new PlanListItem(this.getActivity(), this.presenter, this));
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.listPlanPreview.getLayoutManager();
        this.listPlanPreview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked on every scroll-state change, not on every scrolled pixel.
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Reaching the last item for the first time counts as a view of the subscription offer.
                if (lastPosition >= PlanPreviewFragment.this.listPlanPreview.getAdapter().getItemCount() - 1 && PlanPreviewFragment.this.lastVisiblePosition != lastPosition) {
                    BillingManager.getInstance().refresh();
                    CrmManager.INSTANCE.trackEvent(new PremiumSubscriptionViewEvent());
                }
                // Stored after the check. Example with one item: the first settle at position 0
                // against a stored -1 fires refresh and the event; a later change that is still at
                // 0 does not fire again.
                PlanPreviewFragment.this.lastVisiblePosition = lastPosition;
            }
        });
        // The flag is cleared before the deferred scrollToPaywall runs, so it runs once, after the
        // list content is in place.
        if (this.scrollPending) {
            this.scrollPending = false;
            this.scrollToPaywall();
        }
    }
    
    @Override
    public void openPlanDetail(long planId) {
        // Identical to openPlanDetailForResult: both put the plan id under the same extra key and
        // use request code 123.
        Intent intent = new Intent(this.getActivity(), PlanDetailPreviewActivity.class);
        intent.putExtra("plan.preview.detail.activity.extra.training.plan.id", planId);
        this.startActivityForResult(intent, 123);
    }
    
    @Override
    public void openPlanDetailForResult(long planId) {
        Intent intent = new Intent(this.getActivity(), PlanDetailPreviewActivity.class);
        intent.putExtra("plan.preview.detail.activity.extra.training.plan.id", planId);
        this.startActivityForResult(intent, 123);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the presenter with only the result code
        // and data; the presenter must already be injected.
        this.presenter.onActivityResult(resultCode, data);
    }
    
    @Override
    public void onItemClicked(ClickEvent event) {
        // Event data is cast to TrainingPlanItem, so any other payload throws ClassCastException.
        TrainingPlanItem item = (TrainingPlanItem) event.getData();
        this.presenter.onTrainingPlanSelected(this.getActivity(), item.getPlanId());
    }
    
    @Override
    public void onPurchaseFinished() {
        // After a purchase completes, the list is reset to the header alone.
        this.showHeader();
    }
    
    @Override
    public void scrollToPaywall() {
        // The adapter is null until onViewCreated, and then there is nothing to scroll.
        if (this.adapter == null) {
            return;
        }
        // Scans the adapter for the first PaywallItem and smooth-scrolls to its index, for example
        // 2 if it sits third. If none is found, nothing happens.
        int i = 0;
        while(true) {
            if (i < this.adapter.getItemCount()) {
                if (!(this.adapter.getItem(i) instanceof PaywallItem)) {
                    i = i + 1;
                    continue;
                }
                this.listPlanPreview.smoothScrollToPosition(i);
                return;
            }
            return;
        }
    }
    
    @Override
    public void selectPlan(long planId) {
        // The selection flag is read from the shared service each time rather than cached.
        boolean selectionEnabled = ServiceHolder.getService().planSelectionEnabled.get().booleanValue();
        // The cast requires a PlanFragment parent; without a parent the method returns and does
        // nothing.
        PlanFragment parentFragment = (PlanFragment) this.getParentFragment();
        if (parentFragment == null) {
            return;
        }
        if (selectionEnabled) {
            // When selection is enabled, the latest training plan for this id is looked up and
            // handed to the parent. Otherwise the parent opens the medical disclaimer for the id.
            parentFragment.selectPlan(PlanContentProviderManager.getInstance(this.getActivity()).getLatestTrainingPlan(planId));
        } else {
            parentFragment.openMedicalDisclaimer(planId);
        }
    }
    
    @Override
    public void startPurchase(String sku, int duration) {
        this.billingHelper.startPurchase(sku, duration);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister2 in onStop, so the controller is registered only between start
        // and stop.
        this.billingHelper.register2();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        this.billingHelper.unregister2();
    }
    
    @Override
    public void onDestroy() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.getContext());
        // Unregisters the same receiver that onCreate registered, before the superclass destroy
        // runs.
        broadcastManager.unregisterReceiver(this.billingReceiver);
        super.onDestroy();
    }
    
    private void applyNavigationBundle() {
        // Reads the nested "main.activity.bundle" from the host activity's intent. Without it, no
        // navigation request is applied.
        Bundle bundle = this.getActivity().getIntent().getBundleExtra("main.activity.bundle");
        if (bundle != null) {
            // A missing key yields null, which matches neither branch below.
            String navigateTo = bundle.getString("main.activity.bundle.navigate.to.paywall", null);
            if ("premium_promotion_year_dialog".equals(navigateTo)) {
                PremiumPromotion promotion = PremiumPromotion.RTPT3_ONE_YEAR;
                // notGoldUser is 1 when the user is not gold. Non-gold users get the trial SKU and
                // gold users the regular one. Example: a non-gold user gives 1, so getTrialMessage
                // is used.
                int notGoldUser = !GoldDialogs.isGoldUser(this.getContext()) ? 1 : 0;
                String sku = null;
                label0: {
                    if (notGoldUser == 0) {
                        sku = promotion.getRegularMessage();
                        break label0;
                    } else {
                        sku = promotion.getTrialMessage();
                    }
                }
                // The purchase starts at once with the one-year promotion's duration.
                this.startPurchase(sku, promotion.getDuration());
            } else if ("scroll_to_paywall".equals(navigateTo)) {
                if (this.adapter != null) {
                    // Jumps without animation to the last adapter position, unlike
                    // scrollToPaywall, which searches for a PaywallItem.
                    this.listPlanPreview.scrollToPosition(this.adapter.getItemCount() - 1);
                } else {
                    this.scrollPending = true;
                }
            }
        }
    }
}
