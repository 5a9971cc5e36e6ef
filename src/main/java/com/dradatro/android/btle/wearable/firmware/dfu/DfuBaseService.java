package com.dradatro.android.btle.wearable.firmware.dfu;

import android.app.Activity;

import app.core.FirmwareNotificationActivity;

/**
 * The wearable's firmware update service: Nordic's DFU service, whose progress notification opens
 * FirmwareNotificationActivity.
 */
public abstract class DfuBaseService extends no.nordicsemi.android.dfu.DfuBaseService
{
    @Override
    protected Class<? extends Activity> getNotificationTarget()
    {
        return FirmwareNotificationActivity.class;
    }
}
