/*
 * Supplies plan preview data. hasPlan reports whether the user holds the "freeTrainingPlans"
 * ability, and getPlanDetail assembles a PlanDetailData from the plan resources for a given id.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.plan.preview.detail.PlanDetailPreviewContract;

public class PlanDetailPreviewDataSource implements PlanDetailPreviewContract.Presenter {
    private Context context;

    public PlanDetailPreviewDataSource(Context context) {
        this.context = context;
    }

    @Override
    public boolean hasPlan() {
        return UserAbilities.getInstance().hasAbility("freeTrainingPlans");
    }

    @Override
    public PlanDetailData getPlanDetail(long id) {
        // A new object is filled on every call, with each field looked up by the same plan id, so
        // no result is cached between calls.
        PlanDetailData planDetailData = new PlanDetailData();
        planDetailData.card = PlanResources.buildPlanCard(context, id);
        planDetailData.expectationTitle = PlanResources.getExpectationTitle(context, id);
        planDetailData.expectation = PlanResources.getPlanExpectation(context, id);
        planDetailData.benefits = PlanResources.getPlanBenefits(context, id);
        planDetailData.authorImage = PlanResources.getPlanAuthorImage(context, id);
        planDetailData.quote = PlanResources.getPlanQuote(context, id);
        planDetailData.quoteAuthor = PlanResources.getPlanQuoteAuthor(context, id);
        return planDetailData;
    }
}
