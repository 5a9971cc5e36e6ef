package com.dradatro.android.gold.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.me.lite.R;

import app.core.PremiumPurchaseHelper;
import app.core.PurchaseStore;

/**
 * The gold offer: buys the yearly or the monthly gold subscription through the hosting activity's
 * purchase flow (the activity is a BillingProvider, as GoldActivity is), each button with the
 * store's price once known. Opened from a deep link with "showPurchaseDialog", the purchase of the
 * yearly ("isYearPurchase") or the monthly subscription starts when the screen opens.
 */
public class GoldOverviewFragment extends Fragment {

    public static final String ARG_PRODUCT_ID = "productId";
    public static final String ARG_SHOW_PURCHASE_DIALOG = "showPurchaseDialog";
    public static final String ARG_YEAR_PURCHASE = "isYearPurchase";

    public static GoldOverviewFragment newInstance(Bundle args) {
        GoldOverviewFragment fragment = new GoldOverviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gold_overview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindOffer((Button) view.findViewById(R.id.fragment_gold_overview_yearly), R.string.core_a_c_gold_yearly, true);
        bindOffer((Button) view.findViewById(R.id.fragment_gold_overview_monthly), R.string.core_a_c_gold_monthly, false);
        // Only when first opened: a recreated screen does not start the purchase again.
        Bundle args = getArguments();
        if (savedInstanceState == null && args != null && args.getBoolean(ARG_SHOW_PURCHASE_DIALOG)) {
            buy(args.getBoolean(ARG_YEAR_PURCHASE));
        }
    }

    private void bindOffer(Button button, int label, final boolean yearly) {
        String price = PurchaseStore.getInstance(getContext()).getPrice(getSku(yearly));
        button.setText(price == null ? getString(label) : getString(label) + " " + price);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(yearly);
            }
        });
    }

    private void buy(boolean yearly) {
        PremiumPurchaseHelper.startPurchase(getActivity(), getSku(yearly), yearly ? 12 : 1, null);
    }

    private static String getSku(boolean yearly) {
        ProjectConfiguration configuration = ProjectConfiguration.getInstance();
        return yearly ? configuration.getGoldSkuYearly() : configuration.getGoldSkuMonthly();
    }
}
