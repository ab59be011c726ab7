/*
 * Alert target that can be created by name as a target handler and, as an alert handler, passes
 * alert lists to the alert DAO obtained from FacadeAlertDaoFactory.
 */
package net.brarevik.alert.target;

import java.util.Collection;
import java.util.List;

import net.brarevik.alert.dao.factory.FacadeAlertDaoFactory;
import net.brarevik.alert.data.Alert;
import net.brarevik.alert.handler.facades.AlertHandlerFacade;
import net.brarevik.core.data.sensor.SensorValue;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetAlert implements TargetHandlerFacade,
        AlertHandlerFacade {

    @Override
    public void setArgs(List<String> args) {
       
    }

    public List<Error> createAlertList(List<Alert> alertList) {
        // Fetches the DAO through two factory calls on every invocation and returns its error list
        // as is.
        return FacadeAlertDaoFactory.getIAlertFacadeDao().getAlertFacadeDao().createAlertList(alertList);
    }

    public List<Error> createSensorAlertList(Collection<SensorValue> sensorValues) {
        return null;
    }

  
}
