package app.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dradatro.android.me.lite.R;

/**
 * The premium offer in a plan list (item_plan_overview_paywall): what premium brings and its
 * price buttons. A chosen offer goes to the listener with its sku and its length in months.
 */
public class PaywallItem extends BindableItem<PaywallBindingBase> {

    private final Context context;
    private final SkuSelectionListener listener;

    public PaywallItem(@NonNull Context context, @NonNull SkuSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_plan_overview_paywall;
    }

    @Override
    public void bind(@NonNull PaywallBindingBase binding, int position) {
        binding.logoImage.setImageResource(R.drawable.ic_gold_multi);
        binding.headlineText.setText(R.string.core_dr_paywall_headline);
        binding.subheadlineText.setText(R.string.core_dr_paywall_subheadline);
        binding.actionButton.setIconList(PlanResources.getGeneralBenefits(context));
        binding.statusView.bind(new OfferModel(context), listener);
    }

    /**
     * The offers: the yearly subscription, and the yearly promotion (with its free trial for users
     * who never had premium).
     */
    static class OfferModel extends CardModel {
        private final Context context;
        private final boolean goldUser;

        OfferModel(Context context) {
            this.context = context;
            this.goldUser = GoldDialogs.isGoldUser(context);
        }

        @Override
        public int getPrimaryType() {
            return GoldProduct.RTPT12_ONE_YEAR.getSportType();
        }

        @Override
        public String getPrimarySku() {
            return GoldProduct.RTPT12_ONE_YEAR.getSku();
        }

        @Override
        public int getSecondaryType() {
            return PremiumPromotion.RTPT3_ONE_YEAR.getDuration();
        }

        @Override
        public String getSecondarySku() {
            return goldUser ? PremiumPromotion.RTPT3_ONE_YEAR.getRegularMessage() : PremiumPromotion.RTPT3_ONE_YEAR.getTrialMessage();
        }

        @Override
        public int getTertiaryType() {
            return 0;
        }

        @Override
        public String getTertiarySku() {
            return null;
        }

        @Override
        public boolean isTertiaryVisible() {
            return false;
        }

        @Override
        public String getBottomText() {
            return context.getString(R.string.core_dr_paywall_bottom_text);
        }
    }
}
