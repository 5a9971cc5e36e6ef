/*
 * Builds PushWooshIntentActivity through its lifecycle with Robolectric and reads its shadow to
 * see which activities it started and whether it finished. A push intent carries the message JSON
 * in the PUSH_RECEIVE_EVENT extra and a deep-link URI as its data. For that intent the activity
 * must start Navigator, then MeDeepLinkingActivity with the same extra, and finish. An intent
 * without that extra must start nothing and still finish.
 */
package com.dradatro.android.me.modules.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import app.core.Navigator;

/** Open from a push message: the main screen opens with the deep link of the message above it. */
@RunWith(RobolectricTestRunner.class)
public class PushWooshIntentActivityTest {

    @Test
    public void opensTheMainScreenThenTheDeepLinkOfThePush() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushWooshIntentActivity.class)
                .putExtra("PUSH_RECEIVE_EVENT", "{\"open_url\":\"com.dradatro.android.me.lite://friends\"}")
                .setData(Uri.parse("com.dradatro.android.me.lite://friends"));
        // setup() drives create, start and resume, so any starts made in those callbacks are
        // recorded by the time the shadow is read.
        PushWooshIntentActivity activity = Robolectric.buildActivity(PushWooshIntentActivity.class, push).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        // the shadow hands out the last started first
        Intent deepLink = shadow.getNextStartedActivity();
        assertEquals(MeDeepLinkingActivity.class.getName(), deepLink.getComponent().getClassName());
        // Popped second, so Navigator was started before the deep-link activity.
        assertEquals(Navigator.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(push.getStringExtra("PUSH_RECEIVE_EVENT"), deepLink.getStringExtra("PUSH_RECEIVE_EVENT"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anIntentThatIsNoPushLeavesNoBlankScreen() {
        Intent other = new Intent("com.dradatro.android.me.lite.MESSAGE").setClass(RuntimeEnvironment.getApplication(), PushWooshIntentActivity.class);
        PushWooshIntentActivity activity = Robolectric.buildActivity(PushWooshIntentActivity.class, other).setup().get();

        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
