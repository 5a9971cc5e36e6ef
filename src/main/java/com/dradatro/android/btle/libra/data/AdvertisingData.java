package com.dradatro.android.btle.libra.data;

import app.core.Payload;

public class AdvertisingData extends Payload {

    private static final long serialVersionUID = 3322716202052181386L;

    /**
     * Pairing button pressed [boolean]
     */
    boolean pairingButtonPressed = false;
    /**
     * Knowns measurements exists on the scale [boolean]
     */
    boolean knownMeasurementsExist = false;
    /**
     * Unknowns measurements exists on the scale [boolean]
     */
    boolean unknownMeasurementsExists = false;
    /**
     * Number of unknown measurements on the scale [int]
     */
    int numberOfUnknownMeasurements = 0;

    /**
     * All flags start false and the count starts at 0, so a new instance reports no pairing and no
     * measurements.
     */
    public AdvertisingData() {

    }

    /**
     * Indicates that the pairing button on the scale was pressed
     *
     * @return pairingButtonPressed indicator
     */
    public boolean getPairingButtonPressed() {
        // Only this flag has a getter; the other fields are package-private.
        return pairingButtonPressed;
    }


    public void setPairingButtonPressed(boolean pairingButtonPressed) {
        this.pairingButtonPressed = pairingButtonPressed;
    }

    public void setKnownMeasurementsExist(boolean knownMeasurementsExist) {
        this.knownMeasurementsExist = knownMeasurementsExist;
    }

    /**
     * The exists flag and the count are set separately, and nothing here keeps them in step.
     */
    public void setUnknownMeasurementsExists(boolean unknownMeasurementsExists) {
        this.unknownMeasurementsExists = unknownMeasurementsExists;
    }

    public void setNumberOfUnknownMeasurements(int numberOfUnknownMeasurements) {
        this.numberOfUnknownMeasurements = numberOfUnknownMeasurements;
    }
}
