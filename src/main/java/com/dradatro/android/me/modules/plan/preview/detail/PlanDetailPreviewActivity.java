/*
 * Shows a training plan as a one-item list, either an overview card or the plan's workouts, and
 * runs the Gold purchase flow around it. onCreate builds the list, the purchase controller, a
 * local "billing-update" receiver and the PurchaseFlow, then starts a PresenterLoader. The loader
 * calls createPresenter to build the component and later calls onLoaded, which injects the
 * presenter, reads the plan id from the intent and attaches this view. From then on the presenter
 * drives the screen through the View methods. Teardown mirrors the setup: onStop, onDestroy and
 * onPresenterReset release what onStart, onCreate and injection created.
 */
package com.dradatro.android.me.modules.plan.preview.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.dradatro.android.me.MeApplication;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.plan.preview.dagger.PlanDetailPreviewComponent;
import com.dradatro.android.me.modules.plan.purchase.BillingUpdateReceiver;

import app.core.HomeAsUpActivity;
import app.core.BillingManager;
import app.core.BillingProvider;
import app.core.CrmManager;
import app.core.GoldPurchaseController;
import app.core.GoldSkuChecker;
import javax.inject.Inject;
import app.core.ItemListAdapter;
import app.core.MeTracker;
import app.core.PlanDetailData;
import app.core.PlanDetailItem;
import app.core.PlanDetailPreviewPresenter;
import app.core.PlanListItem;
import app.core.Presenter;
import app.core.PresenterLoader;
import app.core.PremiumSubscriptionViewEvent;
import app.core.PurchaseFlow;
import app.core.StatusRow;
import app.core.TrackingProvider;

public class PlanDetailPreviewActivity extends HomeAsUpActivity implements PlanDetailPreviewContract.View, PresenterLoader.Callbacks, StatusRow.PlanListListener, GoldPurchaseController.PurchaseCallback, BillingProvider {

    /**
     * Set only by component.inject in injectComponent. It stays null until the loader delivers,
     * which is why onResume and onPresenterReset check it.
     */
    @Inject
    public PlanDetailPreviewPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * Read from the intent in injectComponent, with -1 when the extra is absent. finishWithResult
     * sends it back.
     */
    private long planId;
    private PresenterLoader injector;
    /**
     * Holds the GoldPurchaseController. It is registered from onStart to onStop, and trackEvent
     * forwards to its startPurchase.
     */
    private GoldPurchaseController tracker;
    private PurchaseFlow purchaseFlow;
    private BroadcastReceiver billingReceiver;
    private ItemListAdapter adapter;
    /**
     * The last fully visible position seen by the scroll listener. It starts at NO_POSITION (-1),
     * so the first time the end of the list is reached still counts.
     */
    private int lastVisiblePosition = RecyclerView.NO_POSITION;

    @Override
    public Object createPresenter() {
        // The loader calls this to build the object it keeps and later passes that object to
        // onLoaded.
        return createComponent();
    }

    @Override
    public void onLoaded(Object presenter) {
        injectComponent((Presenter) presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_content_plan_detail_preview);

        recyclerView = (RecyclerView) findViewById(R.id.plan_detail_list);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.fragment_plan_preview_details_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemListAdapter();
        recyclerView.setAdapter(adapter);

        tracker = new GoldPurchaseController(this, this);
        billingReceiver = new BillingUpdateReceiver();
        IntentFilter filter = new IntentFilter("billing-update");
        // Listens only for local broadcasts with action "billing-update". onDestroy unregisters
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(billingReceiver, filter);
        // Built from the Gold SKUs and attached to this activity as its view; onDestroy disposes
        // of it.
        purchaseFlow = new PurchaseFlow(GoldSkuChecker.get(this).getSkus());
        purchaseFlow.attachView(this);

        // Loading starts last, so the adapter and recyclerView already exist when the presenter
        // first calls the View methods.
        injector = new PresenterLoader<>(this, this);
        injector.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        tracker.register2();
    }

    @Override
    public void onStop() {
        super.onStop();
        tracker.unregister2();
    }

