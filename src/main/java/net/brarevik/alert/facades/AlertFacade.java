/*
 * Declares two overloads that turn raw consumption values or a collection of sensor values into a
 * list of Error objects.
 */
package net.brarevik.alert.facades;

import java.util.Collection;
import java.util.List;

import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.sensor.SensorValue;

public interface AlertFacade {
	
	public List<Error> generateAlertList(List<ConsumptionValue> rawConsumptionValues);
	
	public List<Error> generateAlertList(Collection<SensorValue> sensorValueList);
}
