/*
 * Checks the image share screen end to end: a fake app that takes images is the only share target,
 * clicking it starts SharingService, and the service's result starts a send intent at that app.
 * BackendFixture must be signed in first because the shared text ends with a link to the post the
 * backend stored. The test drives the service by hand and polls the screen for the started
 * activity.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.ViewGroup;

import com.dradatro.android.common.sharing.SharingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Share an image: the share screen lists the apps that take an image; the one picked gets
 * the image with the text and link of the post that the backend stored for the share.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Created inside the test and stopped after it.
     */
    private BackendFixture backend;

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    @Test
    public void thePickedAppGetsTheImageWithTheLinkOfTheStoredPost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        backend = new BackendFixture();
        backend.signInApp("sam@example.org", "Sam");
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);

        // with the extras that ShareSheetView and SharingFragment read
        ShareImageOptions options = new ShareImageOptions();
        options.imageShare = true;
        // A content URI that the sent intent must carry back unchanged as its stream.
        options.imageUrl = "content://com.dradatro.android.me.lite.share/today.png";
        Intent intent = new Intent(app, ShareActivity.class).putExtra("sharingInfo", new ShareData()).putExtra("sharingOptions", options);
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup targets = screen.findViewById(AppResources.Ids.shareTypeViewId);
        assertEquals(1, targets.getChildCount());
        // Clears earlier service starts so the next started service is the one the click triggers.
        shadowOf(app).clearStartedServices();
        targets.getChildAt(0).performClick();

        Intent load = shadowOf(app).getNextStartedService();
        assertEquals(SharingService.class.getName(), load.getComponent().getClassName());
        // Robolectric does not run started services on its own, so the service is created and
        // given the intent here with start id 1.
        Robolectric.buildIntentService(SharingService.class, load).create().get().onStartCommand(load, 0, 1);
        Intent shared = null;
        // Polls for at most 100 times 50 ms, idling the main looper each time, until the screen
        // starts an activity.
        for (int i = 0; i < 100 && shared == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            shared = shadowOf(screen).getNextStartedActivity();
        }

        assertNotNull(shared);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals("image/png", shared.getType());
        assertEquals(Uri.parse(options.imageUrl), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // The text starts with the fixture's base URL and the social media posts path, which links
        // to the post stored for this share.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).trim().startsWith(backend.baseUrl + "/social_media_posts/"));
    }
}
