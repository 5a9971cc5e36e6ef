// Stand-in for Firebase' Cloud Messaging FirebaseMessagingService: a service
// started with a received message (action com.google.firebase.MESSAGING_EVENT, the message as
// extras) hands it to onMessageReceived on a background thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * This stub never calls onDeletedMessages or onNewToken: only a messaging event reaches
     * onMessageReceived, whereas Firebase also calls them for deleted-message notices and new
     * tokens.
     */
    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null || !ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(fromExtras(intent.getExtras()));
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    private static RemoteMessage fromExtras(Bundle extras) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder(null);
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if ("from".equals(key)) {
                    builder.setFrom(String.valueOf(value));
                } else if ("google.message_id".equals(key)) {
                    builder.setMessageId(String.valueOf(value));
                } else if (value != null) {
                    // Every other non-null extra becomes data here, google.-prefixed keys too,
                    // while Firebase's getData leaves out its own google. and gcm. keys.
                    builder.addData(key, String.valueOf(value));
                }
            }
        }
        return builder.build();
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
