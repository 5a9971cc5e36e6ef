/*
 * Receives broadcasts carrying remote-control data and passes each intent unchanged to the handler
 * that OrbitRemoteControlHandler.getInstance returns for the receiving context.
 */
package com.dradatro.android.remoteControl.smartwatch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.remoteControl.smartwatch.OrbitRemoteControlHandler;

/**
 * This receiver will catch remote control data.
 */
public class RemoteControlDataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        OrbitRemoteControlHandler.getInstance(context).handleIntent(intent);
    }
}
