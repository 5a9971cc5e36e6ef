package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.plan.PlanFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Job 15, training plans: without premium the plan tab lists the three plans and the paywall
 * (shown over a plain screen: the tab bar's other tabs need the React runtime). Buying there is
 * PremiumPurchaseTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTabTest {

    private BackendFixture backend;

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    @Test
    public void listsThePlansAndThePaywall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        backend = new BackendFixture();
        backend.signInApp("pia@example.org", "Pia");
        UserAbilities.getInstance().reset();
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
        assertFalse(new PlanPreviewFeatureGate(app).isPremiumUnlocked());
        assertNotNull(host.findViewById(R.id.paywall_headline));
    }

    private static int viewsWithText(AppCompatActivity host, int text) {
        ArrayList<View> found = new ArrayList<>();
        host.getWindow().getDecorView().findViewsWithText(found, host.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }
}
