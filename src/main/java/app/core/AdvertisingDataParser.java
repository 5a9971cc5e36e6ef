/*
 * Decodes the flag byte at index 7 of an advertising packet into an AdvertisingData; packets
 * shorter than 8 bytes give null.
 */
package app.core;

import com.dradatro.android.btle.libra.data.AdvertisingData;

/**
 * Parser for the advertising data package of the Libra.
 *
 */
public class AdvertisingDataParser {
    public AdvertisingData parseAdvertisingData(byte[] data) {
        AdvertisingData advData = new AdvertisingData();
        if (data.length < 8)
            return null;
        boolean isKnown = false, isUnknown = false;
        int numOfUnknown = 0;
        byte flags = data[7];
        isKnown = (flags & 0x1) != 0;
        isUnknown = (flags & 0x2) != 0;
        // Bits 3–5 hold the count (0–7); flags 0x1D give 0x18 >> 3 = 3, with bits 0 and 2 also
        // set.
        numOfUnknown = (flags & 0x38) >> 3;
        advData.setPairingButtonPressed((flags & 0x4) != 0);
        advData.setKnownMeasurementsExist(isKnown);
        advData.setUnknownMeasurementsExists(isUnknown);
        advData.setNumberOfUnknownMeasurements(numOfUnknown);
        return advData;
    }
}
