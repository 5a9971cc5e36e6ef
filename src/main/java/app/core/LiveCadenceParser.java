/*
 * Turns a raw cadence notification into a LiveBikeDataRaw and names itself liveCadenceCallback,
 * which CharacteristicBroadcaster uses as the broadcast action.
 */
package app.core;

import android.util.Log;

import com.dradatro.android.btle.cadence.data.LiveBikeDataRaw;

/**
 * 
 * 
 * Live Cadence Reader. Decodes a known Message to the appropriate object. 
 * 
 */
public class LiveCadenceParser extends DataRequest<LiveBikeDataRaw> {

	@Override
	public LiveBikeDataRaw decode(byte[] value) {
		return parseLiveCadence(value);
	}

	public LiveCadenceParser() {
		init();
	}
	
	private void init(){
		this.setName("liveCadenceCallback");
	}
	
	@Override
	public byte getType() {
		return 18;
	}
	
	public LiveBikeDataRaw parseLiveCadence(byte[] value) {

		LiveBikeDataRaw liveCadenceData = new LiveBikeDataRaw();
		// Fields are unsigned little-endian: bytes 1-4 are wheel revolutions, 5-6 wheel event
		// time, 7-8 crank revolutions and 9-10 crank event time; byte 0 is not read. Example: byte
		// 7 = 0x10 and byte 8 = 0x02 give 16 + 2*256 = 528. An array shorter than 11 bytes throws
		// inside the try and is logged, and the partly filled object is still returned.
		try {
			// values are unsigned little-endian
			liveCadenceData.setCrankRevolutionCount(((value[7] & 0xFF) + (value[8] & 0xFF) * 256));
			liveCadenceData.setLastCrankEventTime((value[9] & 0xFF) + (value[10] & 0xFF) * 256);
			
			liveCadenceData.setWheelRevolutionCount(((value[4] & 0xFF) * 256 * 256 * 256 + (value[3] & 0xFF) * 256 * 256 + (value[2] & 0xFF) * 256 + (value[1] & 0xFF)));
			liveCadenceData.setLastWheelEventTime((value[5] & 0xFF) + (value[6] & 0xFF) * 256);
		} catch (Exception e) {
			Log.e("LiveCadenceMsg", "onCharacteristicChanged", e);
		}

		return liveCadenceData;
	}

}
