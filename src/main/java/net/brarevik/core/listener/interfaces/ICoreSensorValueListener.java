/*
 * Callback interface that receives created sensor values as a Collection, not a List, and returns
 * a list of Errors.
 */
package net.brarevik.core.listener.interfaces;

import java.util.Collection;
import java.util.List;

import net.brarevik.core.data.sensor.SensorValue;

public interface ICoreSensorValueListener
{
	List<Error> onCreateSensorValues(Collection<SensorValue> values);
}
