package com.dradatro.android.gold.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.gold.events.GoldPurchasedEvent;
import com.dradatro.android.gold.events.GoldStateChangedEvent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import app.core.LoginProviders;
import app.core.LoginResultListener;
import app.core.PurchaseStore;
import app.core.ServiceRequests;
import app.core.UserSession;

/**
 * Verifies the user's premium purchase with the backend: for the premium product that the store
 * reports as bought and not yet verified, the receipt goes to the backend; a verified purchase is
 * marked in the PurchaseStore. The result is posted as GoldPurchaseVerificationDoneEvent; with
 * nothing to verify (started with the purchase, before the store answered) it posts none: the
 * store's unpaid answer is PurchaseFlow's to report.
 */
public class GoldPurchaseService extends IntentService {

    private static final String TAG = "GoldPurchaseService";
    private static final long VERIFICATION_TIMEOUT_SECONDS = 60;

    private static volatile boolean running;

    public GoldPurchaseService() {
        super(TAG);
    }

    public static boolean isRunning() {
        return running;
    }

    public static boolean isPurchaseInProgress() {
        return running;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        running = true;
        try {
            PurchaseStore store = PurchaseStore.getInstance(this);
            String sku = findUnverifiedPurchase(store);
            if (sku == null) {
                return;
            }
            EventBus.getDefault().post(new GoldPurchasedEvent());
            int result = verify(store, sku);
            if (result == GoldPurchaseVerificationDoneEvent.RESULT_VERIFIED) {
                store.markVerified(sku, true, System.currentTimeMillis());
                EventBus.getDefault().postSticky(new GoldStateChangedEvent());
            }
            EventBus.getDefault().postSticky(new GoldPurchaseVerificationDoneEvent(result));
        } finally {
            running = false;
        }
    }

    private static String findUnverifiedPurchase(PurchaseStore store) {
        for (String sku : ProjectConfiguration.getInstance().getAllGoldSkus()) {
            if (sku != null && store.getPurchaseToken(sku) != null && !store.isVerified(sku)) {
                return sku;
            }
        }
        return null;
    }

    /**
     * Sends the purchase to the backend and waits for its answer; returns the HTTP status, 0 when
     * no answer came.
     */
    private int verify(PurchaseStore store, String sku) {
        String userId = String.valueOf(UserSession.getInstance().userId.get());
        long goldDays = sku.equals(ProjectConfiguration.getInstance().getGoldSkuYearly()) ? 365 : 30;
        float amount = store.getPriceMicros(sku) / 1000000f;

        final int[] status = {0};
        final CountDownLatch done = new CountDownLatch(1);
        LoginProviders.execute(ServiceRequests.createPurchaseGoldRequest(userId, getPackageName(), getAppVersion(),
                store.getPurchaseToken(sku), sku, store.getPriceCurrency(sku), amount, goldDays,
                store.getPurchaseTime(sku), store.getTimezoneOffset(sku)), new LoginResultListener() {
            @Override
            public void onSuccess(int statusCode, Object payload) {
                status[0] = statusCode;
                done.countDown();
            }

            @Override
            public void onError(int statusCode, Exception exception, String message) {
                Log.w(TAG, "purchase verification failed: " + statusCode + " " + message, exception);
                status[0] = statusCode;
                done.countDown();
            }
        });
        try {
            done.await(VERIFICATION_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return status[0];
    }

    private String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
