/*
 * Receives characteristic data through DataListener.onData and filters it by the UUID of the
 * characteristic given at construction. Matching data is decoded with a new LiveCadenceParser and
 * sent as a local broadcast whose action is the parser's name.
 */
package app.core;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dradatro.android.btle.cadence.data.LiveBikeDataRaw;

/**
 * 
 * Simple callback that broadcasts live cadence data
 * as long as the characteristic contributed matches
 * 
 *
 */
public class CharacteristicBroadcaster implements DataListener{
	
	private final Context context;
    private BluetoothGattCharacteristic characteristic;
	
	public CharacteristicBroadcaster(Context context, BluetoothGattCharacteristic characteristic) {
		this.characteristic = characteristic;
		this.context = context;
	}

	@Override
	public void onData(byte[] value,
			BluetoothGattCharacteristic characteristic) {
		// Only UUIDs are compared, so a different characteristic object with the same UUID still
		// passes.
		if(characteristic.getUuid().equals(this.characteristic.getUuid())) {
			this.parseAndBroadcast(value);
		}
	}

    private <T extends Payload> void parseAndBroadcast(byte[] value) {
        if (value == null)
        	return;

        // Payloads of 0 or 1 byte are dropped without a broadcast.
        if (value.length < 2)
        	return;
    
        final DataRequest<LiveBikeDataRaw> message = new LiveCadenceParser();
        Payload object = message.decode(value);
        Intent broadcastIntent = new Intent(message.getName());
        
        if(object != null){
        	// Receivers read the decoded object under the extra key getObject and the parser's
        	// creation time under token.
        	broadcastIntent.putExtra("getObject", object);
        	broadcastIntent.putExtra("token", message.getCreatedNanos());
        	broadcast(broadcastIntent);        	
        }
    }

    private final void broadcast(Intent intent) {        
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

}
