/*
 * Builds the French-language Error objects that describe problems found in sensor value rows of a
 * spreadsheet import. One lazily created instance is handed out by the static accessor. Each
 * create method only formats a message around the row number, plus the sheet name for duplicates.
 * Nothing is stored here: callers such as XlsSensorValuesErrorsManager keep the returned errors.
 */
package net.brarevik.core.commons.errorhandling.xls.sensor;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorFactory;

public class XlsSensorValuesErrorFactory extends XlsErrorFactory {

	private static XlsSensorValuesErrorFactory instanceSensor;

	/**
	 * Creates the shared instance on the first call; every later call returns that same object.
	 */
	public static XlsSensorValuesErrorFactory getXlsSensorValueErrorFactoryInstance() {
		if (instanceSensor == null) {
			instanceSensor = new XlsSensorValuesErrorFactory();
		}
		return instanceSensor;
	}

	/**
	 * Unlike the other messages, this one names the sheet and ends with a period. For example,
	 * sheet "Data" and row 12 give "... - Feuille : Data - Ligne : 12."
	 */
	public Error createExistentSensorInFileError(String id, String sheetName,
			int rowNum) {
		return new Error(
				"Une valeur est en double dans le fichier. - "+ "Feuille" +" : "
						+ sheetName + " - " + "Ligne" + " : " + rowNum + ".");
	}

	public Error createNonExistentSensorIdError(String rowNumFromSensorValues) {
		return new Error(
				"Le capteur renseigné est inconnu. - " + "Ligne" + " : "
						+ rowNumFromSensorValues);
	}

	public Error createNotSpecifiedSensorIdError(String rowNumFromSensorValues) {
		return new Error("La colonne « id» n’est pas renseignée. - "+ "Ligne" +" : "
				+ rowNumFromSensorValues);
	}

	public Error createSensorValueAlreadyInError(String rowNumFromSensorValues) {
		return new Error("La consommation à insérer existe déjà. - "+ "Ligne" +" : "
				+ rowNumFromSensorValues);
	}

	public Error createNotSpecifiedSensorValueError(String rowNumFromSensorValues) {
		return new Error("La colonne « val » n’est pas rengeignée correctement. - "+ "Ligne" +" : "
				+ rowNumFromSensorValues);
	}

	public Error createNotSpecifiedBeginDateError(String rowNumFromSensorValues) {
		return new Error("La colonne « timestamp » n’est pas rengeignée correctement. - "+ "Ligne" +" : "
				+ rowNumFromSensorValues);
	}

	/**
	 * Used when the period value is present but not recognised; the next method's message instead
	 * lists the accepted period labels.
	 */
	public Error createNonValidPeriodError(String rowNumFromSensorValues) {
		return new Error("La période renseignée est inconnue. - "+ "Ligne" +" : "
				+ rowNumFromSensorValues);
	}

	/**
	 * The accepted labels are part of the message text, so changing the supported periods
	 * elsewhere means editing this string too.
	 */
	public Error createNotSpecifiedPeriodError(String rowNumFromSensorValues) {
		return new Error("La colonne « period » ne respecte pas le formatage prédéfini (valeurs possibles : 10 minutes, heure, jour, mois, année). - "+ "Ligne" +" : "
				+ rowNumFromSensorValues);
	}

	public Error createWrongBeginDateError(String rowNumFromSensorValues) {
		return new Error("La valeur de capteur a une date de début incorrecte. - "+ "Ligne" +" : "
				+ rowNumFromSensorValues);
	}
}
