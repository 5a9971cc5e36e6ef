/*
 * Manages a single Bluetooth LE link: it scans or lists bonded devices and announces each one as a
 * local deviceFound or getBondedDevicesFinished Intent, connects to one target address, discovers
 * services, and enables notifications on whichever of four characteristic groups the device fully
 * exposes before broadcasting setupFinish. Every GATT callback is re-posted to the handler given
 * to the constructor, while connectGatt, delayed discoverServices, reconnects and delayed
 * broadcasts run on the main looper through mainHandler. connectionState is the shared state
 * machine (DISCONNECTED, SCANNING, CONNECTING, SERVICE_DISCOVERING, CONNECTED) that each public
 * entry point checks before acting. Failures while connecting or discovering close the gatt and
 * schedule a new connectGatt one second later, and a 45-second lock-up timer plus a retry limit
 * report a stuck stack through bleStackLockUp broadcasts with a source code.
 */
package app.core;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.dradatro.android.btle.api.BtleService;
import com.dradatro.android.btle.libra.data.AdvertisingData;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Utility class for managing BLE connection. This class is designed to communicate with one and only one Bluetooth device at a single moment in time.
 */
@SuppressLint("NewApi")
public final class BleConnectionManager
{
	/**
	 * Position in the link lifecycle; connect, startScan and discoverBondedDevices act normally
	 * only in STATE_DISCONNECTED, and stopScan acts only in STATE_SCANNING.
	 */
	public enum ConnectionState
	{
		STATE_SCANNING,
		STATE_CONNECTING,
		STATE_SERVICE_DISCOVERING,
		STATE_CONNECTED,
		STATE_DISCONNECTED
	}

	// Bluetooth api
	private volatile BluetoothAdapter bluetoothAdapter;
	/**
	 * Current GATT client, replaced by every connectGatt call and used by read, write and
	 * notification requests; volatile because main-looper runnables assign it while the callback
	 * handler's thread reads it.
	 */
	private volatile BluetoothGatt gatt;
	
	// processing thread for results
	private Handler callbackHandler;
	/**
	 * Main-looper handler, static, so each new instance replaces the one that all instances post
	 * to.
	 */
	private static Handler mainHandler;
	private final Context context;
	private final BluetoothManager bluetoothManager;
	
	/**
	 * Set when discovery finds no complete characteristic group or by requestCacheRefresh; checked
	 * on a normal disconnect, and refreshDeviceCache clears it after the reflective refresh call
	 * returns.
	 */
	private boolean needsCacheRefresh;

	/**
	 * Gates logDebug, so informational lines are written only after this instance has logged its
	 * first error.
	 */
	private boolean errorLogged = false;
	/**
	 * Upper-case address of the device to connect to; cleared on a normal disconnect, and
	 * onServicesDiscovered ignores any gatt whose address differs from it.
	 */
	private volatile String targetAddress;
	private volatile ConnectionState connectionState = null;
	/**
	 * One-shot listener for reads, descriptor writes, notifications and errors; notifyError and a
	 * finished setup clear it.
	 */
	private ResponseListener callback = null;
	/**
	 * Listener fed by successful characteristic writes and by notifyError; it carries the libra
	 * setup completion.
	 */
	private NotifyListener libraCallback = null;
	/**
	 * Long-lived data sink chosen by setupCharacteristics; it receives every characteristic change
	 * alongside callback.
	 */
	private DataListener notifyListener = null;
	/**
	 * Static like mainHandler, so the timer calls always use the handler built by the most
	 * recently constructed instance.
	 */
	private static LockUpHandler lockUpHandler;

	private AdvertisingDataParser advertisingParser;
	/**
	 * Static count of error-driven reconnects; only connect resets it.
	 */
	private static int retryCount = 0;
	/**
	 * Last reconnect runnable posted by reconnectGatt; disconnect removes it from mainHandler so a
	 * scheduled reconnect cannot revive a link the caller dropped.
	 */
	private volatile Runnable pendingReconnect;
	/**
	 * Every characteristic seen during discovery, keyed by UUID.toString, which is lower case;
	 * filled by setupCharacteristics, not cleared here, and consulted by read, write and
	 * isOrbitCharacteristic.
	 */
	private HashMap<String, BluetoothGattCharacteristic> characteristicsByUuid = new HashMap<String, BluetoothGattCharacteristic>();

	@SuppressLint("ServiceCast")
	public BleConnectionManager(Context context, Handler handler)
	{
		// The application context lives as long as the process, so broadcasts and stopService do
		// not depend on the caller's lifetime.
		this.context = context.getApplicationContext();
		advertisingParser = new AdvertisingDataParser();
		this.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		this.bluetoothAdapter = bluetoothManager.getAdapter();
		connectionState = ConnectionState.STATE_DISCONNECTED;
		this.callbackHandler = handler;
		mainHandler = new Handler(Looper.getMainLooper());
		lockUpHandler = new LockUpHandler(context);
	}

