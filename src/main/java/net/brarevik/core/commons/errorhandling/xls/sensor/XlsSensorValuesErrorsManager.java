/*
 * Collects sensor-value import errors into the error list that the XlsErrorsManager base class
 * keeps per thread id. Each add method asks the shared XlsSensorValuesErrorFactory for a formatted
 * Error and appends it to getErrors(). The static accessor lazily creates one shared manager and
 * calls initError for the calling thread's id.
 */
package net.brarevik.core.commons.errorhandling.xls.sensor;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;

public class XlsSensorValuesErrorsManager extends XlsErrorsManager {
	
	private static XlsSensorValuesErrorsManager instanceSensor;
	
	/**
	 * Callers should fetch the manager through this method on each thread before adding errors,
	 * because that is where the thread's id is passed to initError.
	 */
	public static XlsSensorValuesErrorsManager getXlsSensorValuesErrorsManagerInstance(){
		if(instanceSensor==null){
			instanceSensor=new XlsSensorValuesErrorsManager();
		}
		// Runs on every call, not only the first. A thread that fetches an already created
		// instance still gets initError for its own id.
		initError(Thread.currentThread().getId());
		return instanceSensor;
	}
	
	public void addExistingSensorInFileError(String id, String sheetName,
			int rowNum) {
		// getErrors prepares the list of this thread id if the manager was not fetched on this
		// thread.
		getErrors().add(
				XlsSensorValuesErrorFactory
						.getXlsSensorValueErrorFactoryInstance()
						.createExistentSensorInFileError(id, sheetName, rowNum));
	}

	/**
	 * Despite the counting-point name, this records the factory's unknown-sensor-id message. The
	 * row number is passed as text and is concatenated unchanged.
	 */
	public void addNonExistentCountingPointIdError(String rowNumFromSensorValues) {
		getErrors().add(
				XlsSensorValuesErrorFactory
						.getXlsSensorValueErrorFactoryInstance()
						.createNonExistentSensorIdError(
								rowNumFromSensorValues));
	}

	/**
	 * Also maps to a sensor-id message: the one saying the « id » column is empty.
	 */
	public void addNotSpecifiedCountingPointIdError(String rowNumFromSensorValues) {
		getErrors().add(
				XlsSensorValuesErrorFactory
						.getXlsSensorValueErrorFactoryInstance()
						.createNotSpecifiedSensorIdError(
								rowNumFromSensorValues));
	}

	public void addSensorValueAlreadyInError(String rowNumFromSensorValues) {
		getErrors().add(
				XlsSensorValuesErrorFactory
						.getXlsSensorValueErrorFactoryInstance()
						.createSensorValueAlreadyInError(
								rowNumFromSensorValues));
	}

	public void addNotSpecifiedSensorValueError(String rowNumFromSensorValues) {
		getErrors().add(
				XlsSensorValuesErrorFactory
						.getXlsSensorValueErrorFactoryInstance()
						.createNotSpecifiedSensorValueError(
								rowNumFromSensorValues));
	}

	/**
	 * The message produced here refers to the « timestamp » column.
	 */
	public void addNotSpecifiedBeginDateError(String rowNumFromSensorValues) {
		getErrors().add(
				XlsSensorValuesErrorFactory
						.getXlsSensorValueErrorFactoryInstance()
						.createNotSpecifiedBeginDateError(
								rowNumFromSensorValues));
	}

	public void addNonValidPeriodError(String rowNumFromSensorValues) {
		getErrors().add(
				XlsSensorValuesErrorFactory
						.getXlsSensorValueErrorFactoryInstance()
						.createNonValidPeriodError(rowNumFromSensorValues));
	}

	public void addNotSpecifiedPeriodError(String rowNumFromSensorValues) {
		getErrors().add(
				XlsSensorValuesErrorFactory
						.getXlsSensorValueErrorFactoryInstance()
						.createNotSpecifiedPeriodError(
								rowNumFromSensorValues));
	}

	/**
	 * Differs from addNotSpecifiedBeginDateError: that one is for a missing or malformed
	 * timestamp, this one for a begin date judged incorrect.
	 */
	public void addWrongBeginDateError(String rowNumFromSensorValues) {
		getErrors().add(
				XlsSensorValuesErrorFactory
						.getXlsSensorValueErrorFactoryInstance()
						.createWrongBeginDateError(rowNumFromSensorValues));
	}

}