    public Presenter createComponent() {
        return ((MeApplication) MeApplication.getInstance()).getFragmentComponentBuilder(PlanDetailPreviewActivity.class).withModule(new PlanDetailPreviewComponent.PlanDetailPreviewModule(this)).getPresenter();
    }

    public void injectComponent(Presenter component) {
        component.inject(this);
        // planId is read before onViewAttached, so any View call the presenter makes on attach
        // already sees the right id.
        planId = getIntent().getLongExtra("plan.preview.detail.activity.extra.training.plan.id", -1L);
        presenter.onViewAttached(this);
    }

    @Override
    public void onPresenterReset() {
        // Null if the loader resets before onLoaded has run.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void showPlanOverview() {
        PlanDetailData planDetail = presenter.getPlan(planId);

        // The list is replaced by one overview item, then the screen view is tracked for this
        // plan.
        adapter.clear();
        adapter.add(new PlanListItem(planDetail, this));
        showTrackingForPlan(planId);
    }

    @Override
    public void showPlanWorkouts() {
        PlanDetailData planDetail = presenter.getPlan(planId);

        adapter.clear();
        // The list is replaced by one workouts item, which also gets the presenter.
        adapter.add(new PlanDetailItem(planDetail, this, presenter));
        showTrackingForPlan(planId);

        final LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Track once each time the last item becomes fully visible
                int lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // For example, with one item the count is 1, so the end index is 0. The first idle
                // state at position 0 fires because lastVisiblePosition is still -1, and a later
                // state change that again ends at 0 does not fire.
                if(lastCompletelyVisiblePosition >= (recyclerView.getAdapter().getItemCount() - 1) && lastVisiblePosition != lastCompletelyVisiblePosition) {
                    BillingManager.getInstance().queryPurchases();
                    CrmManager.INSTANCE.trackEvent(new PremiumSubscriptionViewEvent());
                }
                // Updated on every scroll state change, whether or not the event fired.
                lastVisiblePosition = lastCompletelyVisiblePosition;
            }
        });

    }

    private void showTrackingForPlan(long planId) {
        MeTracker tracking = TrackingProvider.getTrackingReporter2();
        // Only ids 1, 2 and 3 have a screen name. Any other id, including the default -1, tracks
        // nothing.
        if (planId == 1) {
            tracking.trackScreen(this, "plan_detail_walking_for_weightloss");
        } else if (planId == 2) {
            tracking.trackScreen(this, "plan_detail_step_it_up");
        } else if (planId == 3) {
            tracking.trackScreen(this, "plan_detail_30d_activity_boost");
        }
    }

    @Override
    public void showEmptyState() { }

    @Override
    public void onPurchaseFinished() {
        // Once a purchase finishes, the list is rebuilt as the overview.
        showPlanOverview();
    }

    @Override
    public boolean canNavigateBack() {
        return true;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(billingReceiver);
        purchaseFlow.dispose();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        purchaseFlow.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public PurchaseFlow getPresenter() {
        // Satisfies BillingProvider by returning the PurchaseFlow. The injected screen presenter
        // is the separate presenter field.
        return purchaseFlow;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation returns RESULT_CANCELED with no plan id, unlike finishWithResult.
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void stopPresenter() {
        presenter.onPlanUpdated();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // The first onResume can come before onLoaded, when presenter is still null.
            presenter.updateView();
        }
    }

    @Override
    public void finishWithResult() {
        Intent data = new Intent();
        // Uses the same extra key that injectComponent reads, so the caller gets the id back under
        // that key.
        data.putExtra("plan.preview.detail.activity.extra.training.plan.id", planId);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void scrollToWorkout() {
        // The adapter is null only before onCreate has set it.
        if(adapter == null){
            return;
        }
        // Scrolls to the first PlanDetailItem (the plan's workouts) only. If there is none,
        // nothing happens.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Stops at the first workouts item. If the list holds only the overview, nothing
            // scrolls.
            if (adapter.getItem(i) instanceof PlanDetailItem) {
                recyclerView.smoothScrollToPosition(i);
                break;
            }
        }
    }

    @Override
    public void trackEvent(String eventName, int eventValue) {
        // The event name and value start a purchase on the Gold controller; they are not only
        // logged.
        tracker.startPurchase(eventName, eventValue);
    }
}
