/*
 * Reuses the wearable DFU base service as this app's service, adding nothing.
 */
package com.dradatro.android.me.services;

import com.dradatro.android.btle.wearable.firmware.dfu.DfuBaseService;

public class FirmwareUpdateService extends DfuBaseService {
}
