package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.gold.service.GoldPurchaseService;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.plan.PlanFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Job 15, training plans: without premium the plan tab lists the three plans and the paywall;
 * buying there goes to the billing stand-in, which answers unpaid, so premium stays locked (shown
 * over a plain screen: the tab bar's other tabs need the React runtime).
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTabTest {

    private BackendFixture backend;

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    @Test
    public void listsThePlansAndAnUnpaidPurchaseLeavesPremiumLocked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        backend = new BackendFixture();
        backend.signInApp("pia@example.org", "Pia");
        UserAbilities.getInstance().reset();
        // a phone with the store's billing service
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PlanFragment.newInstance()).commitNow();
        // the plans load off the main thread
        for (int i = 0; i < 250 && viewsWithText(host, R.string.training_plan_title_3) == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        for (int id : new int[] {R.string.training_plan_title_1, R.string.training_plan_title_2, R.string.training_plan_title_3}) {
            assertEquals(1, viewsWithText(host, id));
        }
        shadowOf(app).clearStartedServices();
        host.findViewById(R.id.view_paywall_buttons_primary_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.purchase_error_title), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        Intent verify = shadowOf(app).getNextStartedService();
        assertEquals(GoldPurchaseService.class.getName(), verify.getComponent().getClassName());
        Robolectric.buildService(GoldPurchaseService.class, verify).create().startCommand(0, 1);
        for (int i = 0; i < 100 && GoldPurchaseService.isRunning(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertFalse(new PlanPreviewFeatureGate(app).isPremiumUnlocked());
        assertNotNull(host.findViewById(R.id.paywall_headline));
        assertEquals(1, viewsWithText(host, R.string.training_plan_title_3));
    }

    private static int viewsWithText(AppCompatActivity host, int text) {
        ArrayList<View> found = new ArrayList<>();
        host.getWindow().getDecorView().findViewsWithText(found, host.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }
}
