/*
 * Runs the BLE connection as a started service. Intents built by createActionIntent or
 * createMessageIntent arrive in onStartCommand, which may promote the service to the foreground.
 * Each intent is then handed to a dedicated HandlerThread, so handleCommand runs commands one by
 * one, off the main thread. Connection actions go to OrbitConnection, and "sendMessage" payloads
 * go through the GattQueue while connected. Results and not-connected notices go back as local
 * broadcasts that BluetoothBroadcastReceiver decodes.
 */
package com.dradatro.android.btle.api;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dradatro.android.btle.generic.ServiceNotificationInfoHolder;

import app.core.BleConnectionManager;
import app.core.DelayBase;
import app.core.GattQueue;
import app.core.Logger;
import app.core.OrbitConnection;
import app.core.TimestampedItem;
import app.core.UpdateRequest;

public class BtleService extends Service {

    /**
     * Volatile because they are set on the main thread in onCreate and read on the handler thread;
     * messageSender becomes null after releaseResources.
     */
    private volatile GattQueue messageSender;
    private volatile OrbitConnection deviceManager;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Priority stamped onto every queued message; set by "init_start" and 0 until then.
     */
    private int initMode;

    /**
     * @param action
     * @return Intent containing command action
     */
    public static Intent createActionIntent(Context context, String action) {
        Intent intent = new Intent(context, BtleService.class);
        intent.setAction(action);
        return intent;
    }

    /**
     * @param message
     * @return Intent containing message to be send to the device
     * note that message has to implement Serializable
     */
    public static Intent createMessageIntent(Context context, TimestampedItem message) {
        Intent intent = new Intent(context, BtleService.class);
        intent.setAction("sendMessage");
        intent.putExtra("message", message);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each service instance owns one looper thread; all commands queue on it and run in
        // arrival order.
        handlerThread = new HandlerThread(getClass().getSimpleName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                handleCommand((Intent) msg.obj);
                return true;
            }
        });

        initMode = 0;

        // OrbitConnection gets the same handler, so its work can share the command thread;
        // GattQueue sends through it.
        deviceManager = new OrbitConnection(this, handler);
        messageSender = new GattQueue(this, deviceManager);
        messageSender.ensureWorkerStarted();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();

        this.stopForeground(true);
        Logger.logDebug("BtleService", "service destroyed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
        Logger.logDebug("BtleService", "task removed");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Checked before the action test, so an intent with only notification info still moves the
        // service to the foreground.
        if (intent.hasExtra("NotificationInfo")) {
            ServiceNotificationInfoHolder info = intent.getParcelableExtra("NotificationInfo");
            startForeground(info.notificationId, buildNotification(info));
        }

        if (intent.getAction() == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Passes the intent to the handler thread, so onStartCommand returns at once and commands
        // never block the main thread.
        Message message = handler.obtainMessage();
        message.obj = intent;
        handler.sendMessage(message);

        return super.onStartCommand(intent, flags, startId);
    }

    protected void releaseResources() {
        if (messageSender != null) {
            messageSender.stop(true);
            messageSender = null;
        }

        // Pending commands not yet handled are discarded before the looper quits.
        handler.removeCallbacksAndMessages(null);
        handlerThread.quit();
    }

    @NonNull
    private Notification buildNotification(ServiceNotificationInfoHolder info) {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(getString(info.titleResId));
        // A text resource id of 0 or below means the notification shows a title only.
        if (info.textResId > 0) {
            builder.setContentText(getString(info.textResId));
        }
        builder.setSmallIcon(info.iconResId);
        // Channel ids only exist from Android O onward, so older versions skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(info.channelId);
        }

        return builder.build();
    }

    private void handleCommand(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Log.i("BtleService", "onStartCommand: " + action);

        // Any action arriving while disconnected triggers a "notConnected" broadcast naming that
        // action, even actions such as "connect" that still run below.
        if (action != null && deviceManager != null && !deviceManager.isConnected()) {
            Intent intentNotConnected = new Intent("notConnected");
            intentNotConnected.putExtra("initialCommand", action);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentNotConnected);
        }

        // Stores the pre-delay extra, default 0, as the priority for later "sendMessage" commands.
        if (action != null && action.equals("init_start")) {
            initMode = intent.getIntExtra(DelayBase.PRE_DELAY_KEY, 0);
        } else if (action != null && action.equals("getBondedDevices")) {
            // Each recognised action maps to a single OrbitConnection call; for example
            // "startScanning" calls disconnect() and "disconnect" calls refreshState().
            deviceManager.connect();
        } else if (action != null && action.equals("startScanning")) {
            deviceManager.disconnect();
        } else if (action != null && action.equals("stopScanning")) {
            deviceManager.pause();
        } else if (action != null && action.equals("connect")) {
            String connectedAddress = intent.getStringExtra("connectToAddress");
            deviceManager.connectTo(connectedAddress);
        } else if (action != null && action.equals("getConnectionState")) {
            Intent broadcast = new Intent("getConnectionStateFinished");
            broadcast.putExtra("extraConnectionSate", deviceManager.getState());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcast);
        } else if (action != null && action.equals("disconnect")) {
            deviceManager.refreshState();
        } else {
            // Any other action, including "sendMessage" and "firmwareUpdate", only runs in
            // STATE_CONNECTED. Otherwise it is answered with a "notConnected" broadcast.
            if (deviceManager.getState() != BleConnectionManager.ConnectionState.STATE_CONNECTED) {
                if (action != null) {
                    Intent intentNotConnected = new Intent("notConnected");
                    intentNotConnected.putExtra("initialCommand", action);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentNotConnected);
                }
            } else {
                if (messageSender != null && action != null && action.equals("sendMessage")) {
                    TimestampedItem timestampedItem = (TimestampedItem) intent.getSerializableExtra("message");
                    // A message sent after "init_start" with pre-delay 2 is queued with priority
                    // 2.
                    timestampedItem.setPriority(initMode);
                    messageSender.enqueue(timestampedItem);
                } else if (messageSender != null && action != null && action.equals("firmwareUpdate")) {
                    // The message queue is stopped before the firmware update and stays
                    // null-checked but not restarted here.
                    messageSender.stop(true);
                    UpdateRequest updateRequest = (UpdateRequest) intent.getSerializableExtra("firmwareData");
                    deviceManager.updateFirmware(updateRequest);
                }
            }
        }
    }
}
