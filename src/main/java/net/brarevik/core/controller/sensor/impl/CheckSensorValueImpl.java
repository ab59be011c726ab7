/*
 * Checks one SensorValue at a time before it is stored. checkSensor runs four checks, on sensor
 * id, interval, begin date and value, and each check that fails returns false and also reports
 * through an IControllerErrorSensorValueFacade. The constructor fills the accepted interval list
 * and picks that error controller from typeImport, so both stay fixed for the life of an instance.
 */
package net.brarevik.core.controller.sensor.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brarevik.core.controller.sensor.IControllerErrorSensorValueFacade;
import net.brarevik.core.data.sensor.SensorValue;

public class CheckSensorValueImpl {

	private String typeImport;

	private List<String> period;

	private Map<String, String> sensors;

	private IControllerErrorSensorValueFacade errorController;

	public CheckSensorValueImpl(String typeImport) {
		this.typeImport = typeImport;

		initSensorPeriodList();

		initErrorsController();
	}

	private void initErrorsController() {
		// The null test comes first, so a null typeImport falls to the default controller instead
		// of throwing on equals.
		if (typeImport != null && (typeImport.equals("xls_file") || typeImport.equals("csv_file"))) {
			errorController = new ControllerErrorXlsSensorFacadeImpl();
		}
		else {
			errorController = new ControllerErrorSensorFacadeImpl();
		}
	}

	private void initSensorPeriodList() {
		if (period == null) {
			period = new ArrayList<String>();
		}
		else {
			period.clear();
		}

		// Matching in checkPeriod is exact and case-sensitive, so only these five strings as
		// written are accepted.
		period.add("jour");
		period.add("heure");
		period.add("mois");
		period.add("année");
		period.add("10 minutes");
	}

	// Contrôle si les capteurs sont corrects
	public boolean checkSensor(SensorValue sensorValue) {
		// All four checks run before any result is looked at, so every failing check records its
		// error rather than only the first.
		List<Boolean> listChecking = new ArrayList<Boolean>();

		listChecking.add(this.checkSensorId(sensorValue));
		listChecking.add(this.checkPeriod(sensorValue));
		listChecking.add(this.checkBeginDate(sensorValue));
		listChecking.add(this.checkSensorValue(sensorValue));

		for (Boolean bool : listChecking) {
			if (bool == false) {
				return false;
			}
		}

		return true;
	}

	public boolean checkSensorId(SensorValue sensorValue) {
		if (sensorValue.getSensorId() == null) {
			errorController.addNotSpecifiedSensorIdError(sensorValue);
			return false;
		}
		return true;
	}

	// Contrôle si la valeur du capteur existe
	public boolean checkSensorValue(SensorValue sensorValue) {
		if (sensorValue.getValue() == null) {
			errorController.addNotSpecifiedSensorValueError(sensorValue);
			return false;
		}
		return true;
	}

	// Contrôle si la date du capteur existe
	public boolean checkBeginDate(SensorValue sensorValue) {
		if (sensorValue.getBeginIntervalDate() == null) {
			errorController.addNotSpecifiedBeginDateError(sensorValue);
			return false;
		}
		return true;
	}

	// Contrôle si la période du capteur existe et est connue
	public boolean checkPeriod(SensorValue sensorValue) {
		boolean isPeriodOK = false;

		if (sensorValue.getInterval() == null) {
			errorController.addNotSpecifiedPeriodError(sensorValue);
			return false;
		}

		// A null interval has already returned with its own error, so only a non-null interval
		// that matches none of the five entries reaches addNonValidPeriodError.
		for (String aPeriod : period) {
			if (sensorValue.getInterval().equals(aPeriod)) {
				isPeriodOK = true;
			}
		}

		if (!isPeriodOK) {
			errorController.addNonValidPeriodError(sensorValue);
		}

		return isPeriodOK;
	}
}
