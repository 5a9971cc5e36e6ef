package app.core;

import android.support.annotation.NonNull;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One plan's details for users without premium: its card (its button goes to the
 * PlanListListener), what to expect, its benefits, its author's quote and the premium offer,
 * whose purchase the presenter hands to its view.
 */
public class PlanDetailItem extends BindableItem<RecyclerBindingBase> {

    private final PlanDetailData plan;
    private final StatusRow.PlanListListener listener;
    private final PlanDetailPreviewPresenter presenter;

    public PlanDetailItem(PlanDetailData plan, @NonNull StatusRow.PlanListListener listener, @NonNull PlanDetailPreviewPresenter presenter) {
        this.plan = plan;
        this.listener = listener;
        this.presenter = presenter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_content_plan_detail_preview;
    }

    @Override
    public void bind(@NonNull RecyclerBindingBase binding, int position) {
        if (plan == null || plan.card == null) {
            listener.showEmptyState();
            return;
        }
        List<BindableItem> rows = new ArrayList<>();
        rows.add(new PlanRows.PlanCardRow(plan.card, new StatusRow.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                listener.stopPresenter();
            }
        }));
        PlanRows.addPlanDetails(rows, plan);
        rows.add(new PaywallItem(binding.getRoot().getContext(), new SkuSelectionListener() {
            @Override
            public void onSkuSelected(String sku, int type) {
                presenter.showMessage(sku, type);
            }
        }));
        PlanRows.show(binding, rows);
    }
}
