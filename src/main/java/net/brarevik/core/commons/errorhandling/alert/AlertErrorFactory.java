/*
 * Builds alert validation errors: each create method returns a fresh Error whose message is one of
 * the fixed texts in AlertErrorsConstants, with one method per constant. getInstance hands out one
 * shared factory, which keeps no other state, so the create methods may be called in any order.
 */
package net.brarevik.core.commons.errorhandling.alert;

import net.brarevik.core.commons.errorhandling.alert.constants.AlertErrorsConstants;

public class AlertErrorFactory {
	
	/**
	 * Stays null until the first getInstance call creates it; later calls return that same object.
	 */
	private static AlertErrorFactory instance;
	
	public static AlertErrorFactory getInstance(){
		if(instance == null){
			instance = new AlertErrorFactory();
		}
		return instance;
	}
	
	/**
	 * A new object is made on every call rather than reused, and it is only returned, never
	 * thrown, so throwing is left to the caller.
	 */
	public Error createAlertErrorMissingDrift(){
		return new Error(AlertErrorsConstants.ERROR_MISSING_DRIFT);
	}
	
	public Error createAlertErrorMissingConsumption(){
		return new Error(AlertErrorsConstants.ERROR_MISSING_CONSUMPTION);
	}
	
	public Error createAlertErrorMissingDate(){
		return new Error(AlertErrorsConstants.ERROR_MISSING_DATE);
	}
	
	public Error createAlertErrorMissingId(){
		return new Error(AlertErrorsConstants.ERROR_MISSING_ID);
	}
	
	public Error createAlertErrorMissingCountingPointOfDrift(){
		return new Error(AlertErrorsConstants.ERROR_MISSING_COUNTING_POINT_OF_DRIFT);
	}
	
	public Error createAlertErrorMissingCountingPointNameOfDrift(){
		return new Error(AlertErrorsConstants.ERROR_MISSING_COUNTING_POINT_NAME_OF_DRIFT);
	}
	
	public Error createAlertErrorMissingDateOfLastConsumption(){
		return new Error(AlertErrorsConstants.ERROR_MISSING_DATE_OF_LAST_CONSUMPTION);
	}
	
	public Error createAlertErrorMissingIdForAlertUpdate(){
		return new Error(AlertErrorsConstants.ERROR_MISSING_ID_FOR_ALERT_UPDATE);
	}
	
	public Error createAlertErrorMissingDateForAlertUpdate(){
		return new Error(AlertErrorsConstants.ERROR_MISSING_DATE_FOR_ALERT_UPDATE);
	}
	
	public Error createAlertErrorMissingConsolidatedConsumptionId(){
		return new Error(AlertErrorsConstants.ERROR_MISSING_CONSOLIDATED_CONSUMPTION_ID);
	}
	
	public Error createAlertErrorMissingDriftId(){
		return new Error(AlertErrorsConstants.ERROR_MISSING_DRIFT_ID);
	}
	
	public Error createAlertErrorInvalidDriftIntervalValue(){
		return new Error(AlertErrorsConstants.ERROR_INVALID_DRIFT_INTERVAL_VALUE);
	}
}
