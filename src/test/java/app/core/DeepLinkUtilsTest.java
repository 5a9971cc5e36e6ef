/*
 * Checks how DeepLinkUtils reads a link from an intent's "PUSH_RECEIVE_EVENT" extra, a JSON text
 * whose open_url field is the link, and that it returns none when that text is missing, has no
 * link or cannot be parsed.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The link a push message carries is what DeepLinkHandler hands to the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkUtilsTest {

    @Test
    public void readsTheOpenUrlOfAPushMessage() {
        // The extra is a JSON object; only its open_url value becomes the returned Uri, and the
        // title is ignored.
        Intent push = new Intent().putExtra("PUSH_RECEIVE_EVENT", "{\"title\":\"Hi\",\"open_url\":\"dradatro://friends/requests?id=4\"}");
        assertTrue(DeepLinkUtils.hasDeepLink(push));
        assertEquals(Uri.parse("dradatro://friends/requests?id=4"), DeepLinkUtils.getDeepLinkUri(push));
    }

    @Test
    public void aPushWithoutAUsableLinkGivesNone() {
        // A VIEW intent whose data is a link but which has no push extra does not count as having
        // a deep link.
        assertFalse(DeepLinkUtils.hasDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("dradatro://friends"))));
        assertNull(DeepLinkUtils.getDeepLinkUri(new Intent().putExtra("PUSH_RECEIVE_EVENT", "{\"title\":\"Hi\"}")));
        // Text that is not JSON gives null rather than an exception, just as a message without
        // open_url does.
        assertNull(DeepLinkUtils.getDeepLinkUri(new Intent().putExtra("PUSH_RECEIVE_EVENT", "not json")));
    }
}
