package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.plan.PlanFragment;
import com.dradatro.android.me.modules.plan.active.view.PlanActiveFragment;
import com.dradatro.android.me.modules.plan.preview.detail.PlanDetailPreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Training plans: without premium the plan tab lists the three plans and the paywall
 * (shown over a plain screen: the tab bar's other tabs need the React runtime), and a plan's
 * detail shows that plan's texts. Buying there is PremiumPurchaseTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTabTest {

    private BackendFixture backend;

    @After
    public void stopBackend() throws Exception {
        if (backend != null) {
            backend.stop();
        }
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
        waitForText(host, R.string.training_plan_title_3);

        for (int id : new int[] {R.string.training_plan_title_1, R.string.training_plan_title_2, R.string.training_plan_title_3}) {
            assertEquals(1, viewsWithText(host, id));
        }
        assertFalse(new PlanPreviewFeatureGate(app).isPremiumUnlocked());
        assertNotNull(host.findViewById(R.id.paywall_headline));
    }

    /** Plan 3 (active minutes) has texts of its own, not plan 1's (steps) that PlanResources falls back to. */
    @Test
    public void planThreeDetailShowsItsOwnTexts() throws Exception {
        FreshProcess.start();
        backend = new BackendFixture();
        backend.signInApp("pia@example.org", "Pia");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PlanDetailPreviewActivity.class)
                .putExtra("plan.preview.detail.activity.extra.training.plan.id", 3L);
        AppCompatActivity screen = Robolectric.buildActivity(PlanDetailPreviewActivity.class, detail).setup().get();
        waitForText(screen, R.string.training_plan_title_3);

        assertEquals(1, viewsWithText(screen, R.string.training_plan_expectation_3));
        assertEquals(1, viewsWithText(screen, R.string.training_plan_quote_3));
        assertEquals(0, viewsWithText(screen, R.string.training_plan_expectation_1));
    }

    /** A plan day's bar animates up to the day's progress, as PlanAdapter asks it to. */
    @Test
    public void aPlanDayBarAnimatesToItsProgress() {
        View day = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.recycler_item_plan_day, null);
        ProgressView bar = (ProgressView) day.findViewById(R.id.recycler_item_plan_day_progressbar);

        bar.setProgress(0.6f, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(0.6f, bar.getProgress(), 0.001f);
    }

    /** A paywall badge with its arrow at the top end shows the arrow above its body, pointing up. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBadgeWithATopArrowShowsItAboveItsBody() {
        BubbleTextView badge = new BubbleTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.arrowPosition, "0").addAttribute(R.attr.bubbleColor, "#ff0000").build());
        badge.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        badge.layout(0, 0, 200, badge.getMeasuredHeight());
        Bitmap shown = Bitmap.createBitmap(200, badge.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(shown));

        int arrowWidth = badge.getResources().getDimensionPixelSize(R.dimen.core_a_c_bubble_arrow_width);
        int arrowHeight = badge.getResources().getDimensionPixelSize(R.dimen.core_a_c_bubble_arrow_height);
        int apexX = 200 - badge.getResources().getDimensionPixelSize(R.dimen.core_a_c_bubble_vertical_padding) - 2 * arrowWidth + arrowWidth / 2;
        // the arrow's row: red in the arrow, clear beside it (the body starts below it)
        assertEquals(Color.RED, shown.getPixel(apexX, arrowHeight * 3 / 4));
        assertEquals(Color.TRANSPARENT, shown.getPixel(100, arrowHeight * 3 / 4));
    }

    /** The active plan's injector hands its provider's presenter to the fragment. */
    @Test
    public void activePlanInjectorSetsThePresenterFromItsProvider() {
        PlanActivePresenter active = new PlanActivePresenter(null, null);
        PlanActiveFragment fragment = new PlanActiveFragment();
        new PlanActiveFragmentInjector(() -> active).injectMembers(fragment);
        assertSame(active, fragment.planActivePresenter);
    }

    /** The plan detail's injector hands its provider's presenter to the activity. */
    @Test
    public void planDetailInjectorSetsThePresenterFromItsProvider() {
        PlanDetailPreviewPresenter detail = new PlanDetailPreviewPresenter(null, null);
        PlanDetailPreviewActivity screen = Robolectric.buildActivity(PlanDetailPreviewActivity.class).get();
        new PlanDetailMembersInjector(() -> detail).injectMembers(screen);
        assertSame(detail, screen.presenter);
    }

    /** The plans load off the main thread. */
    private static void waitForText(AppCompatActivity host, int text) throws InterruptedException {
        for (int i = 0; i < 250 && viewsWithText(host, text) == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static int viewsWithText(AppCompatActivity host, int text) {
        ArrayList<View> found = new ArrayList<>();
        host.getWindow().getDecorView().findViewsWithText(found, host.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }
}
