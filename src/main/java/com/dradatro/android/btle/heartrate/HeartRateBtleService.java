/*
 * Subclasses BtleService without adding or overriding any member, so all of its behaviour comes
 * from the parent.
 */
package com.dradatro.android.btle.heartrate;

import com.dradatro.android.btle.api.BtleService;

public class HeartRateBtleService extends BtleService {
}
