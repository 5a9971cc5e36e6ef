/*
 * Runs Nordic DFU firmware updates, pointing the progress notification at
 * MomentFirmwareUpdateActivity so tapping it opens that screen.
 */
package com.dradatro.android.me.services;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

import core.MomentFirmwareUpdateActivity;

public class MomentFirmwareUpdateService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return MomentFirmwareUpdateActivity.class;
    }
}
