/*
 * Adds csv import errors with fixed French messages to the calling thread's list in
 * ErrorsManager's static map. getErrors from the parent singleton on the same thread sees them
 * too. This class keeps its own singleton, but both singletons write to that one map.
 */
package net.brarevik.core.commons.errorhandling.csv;

import net.brarevik.core.commons.errorhandling.ErrorsManager;

/**
 * Collects the errors common to the csv imports in the calling thread's error list.
 */
public class CsvErrorsManager extends ErrorsManager {

	private static CsvErrorsManager instanceCsv;

	public static synchronized CsvErrorsManager getCsvErrorsManagerInstance() {
		if (instanceCsv == null) {
			instanceCsv = new CsvErrorsManager();
		}
		initError(Thread.currentThread().getId());
		return instanceCsv;
	}

	public void addInvalidCSVFileError() {
		addError(new Error("Les fichiers à choisir sont des fichiers avec comme extension .csv (fichiers de type CSV)."));
	}

	public void addInvalidColumnInCsvFileError() {
		addError(new Error("Le nombre de colonnes du fichier csv est invalide."));
	}

	public void addInvalidCsvColumnNameError(String columnName) {
		addError(new Error("Nom de colonne invalide " + columnName));
	}
}
