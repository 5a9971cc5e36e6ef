package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.me.lite.AppRunner;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.user.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;

/**
 * Buying premium from the plan tab's paywall, as the start command runs them:
 * Navigator's purchase flow sells through the store's billing stand-in, which answers unpaid
 * unless the test pays the next purchase; a paid one is stored, verified with the backend
 * replacement and unlocks the plans, which stay unlocked once the app fetches the user again, so a
 * plan can be started (medical disclaimer, the active plan on Today).
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumPurchaseTest {

    private static final String SKU = GoldProduct.RTPT12_ONE_YEAR.getSku();

    private BackendFixture backend;
    private final AppRunner app = new AppRunner();
    private String[] user;

    @Before
    public void openThePaywall() throws Exception {
        FreshProcess.start();
        // the screens of the test before stay open: their purchase listeners leave with the process
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        backend = new BackendFixture();
        user = backend.signInApp("pia@example.org", "Pia");
        app.launch("app.core.Navigator", new URL(backend.baseUrl).getPort());
        ((Navigator) app.top()).openScreen("plan_tab", null);
        // the plans load, and the prices come from the store, off the main thread
        for (int i = 0; i < 10 && (PurchaseStore.getInstance(app.top()).getPrice(SKU) == null
                || app.top().findViewById(R.id.view_paywall_buttons_primary_button) == null); i++) {
            app.perform("wait:1");
        }
        assertEquals("€29.99", PurchaseStore.getInstance(app.top()).getPrice(SKU));
    }

    @After
    public void logOutAndStopBackend() throws Exception {
        new UserHelper().logout(RuntimeEnvironment.getApplication());
        backend.stop();
    }

    @Test
    public void anUnpaidPurchaseLeavesPremiumLocked() throws Exception {
        app.perform("click:view_paywall_buttons_primary_button");
        app.perform("wait:1");

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.top().getString(R.string.core_dl_gold_not_paid_message), message.getText().toString());
        assertNull(PurchaseStore.getInstance(app.top()).getPurchaseToken(SKU));
        assertNotNull(app.top().findViewById(R.id.paywall_headline));
    }

    @Test
    public void aPaidPurchaseOnAPlansDetailEndsWithTheWelcomeAlone() throws Exception {
        app.store.payNextPurchase("receipt-8");
        backend.post("/_backend/purchases", "{\"userId\":" + user[1] + ",\"sku\":\"" + SKU + "\",\"receipt\":\"receipt-8\"}");
        app.perform("tap:Start plan");
        for (int i = 0; i < 10 && app.top().findViewById(R.id.view_paywall_buttons_primary_button) == null; i++) {
            app.perform("wait:1");
        }
        // the plan tab below keeps its billing receiver too: the verification starts twice, its result comes once
        app.perform("click:view_paywall_buttons_primary_button");
        for (int i = 0; i < 10 && !PurchaseStore.getInstance(app.top()).isVerified(SKU); i++) {
            app.perform("wait:1");
        }
        app.perform("wait:1");

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.top().getString(R.string.gold_welcome_dialog_description, ProjectConfiguration.getInstance().getAppname(app.top())), message.getText().toString());
    }

    @Test
    public void aPaidPurchaseIsVerifiedAndUnlocksThePlans() throws Exception {
        app.store.payNextPurchase("receipt-7");
        backend.post("/_backend/purchases", "{\"userId\":" + user[1] + ",\"sku\":\"" + SKU + "\",\"receipt\":\"receipt-7\"}");
        app.perform("click:view_paywall_buttons_primary_button");
        // the verification with the backend runs off the main thread
        for (int i = 0; i < 10 && app.top().findViewById(R.id.paywall_headline) != null; i++) {
            app.perform("wait:1");
        }

        assertTrue(PurchaseStore.getInstance(app.top()).isVerified(SKU));
        assertNull(app.top().findViewById(R.id.paywall_headline));
        ArrayList<View> header = new ArrayList<>();
        app.top().getWindow().getDecorView().findViewsWithText(header, app.top().getString(R.string.core_dr_plan_header_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, header.size());

        // the app fetches the user again: the backend grants the abilities by the names the app reads
        new UserHelper().fetchUserData(app.top(), true, null);
        for (int i = 0; i < 10 && !new PlanPreviewFeatureGate(app.top()).isPremiumUnlocked(); i++) {
            app.perform("wait:1");
        }
        assertTrue(new PlanPreviewFeatureGate(app.top()).isPremiumUnlocked());

        // a plan is started (the plans are stored as InitializeService does at the app's start);
        // Today shows it once the app is opened again (OK first closes the purchase's two dialogs,
        // which take the touches: Back doesn't close the welcome, which is not cancelable)
        PlanContentProviderManager.getInstance(app.top()).initPlansFromJson(app.top());
        for (String step : ("click:button1;click:button1;tap:Start plan;wait:1;tap:Start plan;wait:1;click:fragment_plan_medical_disclaimer_got_it;wait:2;"
                + "back;back;launcher;click:terms_of_service_accepted;click:terms_of_service_accept").split(";")) {
            app.perform(step);
        }
        String tomorrow = app.top().getString(R.string.fragment_plan_active_start_tomorrow);
        TextView planInfo = null;
        for (int i = 0; i < 20 && (planInfo == null || !tomorrow.equals(planInfo.getText().toString())); i++) {
            app.perform("wait:1");
            planInfo = app.top().findViewById(R.id.fragment_today_plan_progress_info);
        }
        assertEquals(tomorrow, planInfo.getText().toString());
    }
}
