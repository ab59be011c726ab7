/*
 * Every callback body is empty, so with this controller CheckSensorValueImpl still returns false
 * for a failed check, but nothing reaches ErrorsManager and the failure does not stop the sensor
 * handler's writes.
 */
package net.brarevik.core.controller.sensor.impl;

import net.brarevik.core.controller.sensor.IControllerErrorSensorValueFacade;
import net.brarevik.core.data.sensor.SensorValue;

public class ControllerErrorXlsSensorFacadeImpl implements IControllerErrorSensorValueFacade {

	public void addNotSpecifiedSensorValueError(SensorValue sensorValue) {

	}

	public void addNotSpecifiedBeginDateError(SensorValue sensorValue) {

	}

	public void addNotSpecifiedPeriodError(SensorValue sensorValue) {

	}

	public void addNonValidPeriodError(SensorValue sensorValue) {

	}

	public void addNotSpecifiedSensorIdError(SensorValue sensorValue) {

	}
}
