/*
 * Builds a step counter for the requested type. AUTO prefers the hardware counter when MeUtils
 * reports one and otherwise uses the software pedometer.
 */
package app.core;

import android.content.Context;

public class StepCounterFactory {

	public static enum CounterType {
		AUTO,PEDOMETER,HARDWARE_COUNTER
	}

	public StepCounter createCounter(CounterType type,Context ctx){
		switch (type) {
		case AUTO:
			boolean hasStepCounterSensor=MeUtils.hasStepCounter(ctx);
			if(hasStepCounterSensor){
				return new HardwareStepCounter(ctx);
			}
			else{
				return new SoftwarePedometer(ctx);
			}
		case PEDOMETER:
			return new SoftwarePedometer(ctx);
		case HARDWARE_COUNTER:
			boolean hasStepCounterSensor2=MeUtils.hasStepCounter(ctx);
			if(hasStepCounterSensor2){
				return new HardwareStepCounter(ctx);
			}
			break;
		}
		// HARDWARE_COUNTER on a device without a step counter sensor ends here and yields null.
		return null;
	}
}
