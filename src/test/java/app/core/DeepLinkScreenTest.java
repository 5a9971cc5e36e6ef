package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.me.contentProvider.MeContentProvider;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.base.MeDeepLinkingActivity;
import com.dradatro.android.user.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * Deep links: a link opened from outside goes through MeDeepLinkingActivity, which tells
 * the React content of it, to the screen it names: the friends requests above the main screen; a
 * web link of the app's host reaches it too.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkScreenTest {

    private BackendFixture backend;

    @After
    public void logOutAndStopBackend() throws Exception {
        new UserHelper().logout(RuntimeEnvironment.getApplication());
        backend.stop();
    }

    @Test
    public void theFriendRequestsLinkOpensTheFriendsOverview() throws Exception {
        Uri link = Uri.parse(RuntimeEnvironment.getApplication().getPackageName() + "://friends/requests");
        MeDeepLinkingActivity trampoline = openSignedIn(link);
        assertEquals(link, ReactManager.getInstance().getDeepLink());

        // the shadow hands out the last started first: the screen of the link, then the main screen beneath it
        ShadowActivity shadow = Shadows.shadowOf(trampoline);
        Intent friends = shadow.getNextStartedActivity();
        assertEquals(FriendsOverviewActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals(Navigator.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        FriendsOverviewActivity screen = Robolectric.buildActivity(FriendsOverviewActivity.class, friends).setup().get();
        assertNotNull(screen.findViewById(R.id.rvFriendRequests));
    }

    /** A web link of the app's host reaches the deep-link activity through the manifest, as its package-scheme twin. */
    @Test
    public void theWebPlanLinkOpensThePlanTab() throws Exception {
        Intent main = Shadows.shadowOf(openSignedIn(Uri.parse("https://www.fitapp.example/apps/steps/plan"))).getNextStartedActivity();
        assertEquals(Navigator.class.getName(), main.getComponent().getClassName());
        assertEquals("plan_tab", main.getBundleExtra(MeDeepLinkingActivity.BUNDLE_EXTRA).getString(MeDeepLinkingActivity.NAVIGATE_TO_TAB_EXTRA));
    }

    /** Opens the link as another app does: the activity the manifest resolves it to, for a signed-in user. */
    private MeDeepLinkingActivity openSignedIn(Uri link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MeContentProvider.class, ContentProviderFacade.getDefaultAuthority(app));
        backend = new BackendFixture();
        backend.signInApp("ada@example.org", "Ada");
        Intent view = new Intent(Intent.ACTION_VIEW, link).setPackage(app.getPackageName());
        Intent resolved = new Intent(view).setClassName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        MeDeepLinkingActivity trampoline = Robolectric.buildActivity(MeDeepLinkingActivity.class, resolved).setup().get();
        assertTrue(trampoline.isFinishing());
        return trampoline;
    }
}
