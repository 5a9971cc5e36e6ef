/*
 * Scans for nearby wearables whose names BleConnectionManager accepts, splits them by paired
 * state, and after the scan picks the free device with the strongest signal. onDeviceFound fills
 * two maps keyed by address. onScanStopped decides the outcome: it stores the address and name, or
 * fails with WearableNotFoundException when nothing was kept, or with WearableInUseException
 * naming the strongest paired device when every kept device is paired. initialize resets all state
 * first, so one instance can run again.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.me.exceptions.WearableInUseException;
import com.dradatro.android.me.exceptions.WearableNotFoundException;

import java.util.TreeMap;

import app.core.BleConnectionManager;
import app.core.BlockingOperation;
import app.core.Logger;
import app.core.WearableConnectionFacade;

public class WearableDiscoveryState extends BlockingOperation implements WearableConnectionFacade.ScanCallback2
{
	private String address = null;
	private String deviceName = null;

	/**
	 * Keyed by address, so a device reported several times keeps only its latest entry and signal.
	 */
	private TreeMap<String, DeviceEntry> freeDevices = new TreeMap<String, DeviceEntry>();
	private TreeMap<String, DeviceEntry> inUseDevices = new TreeMap<String, DeviceEntry>();
	/**
	 * Once onScanStopped sets this, later reports are ignored, so the maps stay as they were when
	 * the choice was made.
	 */
	private volatile boolean scanFinished;

	final class DeviceEntry
	{
		String name;
		String address;
		boolean paired;
		int signal;


		public DeviceEntry(String name, String address, boolean paired, int signal)
		{
			this.name = name;
			this.address = address;
			this.paired = paired;
			this.signal = signal;
		}
	}


	@Override
	public void initialize(Context context) throws Exception
	{
		this.freeDevices.clear();
		this.inUseDevices.clear();
		this.scanFinished = false;
		this.error = null;

		// scan for a fixed time, then stop the scan
		WearableConnectionFacade.startScan(context, this);
		// The scan runs 12000 ms and is stopped, then 5000 ms pass. After that it waits up to
		// 60000 ms for onScanStopped, at most about 77 s in all.
		Thread.sleep(12000);

		WearableConnectionFacade.stopScan(context);
		Thread.sleep(5000);

		awaitTimeout(60000);
	}


	@Override
	public void onDeviceFound(String address, String name, boolean paired, int signal)
	{
		if (this.scanFinished)
		{
			return;
		}

		if (!BleConnectionManager.isMomentOrOrbitName(name))
		{
			return;
		}
		if (address == null)
		{
			return;
		}
		// Signals of -95 or below are dropped. For example, -94 is kept and -95 is not.
		if (signal <= -95)
		{
			Logger.debug("WearableDiscoveryState", "device signal low: " + address);
			return;
		}

		// The paired flag alone decides whether a device counts as in use.
		if (paired)
		{
			this.inUseDevices.put(address, new DeviceEntry(name, address, paired, signal));
		}
		else
		{
			this.freeDevices.put(address, new DeviceEntry(name, address, paired, signal));
		}
	}


	@Override
	public void onScanStarted()
	{
	}


	@Override
	public void onScanStopped()
	{
		this.scanFinished = true;

		if (this.freeDevices == null || this.inUseDevices == null)
		{
			fail(new WearableNotFoundException("No wearable found * arrays null?"));
			return;
		}

		if (freeDevices.isEmpty() && inUseDevices.isEmpty())
		{
			fail(new WearableNotFoundException("No wearable in reach"));
			return;
		}

		// At this point inUseDevices cannot be empty, so strongestDevice receives a non-empty map.
		if (freeDevices.isEmpty())
		{
			// no free device found, only devices in use
			DeviceEntry dev = strongestDevice(this.inUseDevices);
			this.deviceName = dev.name;
			fail(new WearableInUseException(this.deviceName, "No free wearables found"));
			return;
		}

		DeviceEntry dev = strongestDevice(this.freeDevices);
		Logger.debug("WearableDiscoveryState", "Strongest device found: " + dev.address + "  signal: " + dev.signal);
		this.address = dev.address;
		this.deviceName = dev.name;
		open();
	}


	/**
	 * Null until onScanStopped picked a free device.
	 */
	public String getAddress() throws WearableNotFoundException
	{
		return this.address;
	}


	public String getDeviceName()
	{
		return this.deviceName;
	}


	/**
	 * The map must not be empty, because firstEntry() would return null. TreeMap iterates in
	 * address order and the comparison is strict, so ties go to the lowest address: -60 at AA and
	 * -60 at BB gives AA.
	 */
	private DeviceEntry strongestDevice(TreeMap<String, DeviceEntry> devices)
	{
		// init with anything
		DeviceEntry strongest = devices.firstEntry().getValue();
		for (DeviceEntry dev : devices.values())
		{
			if (dev.signal > strongest.signal)
			{
				strongest = dev;
			}
		}
		return strongest;
	}

}
