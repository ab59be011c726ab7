/*
 * Declares two operations that turn alerts, or raw sensor values, into lists of Error results.
 */
package net.brarevik.alert.handler.facades;

import java.util.Collection;
import java.util.List;

import net.brarevik.alert.data.Alert;
import net.brarevik.core.data.sensor.SensorValue;

public interface AlertHandlerFacade {

    public List<Error> createAlertList(List<Alert> alerts);

    /**
     * Accepts any Collection of sensor values, not only a List.
     */
    public List<Error> createSensorAlertList(Collection<SensorValue> sensorValues);

}
