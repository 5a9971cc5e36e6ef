package app.core;

import android.content.Context;

import java.util.ArrayList;

public class SensorRegistry {

	private static final short[] sensorIds = new short[] { 1, 2, 3 };

	/**
	 * Returns a {@link SensorInfo} object for the supplied sensor id regardless
	 * of whether the sensor is available or not, or null for an unknown id.
	 */
	public static SensorInfo getSensorInfo(short id) {
		SensorInfo info;
		switch (id) {
		case 1:
			info = new SensorInfo((short) 1, (short) 5, "phoneSensor");
			break;
		case 2:
			info = new SensorInfo((short) 2, (short) 100, "wearableSensor");
			break;
		case 3:
			info = new SensorInfo((short) 3, (short) 5, "googleFitSensor");
			break;
		default:
			info = null;
		}
		return info;
	}

	/**
	 * Returns a list of {@link SensorInfo} objects for the available sensors
	 */
	public static ArrayList<SensorInfo> getAvailableSensors(Context context) {
		// The list order is wearable, then phone, then Google Fit. It is empty when no source is
		// available.
		ArrayList<SensorInfo> availableSensors = new ArrayList<>();

		// Add WEARABLE sensor if there is a wearable device
		DeviceManager deviceManager = DeviceManager.getInstance(context);
		if (deviceManager.hasDeviceOfCategory(DeviceConstants.DeviceCategory.WEARABLE)) {
			availableSensors.add(getSensorInfo((short) 2));
		}

		PreferenceStore serviceHolder = ServiceHolder.getService();
		if (serviceHolder.usePhoneAsStepSource.get()) {
			availableSensors.add(getSensorInfo((short) 1));
		}
		if (serviceHolder.useGoogleFitAsStepSource.get()) {
			availableSensors.add(getSensorInfo((short) 3));
		}

		return availableSensors;
	}

	/**
	 * This rebuilds the whole list on each call, so the device and settings checks run every time.
	 */
	public static boolean isSensorAvailable(short sensor, Context context) {
		ArrayList<SensorInfo> availableSensors = getAvailableSensors(context);

		for (SensorInfo sensorInfo : availableSensors) {
			if (sensorInfo.getId() == sensor) {
				return true;
			}
		}

		return false;
	}

    /**
     * Returns the interval length for the supplied <code>sensorId</code>.
     * If there is no such sensor, the method returns -1;
     */
    public static short getSensorInterval(short sensorId) {
        // These values must stay equal to the intervals passed in getSensorInfo.
        switch (sensorId) {
            case 1:
                return 5;
            case 2:
                return 100;
            case 3:
                return 5;
            default:
                return -1;
        }
    }
}
