package net.brarevik.core.commons.errorhandling.csv.consumption;

import net.brarevik.core.commons.errorhandling.csv.CsvErrorsManager;

/**
 * Collects the errors of the csv imports of consumption values in the calling thread's error list.
 */
public class CsvConsumptionErrorManager extends CsvErrorsManager {

	/**
	 * Like the other managers this singleton writes into the shared per-thread lists, so errors
	 * added here show up through any manager's getErrors on the same thread.
	 */
	private static CsvConsumptionErrorManager instanceCsvConsumption;

	public static synchronized CsvConsumptionErrorManager getCsvConsumptionValuesErrorsManagerInstance() {
		if (instanceCsvConsumption == null) {
			instanceCsvConsumption = new CsvConsumptionErrorManager();
		}
		initError(Thread.currentThread().getId());
		return instanceCsvConsumption;
	}

	public void addExistingConsumptionInFileError(String consumptionValueId, int rowNum) {
		addError(new Error("Une consommation est en double dans le fichier. - Ligne : " + rowNum + "."));
	}
}
