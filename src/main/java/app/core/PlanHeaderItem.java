/*
 * Builds the premium plan tab as one outer list item whose bind fills a nested list: the header
 * title and text, the premium benefits, then one card per plan id. Each card's button wraps its
 * plan id in a TrainingPlanItem and sends it through the single ItemClickDispatcher made in the
 * constructor.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The plan tab for premium users: a title, what premium brings, and the card of each training
 * plan; a card's button hands the plan (a TrainingPlanItem) to the listener.
 */
public class PlanHeaderItem extends BindableItem<RecyclerBindingBase> {

    private final Context context;
    private final ItemClickDispatcher dispatcher;

    public PlanHeaderItem(@NonNull Context context, ItemClickDispatcher.Listener listener) {
        this.context = context;
        this.dispatcher = new ItemClickDispatcher(listener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_content_plan_detail_preview;
    }

    @Override
    public void bind(@NonNull RecyclerBindingBase binding, int position) {
        List<BindableItem> rows = new ArrayList<>();
        rows.add(new PlanRows.TitleTextRow(context.getString(R.string.core_dr_plan_header_title),
                context.getString(R.string.core_dr_plan_header_text)));
        rows.add(new PlanRows.BenefitsRow(PlanResources.getAlreadyPremiumBenefits(context)));
        // planIds returns the ids sorted in ascending order, so the cards follow id order. An
        // empty id set leaves only the title and benefits rows.
        for (final long planId : PlanRows.planIds(context)) {
            rows.add(new PlanRows.PlanCardRow(PlanResources.buildPlanCard(context, planId), new StatusRow.OnButtonClickListener() {
                @Override
                public void onButtonClick() {
                    dispatcher.dispatch(new TrainingPlanItem(planId));
                }
            }));
        }
        // show sets a new adapter on every bind, so the rows are rebuilt each time.
        PlanRows.show(binding, rows);
    }
}
