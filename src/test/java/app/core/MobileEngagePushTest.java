/*
 * Follows one push message end to end under Robolectric, with a plain Application in place of the
 * app's own. PushManager is initialized with a builder-made config, and a data-only message is
 * handed straight to MobileEngageMessagingService, which must post a notification on the default
 * channel. The intent saved in the notification's PendingIntent is then started as
 * TrackMessageOpenService. The test checks the message's open count, the last request in
 * PushManager's outbox, that the notification is gone and that the launched activity intent
 * carries the body.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.zenvoto.mobileengage.service.MobileEngageMessagingService;
import com.zenvoto.mobileengage.service.TrackMessageOpenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Push job: a CRM message becomes a notification, and its click is tracked and opens the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileEngagePushTest {

    @Test
    public void messageIsShownAndItsOpenTracked() {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before the messaging service, which works through the initialized PushManager
        // and its default channel.
        PushManager.initialize(new ZenvotoSdk.Builder().setApplication(app).setCredentials("code", "pw")
                .setUseStaging(false).setDefaultChannel("News", "News and messages").build());

        // The title and body travel only as data entries; the notification's title is expected to
        // come from them.
        RemoteMessage message = new RemoteMessage.Builder("app").setMessageId("m-1")
                .addData("title", "Keep going").addData("body", "2000 steps to your goal").build();
        // setupService creates the service, so onMessageReceived runs as it would when a message
        // is delivered.
        Robolectric.setupService(MobileEngageMessagingService.class).onMessageReceived(message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Keep going", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals(MobileEngageHandler.DEFAULT_CHANNEL_ID, shown.get(0).getChannelId());

        // The click starts the service the notification's intent names.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // Start flags 0 and start id 1, as for a first start.
        Robolectric.buildService(TrackMessageOpenService.class, open).create().startCommand(0, 1);

        // The open is counted once for the message id m-1.
        assertEquals(1, MessagingCore.getInstance().getTracker().getOpenCount("m-1"));
        List<PushManager.Request> outbox = PushManager.getInstance().getOutbox();
        // Only the newest outbox request is checked; earlier ones may come from initialization.
        PushManager.Request last = outbox.get(outbox.size() - 1);
        assertEquals("message_open", last.getType());
        assertEquals("m-1", last.getValues().get("message_id"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertNotNull(launched);
        // The message body is passed on to the launched screen as the "body" extra.
        assertEquals("2000 steps to your goal", launched.getStringExtra("body"));
    }
}
