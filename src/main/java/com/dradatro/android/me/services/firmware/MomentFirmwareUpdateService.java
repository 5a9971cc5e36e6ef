/*
 * Runs the Nordic DFU service and sends taps on its notification to FirmwareNotificationActivity
 * by overriding getNotificationTarget.
 */
package com.dradatro.android.me.services.firmware;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

import app.core.FirmwareNotificationActivity;

public class MomentFirmwareUpdateService extends DfuBaseService
{
    @Override
    public Class<? extends Activity> getNotificationTarget()
    {
        return FirmwareNotificationActivity.class;
    }
}