	/**
	 * In DISCONNECTED this posts connectGatt to the main looper; in SCANNING, CONNECTING or
	 * SERVICE_DISCOVERING it tears the current gatt down first and connects anew; in CONNECTED it
	 * only logs. A null address throws from toUpperCase, and an invalid address returns without
	 * touching the link, although targetAddress and retryCount are already updated.
	 */
	public synchronized void connect(String address)
	{
		this.targetAddress = address.toUpperCase(Locale.US);
		// Gives each connect call a fresh budget for the error-driven reconnects counted in
		// onConnectionStateChange.
		BleConnectionManager.retryCount = 0;

		if (BluetoothAdapter.checkBluetoothAddress(targetAddress) == false)
			return;

		if(this.connectionState == ConnectionState.STATE_DISCONNECTED)
		{
			if (bluetoothManager != null)
			{
				// Already-connected GATT devices are only logged; a match with the target does not
				// skip the new connectGatt below.
				List<BluetoothDevice> connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);

				for (BluetoothDevice device : connectedDevices)
				{
					logDebug("BtleGattConnectionUtil", "Connected device : " + device.getAddress());

					if (targetAddress.equalsIgnoreCase(device.getAddress()))
					{
						logDebug("BtleGattConnectionUtil", "We are already connected to this device");
					}

				}
			}
			final BluetoothDevice remoteDevice = this.bluetoothAdapter.getRemoteDevice(this.targetAddress);

			// The state becomes CONNECTING only when this runnable runs, so a second connect
			// issued before then still sees DISCONNECTED and posts another connectGatt.
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					connectionState = ConnectionState.STATE_CONNECTING;
					// autoConnect false requests a direct connection; the outcome arrives in
					// gattCallback.
					gatt = remoteDevice.connectGatt(context, false, gattCallback);

					// Arms the 45-second lock-up timer; onConnectionStateChange cancels it on
					// success or on a handled failure, otherwise LockUpHandler broadcasts source
					// 2.
					startLockUpTimer();
				}
			});
		}
		else
		{
			logError("BtleGattConnectionUtil", "Called connect() in wrong state: " + this.connectionState);

			// CONNECTED is excluded, so an established link is never replaced by a second connect.
			if (this.connectionState != ConnectionState.STATE_CONNECTED)
			{
				logDebug("BtleGattConnectionUtil", "Try a reconnect");
                // During discovery the cache is flushed and the link actively dropped before
                // closing, so the next connectGatt starts with fresh service data.
                if (this.connectionState == ConnectionState.STATE_SERVICE_DISCOVERING)
                {
                    this.refreshDeviceCache(gatt);
                    this.gatt.disconnect();
                    this.closeGatt(gatt);
                }
				else
				{
					this.closeGatt(gatt);
				}
	
		        final BluetoothDevice remoteDevice = this.bluetoothAdapter.getRemoteDevice(this.targetAddress);
		        
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						connectionState = ConnectionState.STATE_CONNECTING;
						gatt = remoteDevice.connectGatt(context, false, gattCallback);

						startLockUpTimer();
					}
				});
			}
		}
	}

	/**
	 * load all by Android OS known and paired BT devices.
	 */
	public void discoverBondedDevices()
	{
		// Bonded devices are broadcast only from DISCONNECTED; other states just log.
		if (this.connectionState == ConnectionState.STATE_DISCONNECTED)
		{
			loadBondedDevices();
		}
		else
		{
			logError("BtleGattConnectionUtil", "Called discoverBondedDevices() in wrong connection state: " + this.connectionState);
		}
	}

	/**
	 * start scanning for near BT LE devices and broadcast every found device.
	 */
	public void startScan()
	{
		// The startScanning broadcast goes out before scanning starts, and startLeScanning
		// switches the state to SCANNING.
		if (this.connectionState == ConnectionState.STATE_DISCONNECTED)
		{
			Intent startScan = new Intent("startScanning");
			LocalBroadcastManager.getInstance(context).sendBroadcast(startScan);
			this.startLeScanning();
		}
		else
		{
			logError("BtleGattConnectionUtil", "Called startScan() in wrong connection state: " + this.connectionState);
		}
	}

	/**
	 * stop the scanning for near BT LE devices.
	 */
	public void stopScan()
	{
		// The stopScanning broadcast goes out before stopLeScanning, which always leaves the state
		// DISCONNECTED.
		if (this.connectionState == ConnectionState.STATE_SCANNING)
		{
			Intent stopScan = new Intent("stopScanning");
			LocalBroadcastManager.getInstance(context).sendBroadcast(stopScan);
			this.stopLeScanning();
		}
		else
		{
			logError("BtleGattConnectionUtil", "Called stopScan() in wrong connection state: " + this.connectionState);
		}
	}

	/**
	 * Disconnects the BLE connection depending on the current state
	 */
	public synchronized void disconnect()
	{
		// Cancels a reconnect that reconnectGatt scheduled but that has not run yet.
		if (pendingReconnect != null)
		{
			mainHandler.removeCallbacks(pendingReconnect);
		}
		switch(this.connectionState)
		{
			// Already disconnected: only a leftover gatt is closed, and no broadcast is sent.
			case STATE_DISCONNECTED:
				this.closeGatt(gatt);
				break;
			// SCANNING has no break, so after stopScan it continues into the CONNECTING branch:
			// the timer is cancelled, any gatt closed and disconnected broadcast.
			case STATE_SCANNING:
				this.stopScan();
			case STATE_CONNECTING:
			{
				cancelLockUpTimer();

				this.closeGatt(gatt);

				this.connectionState = ConnectionState.STATE_DISCONNECTED;
				// deliver STATE_DISCONNECTED to android activity
				Intent disconnectIntent = new Intent("disconnected");
				LocalBroadcastManager.getInstance(context).sendBroadcast(disconnectIntent);
				break;
			}
			// Only a link disconnect is requested; the cleanup and the state change happen when
			// onConnectionStateChange reports STATE_DISCONNECTED.
			case STATE_CONNECTED:
				if (gatt != null)
				{
					gatt.disconnect();
				}
				break;
			// The state is set to DISCONNECTED before the disconnect request, so the resulting
			// callback takes the normal teardown path instead of reconnecting.
			case STATE_SERVICE_DISCOVERING:
				cancelLockUpTimer();
				this.connectionState = ConnectionState.STATE_DISCONNECTED;
				if (gatt != null)
				{
					gatt.disconnect();
				}
				break;
		}
	}

	/**
	 * Closes the gatt object, as long as it still holds its callback.
	 * @param gatt gatt object to close
	 */
	private void closeGatt(BluetoothGatt gatt)
	{
		// Reads the private mCallback field of BluetoothGatt by reflection and calls close only
		// when it holds a value; if the field is missing or not accessible, the error is logged
		// and the gatt is not closed.
		synchronized (this)
		{
			if (gatt != null)
			{
				try
				{
					Field field = BluetoothGatt.class.getDeclaredField("mCallback");
					field.setAccessible(true);
					Object registeredCallback = field.get(gatt);
					boolean callbackMissing = registeredCallback == null;
					if (!callbackMissing)
					{
						gatt.close();
					}
				}
				catch (NoSuchFieldException | IllegalAccessException | NullPointerException e)
				{
					Logger.error("BtleGattConnectionUtil", "closeGatt", e);
				}
			}
		}
	}

	/**
	 * enforce a bt le cache flush through the hidden refresh method of the gatt object
	 */
	private void refreshDeviceCache(BluetoothGatt gatt)
	{
		synchronized (this)
		{
			if (gatt != null)
			{
				try
				{
					// Any reflection failure, including a missing refresh method or a failed
					// invoke, lands in the catch below and leaves needsCacheRefresh unchanged; a
					// false result from refresh still clears it.
					final Method refreshMethod = gatt.getClass().getMethod("refresh");

					if (refreshMethod != null)
					{
						boolean success = (Boolean) refreshMethod.invoke(gatt);
						logDebug("BtleGattConnectionUtil", "Refreshing result: " + success);

						// reset the cache needs refresh flag

						this.needsCacheRefresh = false;
					}
				}
				catch (Exception e)
				{
					Logger.error("BtleGattConnectionUtil", "refreshDeviceCache", e);
				}
			}
		}
	}

	/**
	 * schedule an enforced cache refresh
	 */
	public void requestCacheRefresh()
	{
		// Takes effect at the next normal disconnect handled in onConnectionStateChange.
		this.needsCacheRefresh = true;
	}

    /**
     * Typed as Object and cast to ScanCallback only inside the API 21 branches; stopLeScanning
     * must pass this same instance to stopScan for the scan to end.
     */
    @SuppressWarnings("deprecation")
	private Object scanCallback;

    /**
	 * implementation of the trough android interface for starting scan process
	 */
    private void startLeScanning()
    {
	    // The state becomes SCANNING before any scanner call, so stopScan and disconnect accept it
	    // even if starting the scan fails.
	    this.connectionState = ConnectionState.STATE_SCANNING;
    	if (android.os.Build.VERSION.SDK_INT >= 21)
    	{
    		if (bluetoothAdapter.getBluetoothLeScanner() != null)
    		{
                // A report delay of 0 delivers each result as it arrives instead of batching, and
                // low-latency mode scans with the highest duty cycle.
                ScanSettings scanSettings = new ScanSettings.Builder()
    	                 .setReportDelay(0l)
    	                 .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
    	                 .build();
                scanCallback = new ScanCallback()
				{
	                @Override
					public void onScanResult(int callbackType, ScanResult result)
					{
						// Each result is forwarded to the legacy callback, so both API paths share
						// one classification and broadcast routine.
						leScanCallback.onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
					}

	                @Override
					public void onScanFailed(int errorCode)
					{
                		logError("BtleGattConnectionUtil", "onScanFailed: " + errorCode);

                		// Only a registration failure is reported as a stack lock-up, with source
                		// 1; other error codes are just logged.
                		if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED)
						{
							Intent stackLockup = new Intent("bleStackLockUp");
							stackLockup.putExtra("BLE_STACK_LOCK_UP_SOURCE", 1);
							LocalBroadcastManager.getInstance(context).sendBroadcast(stackLockup);
						}
					}
				};
				// Passing null filters scans for every advertising device.
				bluetoothAdapter.getBluetoothLeScanner().startScan(null, scanSettings, (ScanCallback)scanCallback);
    		}
    		else
    		{
    			bluetoothAdapter.startLeScan(leScanCallback);
    		}
    	}
    	else
    	{
    		bluetoothAdapter.startLeScan(leScanCallback);
    	}
		// Devices already connected over GATT are announced too, with isAssigned true and rssi 0,
		// since no scan result supplies a signal strength for them.
		if (bluetoothManager != null)
		{
			List<BluetoothDevice> connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);

			for(BluetoothDevice device : connectedDevices)
			{
				logDebug("BtleGattConnectionUtil", "Connected device ID: " + device.getName() + " " + device.getAddress());
				Intent deviceFound = new Intent("deviceFound");
				deviceFound.putExtra("foundDeviceName", device.getName());
				deviceFound.putExtra("foundHwId", device.getAddress());
				deviceFound.putExtra("isAssigned", true);
				deviceFound.putExtra("rssi", 0);
				LocalBroadcastManager.getInstance(context).sendBroadcast(deviceFound);
			}
		}
    }

    /**
     * Stops the scan only while the adapter reports STATE_ON; IllegalStateException and
     * NullPointerException are swallowed, other exceptions logged, and in every case the state
     * ends as DISCONNECTED.
     */
    @SuppressWarnings("deprecation")
	/**
	 * implementation of the trough android interface for stopping scan process
	 */
	private void stopLeScanning()
    {
		try
		{
			if (bluetoothAdapter != null && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)
			{
				if (android.os.Build.VERSION.SDK_INT >= 21)
				{
					if(bluetoothAdapter.getBluetoothLeScanner() != null)
					{
		    			bluetoothAdapter.getBluetoothLeScanner().stopScan((ScanCallback)scanCallback);
		    		}
					else
					{
		    			bluetoothAdapter.stopLeScan(leScanCallback);
		    		}
				}
				else
				{
					bluetoothAdapter.stopLeScan(leScanCallback);
				}
			}
		}
		catch (IllegalStateException | NullPointerException e)
		{

		}
    	catch (Exception e)
		{
			Logger.error("BtleGattConnectionUtil", "stopLeScanner", e);
		}
        this.connectionState = ConnectionState.STATE_DISCONNECTED;
    }

    /**
	 * load all by Android OS known (paired) devices and broadcast each of them
	*/
    private void loadBondedDevices()
    {
        // get paired devices
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        
        String deviceName;
        String deviceHwId;
        int deviceType;
        
        // An empty bonded set sends nothing, so listeners receive no getBondedDevicesFinished
        // broadcast at all.
        if (pairedDevices.size() > 0) 
        {
            for (BluetoothDevice device : pairedDevices) 
            {
            	deviceType = -1;
            	deviceName = device.getName();
            	deviceHwId = device.getAddress();
            	Intent bondedDevice = new Intent("getBondedDevicesFinished");

            	// Type 3 is the value onLeScan uses for heart-rate advertisements; every other
            	// bonded device goes out with -1.
            	if (isBasisPeakName(deviceName))
                {
                	deviceType = 3;
                }

            	bondedDevice.putExtra("foundDeviceName", deviceName);
            	bondedDevice.putExtra("foundHwId", deviceHwId);
            	bondedDevice.putExtra("isAssigned", true);
            	bondedDevice.putExtra("deviceType", deviceType);
            	LocalBroadcastManager.getInstance(context).sendBroadcast(bondedDevice);
            }
        }
    }

    /**
	 * return the actual state
	 */
	public ConnectionState getState()
	{
		return this.connectionState;
	}

	/**
	 * handle bt le gatt mess by dropping connection and doing reconnect + rediscovery
	 */
	void reconnectGatt(BluetoothGatt gatt, int newstate)
	{
		logDebug("BtleGattConnectionUtil", "btle gatt connection mess - dropping connection");
        if (newstate != BluetoothProfile.STATE_CONNECTED && newstate != BluetoothProfile.STATE_CONNECTING)
        {
            gatt.disconnect();
        }
		refreshDeviceCache(gatt);
		this.closeGatt(gatt);
		pendingReconnect = new Runnable()
		{
			@Override
			public void run()
			{
				final BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(targetAddress);
                connectionState = ConnectionState.STATE_CONNECTING;
                BleConnectionManager.this.gatt = remoteDevice.connectGatt(context, false, gattCallback);

				startLockUpTimer();
			}
		};
		mainHandler.postDelayed(pendingReconnect, 1000);
	}

	/**
	 * Indexes every discovered characteristic, counts matches against four UUID groups from
	 * BleUuids, and enables the first complete group in fixed order: orbit, libra, heart rate,
	 * cadence. A group is complete when its count equals the group's size, and all groups but
	 * libra also need their specific notify characteristic. The given callback fires when the
	 * chosen enable step reports back; with no complete group the link is dropped, and since the
	 * state is still SERVICE_DISCOVERING, a successful disconnect callback leads into
	 * reconnectGatt.
	 */
	void setupCharacteristics(BluetoothGatt gatt, final ResponseListener callback)
	{
		List<BluetoothGattService> gattServices = gatt.getServices();

		if (gattServices != null)
		{
			String uuid;
			String serviceUuid;

            BluetoothGattCharacteristic txOrbitChar = null;
            BluetoothGattCharacteristic rxLibraChar = null;
            BluetoothGattCharacteristic wrLibraChar = null;
            BluetoothGattCharacteristic hrmChar = null;
            BluetoothGattCharacteristic cadChar = null;

			int matchingOrbitCharsNo = 0;
			int matchingLibraCharsNo = 0;
			int matchingHRMCharsNo = 0;
			int cadCharsNo = 0;

			for (BluetoothGattService gattService : gattServices)
			{
				serviceUuid = gattService.getUuid().toString();

				for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics())
				{
					uuid = gattCharacteristic.getUuid().toString();
					// A UUID that appears in two services keeps the characteristic from the later
					// service in this map.
					characteristicsByUuid.put(uuid, gattCharacteristic);
					logDebug("BtleGattConnectionUtil", "Characteristic discovered & added: " + uuid + " of service: " + serviceUuid);

					if (BleUuids.ReadableUuids.getUuids().contains(uuid))
					{
						if(uuid.equals("6e400004-b5a3-f393-e0a9-e50e24dcca9e"))
						{
							txOrbitChar = gattCharacteristic;
						}
						// Counting is per characteristic, not per distinct UUID: with a group of 3
						// UUIDs where one appears in two services and another is absent, the count
						// still reaches 3 and the group passes.
						matchingOrbitCharsNo++;
					}

					if (BleUuids.DeviceInfoUuids.getUuids().contains(uuid))
					{
						if(uuid.equals("0000ffe1-0000-1000-8000-00805f9b34fb"))
						{
							rxLibraChar = gattCharacteristic;
						}
						else if(uuid.equals("0000ffe2-0000-1000-8000-00805f9b34fb"))
						{
							wrLibraChar = gattCharacteristic;
						}
						matchingLibraCharsNo++;
					}

					if (BleUuids.HeartRateUuids.getUuids().contains(uuid))
					{
						if(uuid.equals("00002a37-0000-1000-8000-00805f9b34fb"))
						{
							hrmChar = gattCharacteristic;
						}
						matchingHRMCharsNo++;
					}

					if (BleUuids.CyclingSpeedUuids.getUuids().contains(uuid))
					{
						if(uuid.equals("00002a5b-0000-1000-8000-00805f9b34fb"))
						{
							cadChar = gattCharacteristic;
						}
						cadCharsNo++;
					}
				}
			}

			// Orbit setup completes when onDescriptorWrite hands the listener the characteristic,
			// because setNotification writes the descriptor for this UUID.
			if (matchingOrbitCharsNo == BleUuids.ReadableUuids.getUuids().size() && txOrbitChar != null)
			{
				// characteristic setup for orbit processor
				enableOrbitNotification(txOrbitChar, new ResponseListener()
                {
                    @Override
                    public void onResponse(byte[] response, BluetoothGattCharacteristic characteristic)
                    {
                        callback.onResponse(null, characteristic);
                        logDebug("BtleGattConnectionUtil", "Orbit setup Bluetooth finished");
                    }

                    @Override
                    public void onTimeout()
                    {
                    }
                } );
			}
			else if (matchingLibraCharsNo == BleUuids.DeviceInfoUuids.getUuids().size())
			{
				enableLibraNotification(rxLibraChar, wrLibraChar, new NotifyListener()
                {
                    @Override
                    public void onNotify(byte[] response, BluetoothGattCharacteristic characteristic)
                    {
                        callback.onResponse(null, characteristic);
                        logDebug("BtleGattConnectionUtil", "Libra setup Bluetooth finished");
                    }
                } );
				notifyListener = new LiveWeightCharacteristicListener(context, this, rxLibraChar);
			}
			else if (matchingHRMCharsNo == BleUuids.HeartRateUuids.getUuids().size() && hrmChar != null)
			{
				// Completion comes through this.callback, which onDescriptorWrite invokes after
				// the descriptor write made by enableHeartRateNotification.
				enableHeartRateNotification(hrmChar, new ResponseListener() 
	            {
	                 public void onResponse(byte[] response, BluetoothGattCharacteristic characteristic)
	                 {
	                	 callback.onResponse(null, characteristic);
	                	 logDebug("BtleGattConnectionUtil", "heart rate setup Bluetooth finished");
	                 }

	                @Override
	                public void onTimeout() 
	                {
	                	
	                }
	             });
				
				notifyListener = new HeartRateCharacteristicListener(context, hrmChar);
			}
			else if (cadCharsNo == BleUuids.CyclingSpeedUuids.getUuids().size() && cadChar != null)
			{
				// Cadence follows the heart-rate pattern, with CharacteristicBroadcaster as the
				// data sink.
				enableCadenceNotification(cadChar, new ResponseListener()
	            {
	                 public void onResponse(byte[] response, BluetoothGattCharacteristic characteristic)
	                 {
	                	 callback.onResponse(null, characteristic);
	                	 logDebug("BtleGattConnectionUtil", "cadence setup Bluetooth finished");
	                 }

	                @Override
	                public void onTimeout()
	                {
	                	
	                }
	             });
				
				notifyListener = new CharacteristicBroadcaster(context, cadChar);
			}
			else
			{
				// Marking the cache before disconnecting makes a later normal teardown flush it as
				// well.
				needsCacheRefresh = true;
				gatt.disconnect();

				logError("BtleGattConnectionUtil", "Found Libra bt chars: " + matchingLibraCharsNo + " needed: " + BleUuids.DeviceInfoUuids.getUuids().size());
				logError("BtleGattConnectionUtil", "Found Orbit bt chars: " + matchingOrbitCharsNo + " needed: " + BleUuids.ReadableUuids.getUuids().size());
				logError("BtleGattConnectionUtil", "Found Heart Rate bt chars: " + matchingHRMCharsNo + " needed: " + BleUuids.HeartRateUuids.getUuids().size());
				logError("BtleGattConnectionUtil", "Found Cadence bt chars: " + cadCharsNo + " needed: " + BleUuids.CyclingSpeedUuids.getUuids().size());
			}
		}
	}
	
	 /**
	  *  Android Characteristic Callback
	  *  This callback is invoked for every response from the connected BLE device.
	  *  NOTE: the results are posted to the callback handler so that they are processed on its thread
	  */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
	{
        @Override
		public void onConnectionStateChange(final BluetoothGatt gatt, final int result, final int newState)
        {
        	callbackHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					logDebug("BtleGattConnectionUtil", "onConnectionStateChange: " + Thread.currentThread().getName());

					// A successful connection counts only while CONNECTING; if disconnect() has
					// already reset the state, the report falls through every branch and is
					// ignored.
					if(result == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED && connectionState == ConnectionState.STATE_CONNECTING)
					{
						cancelLockUpTimer();

						final String connectedAddress = gatt.getDevice().getAddress();
						final String connectedName = gatt.getDevice().getName();

						logDebug("BtleGattConnectionUtil", "onConnectionStateChange: success connecting to " + connectedAddress);

						connectionState = ConnectionState.STATE_SERVICE_DISCOVERING;
						// Discovery starts 20 ms later on the main looper, and the connected
						// broadcast is sent right after discoverServices in the same runnable.
						mainHandler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								gatt.discoverServices();

								Intent connected = new Intent("connected");
								connected.putExtra("address", connectedAddress);
								connected.putExtra("name", connectedName);
								LocalBroadcastManager.getInstance(context).sendBroadcast(connected);
							}
						}, 20);
					}
					else if ((result == BluetoothGatt.GATT_SUCCESS || result == 8) && newState == BluetoothProfile.STATE_DISCONNECTED)
					{
						logDebug("BtleGattConnectionUtil", "onConnectionStateChange: device disconnected " + targetAddress + "\t connectionState = " + connectionState);

						// Reconnects taken on this path do not touch retryCount, so they are not
						// limited by it.
						if(connectionState == ConnectionState.STATE_CONNECTING || connectionState == ConnectionState.STATE_SERVICE_DISCOVERING)
						{
							cancelLockUpTimer();

							logError("BtleGattConnectionUtil", "onConnectionStateChange: Disconnect during Connecting or Sevice discovering CONNECTION STATE = " + connectionState + "-> recover connection");
							reconnectGatt(gatt, newState);
						}
						else
						{
	                         // refresh android bt api cache (important !!)
	                        if (needsCacheRefresh)
	                        {
	                        	refreshDeviceCache(gatt);
	                        }
	
	                        // close Bluetooth Gatt
	                    	closeGatt(gatt);
	
	                        // forget the target address
	                    	targetAddress = null;
	
	                        // stop the btle service
							context.stopService(new Intent(context, BtleService.class));
	
							// The state changes only after cache flush, close, clearing the
							// address and stopping BtleService; the disconnected broadcast follows
							// 20 ms later on the main looper.
							connectionState = ConnectionState.STATE_DISCONNECTED;
	
							mainHandler.postDelayed(new Runnable()
	                        {
	                            @Override
	                            public void run()
	                            {
	                                // deliver STATE_DISCONNECTED to android activity
	                                Intent disconnected = new Intent("disconnected");
									LocalBroadcastManager.getInstance(context).sendBroadcast(disconnected);
	                            }
	                        }, 20);
						}
					}
	                else
	                {
	                    // Reports with GATT_SUCCESS that match neither branch above are ignored.
	                    if (result != BluetoothGatt.GATT_SUCCESS)
	                    {
	                        // log result code
	                    	logError("BtleGattConnectionUtil", "GATT error - result = " + result + "\t connectionState = " + connectionState + " new State = " + newState);
	
	                        // ignore followup errors
	                        if (connectionState == ConnectionState.STATE_DISCONNECTED)
	                        {
	                            // Errors that arrive after the link is already down would
	                            // otherwise trigger further reconnects.
	                            return;
	                        }
	                        
	                        // on result 19 drop the connection
	                        if (result == 19)
	                        {
	                            // reset app issued connections
	                        	disconnect();
	
	                            // disconnect() above acts on the current state; when the stack
	                            // also reports the link as down, the state is forced to
	                            // DISCONNECTED regardless.
	                            if (newState == BluetoothProfile.STATE_DISCONNECTED)
	                            {
	                                connectionState = ConnectionState.STATE_DISCONNECTED;
	                            }
	                        }
	                        // handle bt le gatt mess or timeout by dropping connection
	                        else if(connectionState == ConnectionState.STATE_CONNECTING || connectionState == ConnectionState.STATE_SERVICE_DISCOVERING || connectionState == ConnectionState.STATE_CONNECTED)
	                        {
	                        	logDebug("BtleGattConnectionUtil", "connection state: " + connectionState + "\tbtle gatt connection mess / or timeout  -> recovering connection");

								cancelLockUpTimer();
								// retryCount is checked before it is incremented, so an error in
								// an active state triggers at most 10 reconnects (counts 0 to 9).
								// The 11th error broadcasts lock-up source 3 and disconnects. The
								// count is static and only connect resets it, so it accumulates
								// across reconnects of one connect call.
								if(retryCount < 10)
		                        {
		                            reconnectGatt(gatt, newState);
		                        	retryCount ++;
		                        }
								else
								{
									// Source 3 marks the retry limit; source 1 comes from scan
									// registration failure and source 2 from the lock-up timer.
									Intent stackLockup = new Intent("bleStackLockUp");
									stackLockup.putExtra("BLE_STACK_LOCK_UP_SOURCE", 3);
									LocalBroadcastManager.getInstance(context).sendBroadcast(stackLockup);

									logDebug("BtleGattConnectionUtil", "Maximum number of retries reached, do disconnect");
			                        disconnect();
								}
	                        }
	                    }
	                }
				}
			});
        }

        @Override
		public void onServicesDiscovered(final BluetoothGatt gatt, final int status)
		{
            // Only a successful discovery for the current target is set up; callback and
            // libraCallback are cleared first so listeners left from earlier requests do not
            // receive setup responses.
            callbackHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					final String name = gatt.getDevice().getName();
					if ( (status == BluetoothGatt.GATT_SUCCESS) && gatt.getDevice().getAddress().equalsIgnoreCase(targetAddress) )
					{
						logDebug("BtleGattConnectionUtil", "onGattServicesDiscovered: " + targetAddress);

						callback = null;
						libraCallback = null;

						setupCharacteristics(gatt, new ResponseListener()
                        {
                            @Override
                            public void onResponse(byte[] response, BluetoothGattCharacteristic characteristic)
                            {
                            	// The only place the state becomes CONNECTED; both one-shot
                            	// listeners are cleared again before setupFinish is broadcast.
                            	connectionState = ConnectionState.STATE_CONNECTED;

								callback = null;
								libraCallback = null;

                                Intent setupFinished = new Intent("setupFinish");
                                setupFinished.putExtra("address", targetAddress);
	        	             	setupFinished.putExtra("name", name);
								LocalBroadcastManager.getInstance(context).sendBroadcast(setupFinished);
                            }

                            @Override
                            public void onTimeout()
                            {

                            }                        
                    	});
					}
					else if (status != BluetoothGatt.GATT_SUCCESS && connectionState == ConnectionState.STATE_SERVICE_DISCOVERING)
					{
						logError("BtleGattConnectionUtil", "onServicesDiscovered failed: " + status);
						reconnectGatt(gatt, BluetoothProfile.STATE_DISCONNECTED);
					}
				}
			});
		}

        @Override
		public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status)
		{
            callbackHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Failed reads deliver nothing, so a caller waiting on callback gets no reply
                    // for them.
                    if (status == BluetoothGatt.GATT_SUCCESS)
                    {
                         byte[] response = characteristic.getValue();

                         if (callback != null)
                         {
                            callback.onResponse(response, characteristic);
                         }
                    }       
                }                       
            });
		}

        @Override
		public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic)
        {
        	callbackHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
					// A notification reaches both the one-shot callback and the profile's
					// notifyListener, in that order.
					byte[] newBytes = characteristic.getValue();

                    if (callback != null)
                    {
                        callback.onResponse(newBytes, characteristic);
                    }
                    if (notifyListener != null)
                    {
                        notifyListener.onData(newBytes, characteristic);
                    }
                }
            });
        }

        @Override
		public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status)
		{
        	callbackHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                	// Successful writes go to libraCallback; with the libra setup listener
                	// installed, this is what completes setup.
                	if (status == BluetoothGatt.GATT_SUCCESS)
					{
						byte[] response = characteristic.getValue();
						if (libraCallback != null)
						{
							libraCallback.onNotify(response, characteristic);
						}
					}       
                }                       
            });
		}
                        
	    @Override
		public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status)
		{
	    	// Descriptor writes are reported whatever their status, with a null payload and the
	    	// owning characteristic.
	    	callbackHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (callback != null)
                    {
                        callback.onResponse(null, descriptor.getCharacteristic());
                    }
                }                       
            });
	    }
	};
	
	/**
	 * implementation of the trough android interface. called by Android - invoked when find a new (unknown) BT LE device
	 */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback()
	{
    	@SuppressWarnings("deprecation")
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord)
		{
			String deviceName;
			String deviceHwId;
			boolean isAssigned = false;
			int deviceType = -1;
			
			// get the device name form android device class 
			deviceName = device.getName();
			if (TextUtils.isEmpty(deviceName))
			{
				deviceName = parseDeviceName(scanRecord);
			}
			
			// get the hardware id (mac address) form android device class
           	deviceHwId = device.getAddress();
           	
           	Intent deviceFound = new Intent("deviceFound");

           	if (isOrbitName(deviceName) || isMomentName(deviceName))
			{
				// Byte 23 of the raw record decides isAssigned; records of 23 bytes or fewer count
				// as unassigned.
				if (scanRecord.length > 23)
				{
					isAssigned = (scanRecord[23] != 0);
				}
				else
				{
					isAssigned = false;
				}
           		deviceType = 1;
			}
			else if (isLibraName(deviceName))
			{
				AdvertisingData advertisingData = advertisingParser.parseAdvertisingData(scanRecord);
                deviceFound.putExtra("advData", advertisingData);
				// isAssigned is the inverse of the parsed pairing-button flag.
				isAssigned = !advertisingData.getPairingButtonPressed();
				deviceType = 2;
			}
           	else if(isHeartRateAdvertisement(scanRecord))
			{
				deviceType = 3;
			}
			else if(isCadenceAdvertisement(scanRecord))
			{
				deviceType = 4;
			}
			
			deviceFound.putExtra("foundDeviceName", deviceName);
			deviceFound.putExtra("foundHwId", deviceHwId);
			deviceFound.putExtra("isAssigned", isAssigned);
           	deviceFound.putExtra("rssi", rssi);
			deviceFound.putExtra("deviceType", deviceType);
			LocalBroadcastManager.getInstance(context).sendBroadcast(deviceFound);
		}
	};

	/**
	 * Replaces the one-shot listener; notifyError and a finished setup clear it again.
	 */
	public void setCallback(ResponseListener callback)
	{
		this.callback = callback;
	}

	public void setLibraCallback(NotifyListener libraCallback)
	{
		this.libraCallback = libraCallback;
	}

	public boolean isBluetoothEnabled()
	{
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
	}

	/**
	 * Looks up the characteristic from the latest discovery and starts an asynchronous read whose
	 * value arrives in onCharacteristicRead. If the lookup fails, gatt is missing or the stack
	 * refuses the request, notifyError reports a null payload at once, possibly with a null
	 * characteristic.
	 */
	public void readCharacteristic(String uuid)
	{
		boolean charOk = false;
		BluetoothGattCharacteristic characteristic = this.findCharacteristic(uuid);

		if ( (bluetoothAdapter != null && gatt != null) && characteristic != null)
        {
            charOk = gatt.readCharacteristic(characteristic);
        }
        else
        {
            logError("BtleGattConnectionUtil", "BluetoothAdapter not initialized");
        }

        if ( !charOk)
        {
			notifyError(characteristic);
        }
	}

	public void writeCharacteristic(String uuid, byte[] value)
	{
		boolean charOk = false;
		BluetoothGattCharacteristic characteristic = this.findCharacteristic(uuid);

		if ( (bluetoothAdapter != null && gatt != null) && characteristic != null)
        {
            // The value is stored on the shared characteristic object before the write request,
            // and onCharacteristicWrite later reads the value back from that same object.
            characteristic.setValue(value);
			charOk = gatt.writeCharacteristic(characteristic);
        }
        else
        {
            logError("BtleGattConnectionUtil", "BluetoothAdapter not initialized");
        }

        if ( !charOk)
        {
        	notifyError(characteristic);
        }
	}

	/**
	 * Each listener is called at most once and then cleared, libraCallback before callback; both
	 * receive a null payload to signal the failure.
	 */
	private void notifyError(BluetoothGattCharacteristic characteristic)
	{
		if (this.libraCallback != null)
		{
			this.libraCallback.onNotify(null, characteristic);
			this.libraCallback = null;
		}

		if (this.callback != null)
		{
			this.callback.onResponse(null, characteristic);
			this.callback = null;
		}
	}

	/**
	 * Stores callback at once but performs the enable 100 ms later through a new main-looper
	 * handler. Only for the orbit notify UUID is a descriptor write added after the local
	 * registration, so for other UUIDs no onDescriptorWrite follows and callback next hears of a
	 * notification or an error.
	 */
	public void setNotification(final BluetoothGattCharacteristic characteristic, final boolean enabled, ResponseListener callback)
	{
		this.callback = callback;
        
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
			@Override
			public void run()
			{
				boolean charOk = false;
				if (bluetoothAdapter != null && gatt != null)
				{
					charOk = gatt.setCharacteristicNotification(characteristic, enabled);
					if (charOk)
					{
						if ("6e400004-b5a3-f393-e0a9-e50e24dcca9e".equals(characteristic.getUuid().toString()))
						{
							BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
							if (descriptor != null)
							{
								descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
								charOk = gatt.writeDescriptor(descriptor);
							}
						}
					}
				}
		        else
		        {
		            logError("BtleGattConnectionUtil", "BluetoothAdapter not initialized");
		        }
		        
		        if ( !charOk)
		        {
		        	notifyError(characteristic);
		        }
			}
		}, 100);
	}

	/**
	 * Returns null for UUIDs not seen in discovery or not given in lower case, since the keys come
	 * from UUID.toString.
	 */
	private BluetoothGattCharacteristic findCharacteristic(String characteristic)
	{
		return characteristicsByUuid.get(characteristic);
	}

	private void enableOrbitNotification(final BluetoothGattCharacteristic characteristic, ResponseListener responseListener)
	{
        logDebug("BtleGattConnectionUtil", "setOrbitNotificationCharacteristic: " + characteristic.getUuid().toString());

        setNotification(characteristic, true, responseListener);
	}

	/** enable notifications on both libra characteristics and write the start command
	 * @param readChar - Characteristic to read, The first one
	 * @param writeChar - Characteristic to write, second one
	 * @param notifyListener - Notify callback
	 */
	private void enableLibraNotification(BluetoothGattCharacteristic readChar, BluetoothGattCharacteristic writeChar, NotifyListener notifyListener)
	{
		logDebug("BtleGattConnectionUtil", "setLibraNotificationCharacteristic: " + readChar.getUuid().toString() + ", " + writeChar.getUuid().toString());

		boolean charOk = false;
		// libraCallback is set before any request so that notifyError can report a failure through
		// it.
		libraCallback = notifyListener;

		if (bluetoothAdapter != null && gatt != null)
        {
            charOk = gatt.setCharacteristicNotification(readChar, true);
            if (charOk)
            {
	            charOk = gatt.setCharacteristicNotification(writeChar, true);
                if (charOk)
                {
	                // The command goes to readChar rather than writeChar; setup completes when
	                // onCharacteristicWrite reports success and calls libraCallback.
	                byte[] orderBytes = new byte[] { (byte) 0b11110110, 0x01 };
	                readChar.setValue(orderBytes);
	                gatt.writeCharacteristic(readChar);
                }
            }
		}
		else
		{
			logError("BtleGattConnectionUtil", "BluetoothAdapter not initialized");
		}
        
	    if ( !charOk)
	    {
			notifyError(readChar);
	    }
	}

	/**
	 * Unlike setNotification this runs at once on the caller's thread, and with the characteristic
	 * chosen in setupCharacteristics the UUID check always passes.
	 */
	private void enableHeartRateNotification(final BluetoothGattCharacteristic characteristic, ResponseListener callback)
	{
		logDebug("BtleGattConnectionUtil", "setHeartRateNotificationCharacteristics: " + characteristic.getUuid().toString());

		this.callback = callback;
        boolean charOk = false;
        
        if (bluetoothAdapter != null && gatt != null)
        {
            charOk = gatt.setCharacteristicNotification(characteristic, true);
            if (charOk)
            {
				if ("00002a37-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString()))
				{
					BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
					// If the characteristic lacks this descriptor, charOk keeps the registration's
					// result, so no error is reported and no onDescriptorWrite arrives.
					if (descriptor != null)
					{
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						charOk = gatt.writeDescriptor(descriptor);
					}
				}
            }
		}
        else
        {
            logError("BtleGattConnectionUtil", "BluetoothAdapter not initialized");
        }
        
        if ( !charOk)
        {
        	notifyError(characteristic);
        }
	}

	/**
	 * Same sequence as enableHeartRateNotification, applied to the cadence characteristic.
	 */
	private void enableCadenceNotification(final BluetoothGattCharacteristic characteristic, ResponseListener callback)
	{
		logDebug("BtleGattConnectionUtil", "setCadenceNotificationCharacteristics: " + characteristic.getUuid().toString());

		this.callback = callback;
        boolean charOk = false;

        if (bluetoothAdapter != null && gatt != null)
        {
            charOk = gatt.setCharacteristicNotification(characteristic, true);
            if (charOk)
            {
				if ("00002a5b-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString()))
				{
					BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
					if (descriptor != null)
					{
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						charOk = gatt.writeDescriptor(descriptor);
					}
				}
            }
		}
        else
        {
            logError("BtleGattConnectionUtil", "BluetoothAdapter not initialized");
        }

        if ( !charOk)
        {
        	notifyError(characteristic);
        }
	}

	/**
	 * Before any discovery the lookup yields null, so the result is false for every argument.
	 */
	public boolean isOrbitCharacteristic(BluetoothGattCharacteristic char2compare)
	{
		BluetoothGattCharacteristic char1 = findCharacteristic("6e400004-b5a3-f393-e0a9-e50e24dcca9e");
		return char2compare != null && char2compare.equals(char1);
	}

	/* util methods (static) */
	public static boolean isOrbitName(String name)
	{
		// Orbit names must match whole, ignoring case, while moment and libra names match as
		// substrings in exactly three casings, so "mOment" is not recognised.
		return ( ( ! TextUtils.isEmpty(name) ) && (name.equalsIgnoreCase("orbit") || name.equalsIgnoreCase("orbitdfu")));
	}
	public static boolean isMomentName(String name)
	{
		return ( ( ! TextUtils.isEmpty(name) ) && (name.contains("moment") || name.contains("Moment") || name.contains("MOMENT")));
	}
	public static boolean isLibraName(String name)
	{
		return ( ( ! TextUtils.isEmpty(name) ) && (name.contains("libra") || name.contains("Libra") || name.contains("LIBRA")));
	}
	public static boolean isMomentOrOrbitName(String name)
	{
		return isMomentName(name) || isOrbitName(name);
	}

	/**
	 * Delegates to AdvertisementParser with the service id string the caller expects in the raw
	 * record.
	 */
	public boolean isHeartRateAdvertisement(byte[] advertisingData)
	{
		return AdvertisementParser.containsService(advertisingData, "0d18");
	}

	public boolean isCadenceAdvertisement(byte[] advertisingData)
	{
		return AdvertisementParser.containsService(advertisingData, "1618");
	}

	public boolean isBasisPeakName(String name)
	{
		return ( ( ! TextUtils.isEmpty(name) ) && (name.contains("Basis Peak")));
	}

	/**
	 * Given a block of Advertising Data, parse the payload and return the device name, if any.
	 *
	 * @param advData Raw Advertising Data
	 *
	 * @return Complete Device Name included in the Advertising Data, or null if unknown
	 */
	public static String parseDeviceName(byte[] advData)
	{
		String name = null;
		int offset = 0;
		final int length = advData.length;

		// stop before the last byte, the type byte would lie outside the data
		while (offset < (length - 1))
		{
			int len = advData[offset++] & 0xFF;
			// A zero length ends the walk, and null is returned since any name would have returned
			// already.
			if (len == 0)
				break;
			// The type byte is read signed, which does not affect the two matched values since
			// both are below 0x80.
			int type = advData[offset++];
			switch (type)
			{
				case 0x08:
				case 0x09:
					// A length that runs past the array makes decodeUtf8 catch
					// IndexOutOfBoundsException and return null.
					name = decodeUtf8(advData, offset, len - 1);
					return name;
				default:
					break;
			}
			offset += (len - 1);
		}
		return name;
	}

	private static String decodeUtf8(byte[] data, int start, int length)
	{
		try
		{
			return new String(data, start, length, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			Log.e("BtleGattConnectionUtil", "Unable to convert the complete local name to UTF-8", e);
			return null;
		}
		catch (IndexOutOfBoundsException e)
		{
			Log.e("BtleGattConnectionUtil", "Error when reading complete local name", e);
			return null;
		}
	}

	/**
	 * Logs an info message, but only once an error has been logged
	 * @param tag log tag
	 * @param msg message
	 */
	private void logDebug(String tag, String msg)
	{
		if (errorLogged)
		{
			Log.i(tag, msg);
		}
	}

	/**
	 * Logs an error message and enables the output of {@link #logDebug(String, String)}
	 * @param tag log tag
	 * @param msg message
	 */
	private void logError(String tag, String msg)
	{
		Log.e(tag, msg);
		errorLogged = true;
	}

	/**
	 * Each call queues another message 45 s out without removing earlier ones, and
	 * cancelLockUpTimer removes them all; nothing happens before any instance exists.
	 */
	public static void startLockUpTimer()
	{
		if (lockUpHandler != null)
		{
			lockUpHandler.sendEmptyMessageDelayed(0, 45000L);
		}
	}

	public static void cancelLockUpTimer()
	{
		if (lockUpHandler != null)
		{
			lockUpHandler.removeMessages(0);
		}
	}

	/**
	 * Runs on the main looper; any timer message that is still queued after 45 s broadcasts a
	 * lock-up with source 2.
	 */
	static class LockUpHandler extends Handler
	{
		private final Context context;

		public LockUpHandler(Context context)
		{
			super(Looper.getMainLooper());
			this.context = context.getApplicationContext();
		}

		@Override
		public void handleMessage(Message msg)
		{
			Intent stackLockup = new Intent("bleStackLockUp");
			stackLockup.putExtra("BLE_STACK_LOCK_UP_SOURCE", 2);
			LocalBroadcastManager.getInstance(context).sendBroadcast(stackLockup);
		}
	}
}
