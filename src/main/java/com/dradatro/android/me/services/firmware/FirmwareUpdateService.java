/*
 * Adds nothing to DfuBaseService; it only gives that service a concrete class in this package.
 */
package com.dradatro.android.me.services.firmware;

import com.dradatro.android.btle.wearable.firmware.dfu.DfuBaseService;

public class FirmwareUpdateService extends DfuBaseService
{
}
