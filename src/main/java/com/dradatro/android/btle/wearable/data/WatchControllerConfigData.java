/*
 * Holds watch controller version numbers and two float timeouts (defaults 3 and 10); the class
 * declares no accessors for any of them.
 */
package com.dradatro.android.btle.wearable.data;

import app.core.Payload;

public class WatchControllerConfigData extends Payload {
	private static final long serialVersionUID = 6840180371211713869L;
	
	private int majorVersion = 0;
	private int minorVersion = 0;
	private int revision = 0;
	private int maskVersion = 0;
	private float uartTimeout = 3f;
	private float eventTimeout = 10f;
}
