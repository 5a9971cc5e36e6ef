package app.core;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of training plan rows, in two forms:
 * <ul>
 * <li>the plan tab without premium: each plan's card (its button hands the plan, a
 * TrainingPlanItem, to the listener), what premium brings, a button that leads to the offer, and
 * the offer itself, whose purchase the presenter's view starts;</li>
 * <li>one plan's details for premium users: its card, whose button starts the plan through the
 * PlanListListener, what to expect, its benefits and its author's quote.</li>
 * </ul>
 */
public class PlanListItem extends BindableItem<RecyclerBindingBase> {

    private final Context context;
    private PlanPreviewPresenter presenter;
    private ItemClickDispatcher dispatcher;
    private PlanDetailData plan;
    private StatusRow.PlanListListener planListener;

    public PlanListItem(@NonNull Activity activity, @NonNull PlanPreviewPresenter presenter, ItemClickDispatcher.Listener listener) {
        this.context = activity;
        this.presenter = presenter;
        this.dispatcher = new ItemClickDispatcher(listener);
    }

    public PlanListItem(PlanDetailData plan, @NonNull StatusRow.PlanListListener listener) {
        this.context = null;
        this.plan = plan;
        this.planListener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_content_plan_detail_preview;
    }

    @Override
    public void bind(@NonNull RecyclerBindingBase binding, int position) {
        List<BindableItem> rows = new ArrayList<>();
        if (planListener != null) {
            if (plan == null || plan.card == null) {
                planListener.showEmptyState();
                return;
            }
            rows.add(new PlanRows.PlanCardRow(plan.card, new StatusRow.OnButtonClickListener() {
                @Override
                public void onButtonClick() {
                    planListener.stopPresenter();
                }
            }));
            PlanRows.addPlanDetails(rows, plan);
        } else {
            for (final long planId : PlanRows.planIds(context)) {
                rows.add(new PlanRows.PlanCardRow(PlanResources.buildPlanCard(context, planId), new StatusRow.OnButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        dispatcher.dispatch(new TrainingPlanItem(planId));
                    }
                }));
            }
            rows.add(new PlanRows.BenefitsRow(PlanResources.getGeneralBenefits(context)));
            rows.add(new PlanRows.ButtonRow(context.getString(R.string.core_dr_paywall_learn_more), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onDetailClicked();
                }
            }));
            rows.add(new PaywallItem(context, new SkuSelectionListener() {
                @Override
                public void onSkuSelected(String sku, int type) {
                    presenter.view().startPurchase(sku, type);
                }
            }));
        }
        PlanRows.show(binding, rows);
    }
}
