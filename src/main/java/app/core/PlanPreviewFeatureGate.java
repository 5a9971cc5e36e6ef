/*
 * Answers the plan preview's premium question from the UserAbilities singleton: true exactly when
 * the "freeTrainingPlans" ability is present.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.plan.preview.PlanPreviewContract;

public class PlanPreviewFeatureGate implements PlanPreviewContract.PlanPreviewStateProvider {

    private Context context;

    public PlanPreviewFeatureGate(Context context) {
        this.context = context;
    }

    @Override
    public boolean isPremiumUnlocked() {
        UserAbilities abilities = UserAbilities.getInstance();
        return abilities.hasAbility("freeTrainingPlans");
    }

}
