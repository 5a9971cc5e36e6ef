package app.core;

import android.content.Context;

import com.dradatro.android.common.ProjectConfiguration;

import java.util.Arrays;

/**
 * Tells the premium (gold) skus from other purchases: a gold sku is one of the configuration's
 * gold skus.
 */
public class GoldSkuChecker {
    private static GoldSkuChecker instance;

    private GoldSkuChecker() {
    }

    public static synchronized GoldSkuChecker getInstance(Context context) {
        if (instance == null) {
            instance = new GoldSkuChecker();
        }
        return instance;
    }

    public static GoldSkuChecker get(Context context) {
        return getInstance(context);
    }

    public String[] getSkus() {
        return ProjectConfiguration.getInstance().getAllGoldSkus();
    }

    public boolean isGoldSku(String sku) {
        return sku != null && Arrays.asList(getSkus()).contains(sku);
    }
}
