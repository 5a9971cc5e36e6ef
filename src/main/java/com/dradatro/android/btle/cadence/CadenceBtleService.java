/*
 * Subclass of BtleService with no overrides, so it handles commands exactly as BtleService does.
 */
package com.dradatro.android.btle.cadence;

import com.dradatro.android.btle.api.BtleService;

public class CadenceBtleService extends BtleService {
}
