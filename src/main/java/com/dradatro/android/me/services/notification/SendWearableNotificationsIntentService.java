/*
 * Job service that sends the shared notificationQueue, which the notification listener fills, to
 * the registered wearable. scheduleSend enqueues a one-shot job. onRunJob connects if needed and
 * sends a missed-call entry first, then every other entry under an hour old, dropping older ones.
 * It then disconnects if it made the connection and cancels further jobs once the queue is empty.
 * Sent entries stay queued until they expire or the listener removes them, so a later run within
 * the hour sends them again. After a failure it reschedules itself up to 12 times, counted in a
 * static counter.
 */
package com.dradatro.android.me.services.notification;

import app.core.DeviceConstants;
import android.content.Context;
import android.text.format.DateUtils;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.SimpleJobService;
import com.firebase.jobdispatcher.Trigger;
import com.dradatro.android.me.states.util.BluetoothCheckState;
import com.dradatro.android.me.states.wearable.generic.WearableConnectState;
import com.dradatro.android.me.states.wearable.generic.WearableDisconnectState;
import com.dradatro.android.me.states.wearable.generic.WearableNotificationState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.DeviceManager;
import app.core.DeviceTables;
import app.core.FirmwareFileStore;
import app.core.Logger;
import app.core.MeUtils;
import app.core.NamedTimestamp;
import app.core.WearableConnectionFacade;

public class SendWearableNotificationsIntentService extends SimpleJobService
{
    private final static String TAG = "SendWearableNotificationsIntentService";

    private static final String SERVICE_TAG = "SendWearableNotificationsIntentService";

    /**
     * ConcurrentHashMap lets the listener add and remove entries while onRunJob iterates, and its
     * weakly consistent iterator tolerates the remove inside the loop.
     */
    public static Map<String, NamedTimestamp> notificationQueue = new ConcurrentHashMap<>();

    /**
     * Static, so the count is shared by every job run in the process; it resets to 0 on success or
     * after the last retry.
     */
    private static int retryCount = 0;

    /**
     * The window bounds are seconds from now; the listener passes 0 and 0, and the retry path
     * passes 0 and 60.
     */
    public static void scheduleSend(Context context, int windowStart, int windowEnd)
    {
        Logger.debug(TAG, "Send notifications from queue service scheduled!");

        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        final Job jobRequest = dispatcher.newJobBuilder()
                .setTag(SERVICE_TAG)
                .setService(SendWearableNotificationsIntentService.class)
                .setRecurring(false)
                .setTrigger(Trigger.executionWindow(windowStart, windowEnd))
                .build();

        dispatcher.schedule(jobRequest);
    }

    private static void cancelSend(Context context)
    {
        Logger.debug(TAG, "Send notifications from queue service removed!");

        new FirebaseJobDispatcher(new GooglePlayDriver(context)).cancel(SERVICE_TAG);
    }

    @Override
    public int onRunJob(JobParameters job)
    {
        Context ctx = getApplicationContext();

        Logger.debug(TAG, "onRunJob: ");

        boolean forceDisconnect = false;

        try
        {
            DeviceTables.DeviceRow deviceRow = DeviceManager.getInstance(ctx).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
            // With no wearable or a firmware update in progress the job fails without retry, and
            // queued entries stay for a later run.
            if (deviceRow == null || FirmwareFileStore.isFirmwareUpdateRunning())
            {
                return JobService.RESULT_FAIL_NORETRY;
            }

            new BluetoothCheckState().initialize(ctx);
            if (!WearableConnectionFacade.isConnected())
            {
                new WearableConnectState(deviceRow).initialize(ctx);
                // Marks that this run opened the connection, so only that connection is closed
                // afterwards, also on the exception path.
                forceDisconnect = true;
            }

            // missed calls are sent first; entries older than an hour are dropped
            NamedTimestamp missedCall = notificationQueue.get("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED");
            if (missedCall != null)
            {
                Long timeStamp = missedCall.getTimestamp();
                // For example, an entry queued at 10:00 is sent until 11:00, and from 11:00:01 it
                // is removed instead.
                if (System.currentTimeMillis() <= timeStamp + DateUtils.HOUR_IN_MILLIS)
                {
                    String name = missedCall.getName();
                    new WearableNotificationState(deviceRow, name, "IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED").initialize(ctx);
                }
                else
                {
                    notificationQueue.remove("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED");
                }
            }

            for (Map.Entry<String, NamedTimestamp> entry : notificationQueue.entrySet())
            {
                String packageName = entry.getKey();

                Long timeStamp = entry.getValue().getTimestamp();

                // The missed-call key was handled above, so the loop does not send it twice.
                if (packageName.equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED"))
                {
                    continue;
                }

                if (System.currentTimeMillis() <= timeStamp + DateUtils.HOUR_IN_MILLIS)
                {
                    new WearableNotificationState(deviceRow, entry.getValue().getName(), packageName).initialize(ctx);
                }
                else
                {
                    notificationQueue.remove(packageName);
                }
            }

            if (forceDisconnect)
            {
                new WearableDisconnectState().initialize(ctx);
            }

            // Cancelling only when empty means nothing here reschedules remaining entries; they
            // wait for the next scheduleSend.
            if (notificationQueue.isEmpty())
            {
                cancelSend(ctx);
            }
            retryCount = 0;

        }
        catch (Exception ex)
        {
            if (forceDisconnect)
            {
                try
                {
                    new WearableDisconnectState().initialize(ctx);
                }
                catch (Exception disconnectEx)
                {
                    Logger.debug(TAG, "Disconnect after failed send did not complete");
                }
            }
            // retry up to 12 times within a minute each, then give up
            if (retryCount < 12)
            {
                ++retryCount;
                // Each retry may run at any time within the next 60 seconds.
                scheduleSend(ctx, 0, 60);
            }
            else
            {
                retryCount = 0;
                cancelSend(ctx);
            }
            // Reports success even after a failure, so the dispatcher does not retry on its own
            // and retries come only from scheduleSend.
            return JobService.RESULT_SUCCESS;
        }
        finally
        {
            // Runs on every exit path, including the early RESULT_FAIL_NORETRY return.
            MeUtils.disableBluetoothIfManuallyEnabled(ctx);
        }
        return JobService.RESULT_SUCCESS;
    }
}
