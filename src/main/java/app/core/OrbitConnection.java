/*
 * Wraps a BleConnectionManager and registers itself as its response and notify listener to
 * exchange byte messages with the device. Messages to the 6e400003 characteristic go out as
 * 20-byte, zero-padded writes; longer ones are split into packets, and each further packet is
 * written only after onNotify reports the previous write. Device notifications arrive in
 * onResponse: in receiving mode they are reassembled into one length-prefixed frame for the
 * current callback, otherwise a few message types are logged. The receiving flag, callback and
 * target UUID are shared state set by the send methods and cleared by a finished frame or reset.
 */
package app.core;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.core.BleConnectionManager.ConnectionState;

public final class OrbitConnection implements ResponseListener,
		NotifyListener {
	// Log tag
    private static final String TAG = OrbitConnection.class.getSimpleName();
    
	private final BleConnectionManager connection;

	private EndianDataInputStream packetReader;
	private ByteArrayInputStream inputStream;
    /**
     * -1 means no incoming frame is in progress; otherwise it holds the payload length read from
     * the frame's first notification.
     */
    private int expectedLength = -1;
    private ByteArrayOutputStream outputBuffer;
    private byte[] chunkBuffer = new byte[20];
    /**
     * Bytes still missing from the current frame, counting the 2-byte length prefix.
     */
    private int remainingBytes = 0;
    private byte[] receivedData;
    private Context context;
    /**
     * True from a send until a full frame arrives or reset runs; while false, device notifications
     * are decoded as status or sampling messages instead of being assembled.
     */
    private boolean receiving = false;
    /**
     * False while a split message is being written packet by packet; new split sends are skipped,
     * and onNotify only advances packets while it is false.
     */
    private boolean splitReady = true;
    
	private ResponseListener callback;
	/**
	 * Compared with the lowercase text that UUID.toString produces, so a stored value must be
	 * lowercase to match.
	 */
	private String characteristicUuid;

	public OrbitConnection(Context context, Handler handler) {
		this.context = context;
		connection = new BleConnectionManager(context, handler);
	}

	public boolean isConnected() {
		// Reports only what the manager's isBluetoothEnabled returns; getState gives the link
		// state.
		return connection != null && connection.isBluetoothEnabled();
	}

	/**
	 * callback will be called on next data change with the given type
	 * 
	 * @param uuid
	 * @param receiver
	 */
	void listenTo(String uuid, ResponseListener receiver) {
		// Requires an established link; otherwise it throws IllegalStateException and changes no
		// state.
		if (connection.getState() != ConnectionState.STATE_CONNECTED) {
			throw new IllegalStateException("not connected!");
		}
		this.callback = receiver;
		this.characteristicUuid = uuid;
		connection.setCallback(this);
		// The read result comes back through onResponse and is forwarded to receiver when its UUID
		// matches.
		connection.readCharacteristic(uuid);
	}

	static String toHexString(byte[] bytes) {
		if (bytes == null || bytes.length == 0)
			return "";

		final StringBuilder out = new StringBuilder(bytes.length);
		// Starts true and is cleared after the first byte, so separators go only between bytes:
		// {0x0a, 0xff} becomes 0a:ff.
		boolean notFirstByte = true;
		for (final byte aByte : bytes) {
			if (notFirstByte) {
				notFirstByte = false;
			} else {
				out.append(":");
			}
			out.append(String.format("%02x", aByte));
		}
		return out.toString();
	}

	/**
	 * send the given message via writeCharacteristic.
	 * 
	 * caution: the same receiver will be responsible for further data changes
	 * of matching uuids.
	 * 
	 * @param message
	 * @param receiver
	 *            if <i>null</i> last receiver will remain valid
	 * @throws IllegalStateException without connection
	 */
	public void sendMessage(byte[] message, ResponseListener receiver) {
		if (connection.getState() != ConnectionState.STATE_CONNECTED) {
			Log.e(TAG, "Message requested, but device not connected!");
			throw new IllegalStateException("not connected!");
		}

		// Set before the write so that reply notifications are assembled into a frame rather than
		// logged.
		this.receiving = true;
		if (receiver != null) {
			this.callback = receiver;
		}
		connection.setCallback(this);
		connection.setLibraCallback(this);
		// Later data from this UUID is forwarded to the callback by onResponse.
		this.characteristicUuid = "0000ffe1-0000-1000-8000-00805f9b34fb";

		 connection.writeCharacteristic("0000ffe1-0000-1000-8000-00805f9b34fb",
		 message);
	}

	/**
	 * Caution: writes to a fixed characteristic and does not change the
	 * listened characteristic. callback will not be set! callback
	 * must be set before!
	 * @param data
	 * @throws IllegalStateException without connection
	 */
	public void sendRaw(byte[] data) {
		if (connection.getState() != ConnectionState.STATE_CONNECTED) {
			Log.e(TAG, "Message requested, but device not connected!");
			throw new IllegalStateException("not connected!");
		}
		// Enters receiving mode but keeps the previously set callback and target UUID.
		this.receiving = true;
		connection.writeCharacteristic("0000ffe0-0000-1000-8000-00805f9b34fb", data);
	}

	/**
	 * Sends without checking the connection state and replaces the callback even when receiver is
	 * null.
	 */
	void sendToOrbit(byte[] message, ResponseListener receiver){

		this.receiving = true;

		this.callback = receiver;

		connection.setCallback(this);
		connection.setLibraCallback(this);
		// Messages longer than one 20-byte packet go through splitData; if a split is still
		// running, the new message is dropped after a log entry.
		if (message.length > 20) {
			try {
				splitData(message);
			} catch (RuntimeException re) {
				// A failed first write releases the split state so that later sends are not
				// skipped forever, and the exception still reaches the caller.
				resetSplit();
				Logger.error(TAG, "sendToOrbit", re);
				throw re;
			}
		} else {
			// Shorter messages are padded with zeros to exactly 20 bytes: a 5-byte message gets 15
			// zero bytes, and an empty one becomes 20 zeros.
			byte[] workingBuffer = new byte[20];
			System.arraycopy(message, 0, workingBuffer, 0, message.length);
			if (message.length < 20) {
				for (int i = message.length; i < 20; i++) {
					workingBuffer[i] = (byte) 0;
				}
			}
			 connection.writeCharacteristic("6e400003-b5a3-f393-e0a9-e50e24dcca9e",
			 workingBuffer);
		}
	}
	
	// -----------------------------------------------------------------------------------------------
    //
    //
    // split data buffer for connection writeCharacteristics into packets of 20 Bytes
    //
    //
    // -----------------------------------------------------------------------------------------------
    private byte[][] packets;
    private int packetCount = 0;
    int packetIndex = 0;
    private void splitData(byte[] dataBuffer) {
        if (!splitReady) {
            Log.e(TAG, "Last sendToOrbit splited not finsished yet, sendToOrbit skiped");
            return;
        }
        splitReady = false;

        // Ceiling of length/20: 45 bytes give 2 full packets plus 1 for the 5 leftover bytes, so
        // packetCount is 3.
        packetCount = dataBuffer.length / 20;
        if (dataBuffer.length % 20 > 0) {
            packetCount++;
        }

        packets = new byte[packetCount][20];  // init packets array
        packetIndex= 0;
        int byteIndex = 0;
        Log.i(TAG, "Data to split:\n"+ OrbitConnection.toHexString(dataBuffer));

        Log.i(TAG, "Split: data length: " + dataBuffer.length + " packageNeeded: " + packetCount);
        for (byte aDataBuffer : dataBuffer) {
            packets[packetIndex][byteIndex] = aDataBuffer;
            byteIndex++;
            if (byteIndex >= 20) {
                packetIndex++;
                byteIndex = 0;
            }
        }

        // Pads the last partial packet; in the 45-byte example, bytes 5 to 19 of packet 2 become
        // zero.
        if (dataBuffer.length % 20 > 0) {
            for (; byteIndex < 20; byteIndex++) {
                packets[packetIndex][byteIndex] = (byte) 0;
            }
        }
        // The fill loop left packetIndex at the last packet. onNotify advances it from
        // 0 after each confirmed write.
        packetIndex = 0; // reset packet index before write notification
        // Only the first packet is written here; the rest follow one by one from onNotify.
        writeCurrentPacket();
    }

    private void writeCurrentPacket() {
        connection.writeCharacteristic("6e400003-b5a3-f393-e0a9-e50e24dcca9e", packets[packetIndex]);
    }

    @Override
    public void onNotify(byte[] value, BluetoothGattCharacteristic characteristic) {
        Log.i(TAG, "Binary Data Writen");
        // Write confirmations that arrive outside a split are ignored.
        if (!splitReady) {
            Log.i(TAG, "Compare writen bytes: \n" + OrbitConnection.toHexString(value) + "\n" + OrbitConnection.toHexString(packets[packetIndex]));
            // packetIndex now points at the next packet; once it reaches packetCount, every packet
            // has been confirmed and the split state is released.
            packetIndex++;
            if (packetIndex < packetCount) {
                try {
                    // Waits 200 ms on the notifying thread before the next write; an interrupt is
                    // logged and the write still happens.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Logger.error(TAG, "binaryDataWritten", e);
                }
                try {
                    writeCurrentPacket();
                } catch (Exception e) {
                    Log.w(TAG, "sendToOrbit splited failed");
                    resetSplit();
                    // A failed follow-up write ends the split and reports to the callback with
                    // null data.
                    this.callback.onResponse(null, characteristic);
                }
            } else {
                Log.i(TAG, "sendToOrbit splited finished");
                resetSplit();
            }
        }
    }

    private void resetSplit() {
        packetIndex = 0;
        packetCount = 0;
        splitReady = true;
    }

    /**
     * Drops any half-built incoming frame so that the next notification starts a new one.
     */
    private void resetNotifications() {
        expectedLength = -1;
        try {
            if (outputBuffer != null) {
                outputBuffer.close();
            }
        } catch (IOException ioe) {
            Logger.error(TAG, "resetNotificationHandling", ioe);
        }
    }

    /**
     * Leaves receiving mode and abandons both an outgoing split and an incoming frame; callback
     * and target UUID are kept.
     */
    public void reset() {
        this.receiving = false;
        resetSplit();
        resetNotifications();
    }

	/**
	 * Orbit characteristic notifications go to frame handling first; other data is forwarded only
	 * when its UUID matches characteristicUuid and a callback is set, and is dropped otherwise.
	 */
	@Override
	public void onResponse(byte[] value, 
    		BluetoothGattCharacteristic characteristic) {
		// whoops this was an orbit notification
		if (connection.isOrbitCharacteristic(characteristic)) {
			handleNotification(value, characteristic);

			// this was a vendor notification and we're listening to it
		} else if (callback != null
				&& this.characteristicUuid != null
				&& this.characteristicUuid.equals(characteristic.getUuid()
						.toString())) {
			callback.onResponse(value, characteristic);
		}
		// else: ignore, its not for us!

	}

	/**
	 * Timeouts reported by the manager are ignored here.
	 */
	@Override
	public void onTimeout() {
		// ignore
	}

	private void handleNotification(byte[] data,BluetoothGattCharacteristic characteristic){
		if (data == null) {
			Log.e(TAG, "Notification without data received");
			return;
		}
		/*LIBRA*/
        if(!receiving){
        	// When not receiving, the first byte selects the message: 1 or 2 are ignored, 3 is a
        	// fast-sampling record, and anything else, including an empty array, is only logged.
        	if(data.length == 0){
        		Log.e(TAG, "Data received unexpected! (data is recarded)");
        	} else if(data[0] == 1 || data[0] == 2){
        		// connect response received... ignored
        		return;
        	} else if(data[0] == 3){
        		// A fast-sampling record needs 11 bytes: the type, 4 time bytes and three 2-byte
        		// axes.
        		if (data.length < 11) {
        			Log.e(TAG, "Fast Sampling: packet too short (" + data.length + " bytes)");
        			return;
        		}
        		// Bytes 1-4 are a little-endian time, then x, y and z are signed 16-bit
        		// little-endian values; for example 0xFF 0xFF gives -1 and 0x10 0x27 gives 10000.
        		long time = (data[1] & 0xFF) | ((data[2] & 0xFF) << 8) | ((data[3] & 0xFF) << 16) | ((data[4] & 0xFF) << 24);
        		short x = (short)((data[5] & 0xFF) | ((data[6] & 0xFF) << 8));
        		short y = (short)((data[7] & 0xFF) | ((data[8] & 0xFF) << 8));
        		short z = (short)((data[9] & 0xFF) | ((data[10] & 0xFF) << 8));

        		Log.e(TAG, "Fast Sampling: " + time + " x = " +x+" y = "+y+" z = "+z);
                Log.e(TAG,	"PG: Fast Sampling: {" +x+ "," +y+ "," +z+ "}," + " // time: " +time);
        	}else {
                Log.e(TAG, "Data received unexpected! (data is recarded)");
            }
            return;
        }
		/*### END LIBRA */

        try {
            // A frame's first notification starts with a 2-byte length. The whole notification,
            // prefix included, is copied below, which is why 2 is added: a length of 30 means 32
            // bytes to collect.
            if (expectedLength < 0) {
                inputStream = new ByteArrayInputStream(data);
                packetReader = new EndianDataInputStream(inputStream, false);
                expectedLength = packetReader.readOrderedShort() & 0xFFFF;
                remainingBytes = 2 + expectedLength;
                outputBuffer = new ByteArrayOutputStream();
            }

            // Copies at most 20 bytes and never more than the frame still needs. In the example, a
            // first 20-byte notification leaves 12, and the next one contributes only 12 bytes
            // even if it carries 20.
            int numberOfBytesToWrite = Math.min(remainingBytes, Math.min(data.length, chunkBuffer.length));
            remainingBytes -= numberOfBytesToWrite;
            
            System.arraycopy(data, 0, chunkBuffer, 0, numberOfBytesToWrite);

            outputBuffer.write(chunkBuffer, 0, numberOfBytesToWrite);

        } catch (IOException e) {
            Logger.error(TAG, "handleOrbitNotifications", e);
        }

        // if we are still in process, but if we are not something is wrong anyway
        callback.onTimeout();

        // A complete frame is delivered once. receiving is cleared before the callback runs, so a
        // send made from inside onResponse starts a fresh exchange.
        if (remainingBytes <= 0)
        {
            receivedData = outputBuffer.toByteArray();

            Log.d(TAG, "data array length: "+receivedData.length);

            expectedLength = -1;
            receiving = false;
            this.callback.onResponse(receivedData,characteristic);

            try {
                outputBuffer.close();
            } catch (IOException e) {
                Logger.error(TAG, "handleOrbitNotifications", e);
            }
        }
	}

	public void connect() {
		connection.discoverBondedDevices();
	}

	public void disconnect() {
		connection.startScan();
	}

	public void pause() {
		connection.stopScan();		
	}

	public void connectTo(String address) {
		connection.connect(address);
	}

	void resume() {
		connection.requestCacheRefresh();
	}

	public ConnectionState getState() {
		return connection.getState();
	}

	public void refreshState() {
		connection.disconnect();
	}
	
	/**
	 * Only FirmwareConfig requests start an updater, a LibraFirmwareUpdater that is given this
	 * connection before start; other request types do nothing.
	 */
	public void updateFirmware(UpdateRequest config) {
		Log.e(TAG, "do Firmware Update");
		
		BaseUpdater updater = null;
		if (config instanceof FirmwareConfig) {
			updater = new LibraFirmwareUpdater(context, config);
		}
		
		if (updater != null) {
			updater.setConnection(this);
			updater.start();
		}
	}

}
