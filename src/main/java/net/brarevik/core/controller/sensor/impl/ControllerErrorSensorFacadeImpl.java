/*
 * Default error controller: each callback adds an Error with a fixed French message to the shared
 * ErrorsManager singleton, where ControllerSensorHandlerFacadeImpl counts errors to decide whether
 * to write. The SensorValue argument is not read, so a message does not say which value failed.
 */
package net.brarevik.core.controller.sensor.impl;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.controller.sensor.IControllerErrorSensorValueFacade;
import net.brarevik.core.data.sensor.SensorValue;

public class ControllerErrorSensorFacadeImpl implements IControllerErrorSensorValueFacade {

	public void addNotSpecifiedSensorValueError(SensorValue sensorValue) {
		// A new Error is added on every call, so N failing values add N identical messages.
		ErrorsManager.getInstance().addError(new Error("La valeur du capteur n’est pas rengeignée correctement."));
	}

	public void addNotSpecifiedBeginDateError(SensorValue sensorValue) {
		ErrorsManager.getInstance().addError(new Error("La valeur du capteur a une date de début incorrecte."));
	}

	public void addNotSpecifiedPeriodError(SensorValue sensorValue) {
		ErrorsManager.getInstance().addError(new Error("La période n’est pas renseignée."));
	}

	public void addNonValidPeriodError(SensorValue sensorValue) {
		ErrorsManager.getInstance().addError(new Error("La période renseignée est inconnue."));
	}

	public void addNotSpecifiedSensorIdError(SensorValue sensorValue) {
		ErrorsManager.getInstance().addError(new Error("L'identifiant du capteur n’est pas renseigné."));
	}
}
