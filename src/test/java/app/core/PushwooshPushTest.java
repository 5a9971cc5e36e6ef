/*
 * Follows a Pushwoosh message from arrival to its deep link: CrmPushwooshProvider recognises the
 * message and posts a notification, whose content intent resolves to PushWooshIntentActivity. That
 * activity, once set up, starts MeDeepLinkingActivity with the link from the payload and then
 * Navigator. Robolectric shadows record posted notifications and started activities, so each hop
 * is read back in order.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.me.modules.base.MeDeepLinkingActivity;
import com.dradatro.android.me.modules.base.PushWooshIntentActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** A Pushwoosh message is shown, and its tap opens the main screen with the link it names above it. */
@RunWith(RobolectricTestRunner.class)
public class PushwooshPushTest {

    @Test
    public void aMessageIsShownAndItsTapOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrmPushwooshProvider provider = new CrmPushwooshProvider();
        provider.initialize(app);
        // The link travels as JSON inside the "u" field, under open_url, with the app's package
        // name as its URI scheme.
        RemoteMessage message = new RemoteMessage.Builder("pw").addData("pw_msg", "1").addData("header", "Friends")
                .addData("title", "A friend request").addData("u", "{\"open_url\":\"" + app.getPackageName() + "://friends/requests\"}").build();
        // No other call lies between this one and reading the notification manager, so the
        // notification checked next is already posted by this point.
        assertTrue(provider.isPushMessage(message));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
        // The "header" field, not "title", becomes the notification's content title.
        assertEquals("Friends", Shadows.shadowOf(shown).getContentTitle().toString());
        // Sending the content intent acts as the tap; Robolectric records the activity it starts
        // on the application's shadow.
        shown.contentIntent.send();
        Intent open = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PushWooshIntentActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        // Setting the activity up runs its start code, which starts two activities;
        // getNextStartedActivity returns them in the order they were started.
        ShadowActivity push = Shadows.shadowOf(Robolectric.buildActivity(PushWooshIntentActivity.class, open).setup().get());
        Intent link = push.getNextStartedActivity();
        assertEquals(MeDeepLinkingActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(app.getPackageName() + "://friends/requests", DeepLinkUtils.getDeepLinkUri(link).toString());
        assertEquals(Navigator.class.getName(), push.getNextStartedActivity().getComponent().getClassName());
    }
}
