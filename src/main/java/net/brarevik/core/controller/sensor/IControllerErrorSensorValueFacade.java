/*
 * Callbacks that CheckSensorValueImpl calls once for each failed check, passing the rejected
 * SensorValue; each implementation decides whether and how to record the error.
 */
package net.brarevik.core.controller.sensor;

import net.brarevik.core.data.sensor.SensorValue;

public interface IControllerErrorSensorValueFacade {

	public void addNotSpecifiedSensorValueError(SensorValue sensorValue);

	public void addNotSpecifiedBeginDateError(SensorValue sensorValue);

	public void addNotSpecifiedPeriodError(SensorValue sensorValue);

	public void addNonValidPeriodError(SensorValue sensorValue);

	public void addNotSpecifiedSensorIdError(SensorValue sensorValue);
}
