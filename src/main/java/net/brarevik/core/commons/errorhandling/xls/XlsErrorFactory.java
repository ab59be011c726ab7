/*
 * Builds the Error objects for problems common to spreadsheet imports, each message being a
 * constant from XlsErrorsConstants followed by the values passed in. One lazily created instance
 * is shared, and its methods only build and return errors without recording them anywhere, so a
 * caller such as XlsErrorsManager must add the result to a list itself.
 */
package net.brarevik.core.commons.errorhandling.xls;

import net.brarevik.core.commons.errorhandling.xls.constants.XlsErrorsConstants;

/**
 * Produit et renvoit l'erreur souhaitée (erreurs communes aux fichiers xls).
 */
public class XlsErrorFactory implements XlsErrorsConstants {

	private static XlsErrorFactory instance;

	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static XlsErrorFactory getInstance() {
		if (instance == null) {
			instance = new XlsErrorFactory();
		}
		return instance;
	}

	public Error createRequiredColumnNotInFileError(String columnName) {
		return new Error(ERROR_REQUIRED_COLUMN_NOT_IN + columnName);
	}

	public Error createUnknownSheetError(String sheetName) {
		return new Error(ERROR_UNKNOWN_SHEET + sheetName);
	}

	public Error createUnknownSheetError(String sheetName, String expectedSheetName) {
		return new Error(ERROR_UNKNOWN_SHEET + sheetName + " - " + expectedSheetName);
	}

	public Error createUnknownRequiredSheetError(String sheetName) {
		return new Error(ERROR_UNKNOWN_REQUIRED_SHEET + sheetName);
	}

	public Error createInvalidXlsFileError() {
		return new Error(ERROR_INVALID_FILE);
	}

	public Error createInvalidColumnNameError(String columnName, String sheetName) {
		return new Error(ERROR_INVALID_COL_NAME + columnName + " - " + KEY_SHEET + " : " + sheetName);
	}

	public Error createCommonError() {
		return new Error(ERROR_COMMON);
	}

	/**
	 * The message text here is a literal rather than one of the constants.
	 */
	public Error createUnableToCreateTmpFileError(String fileName) {
		return new Error("Impossible de créer le fichier temporaire pour " + fileName);
	}

	/**
	 * Builds a new Error from the message of the given one plus its location; e.g. message M,
	 * sheet "Data", column 3, row 7 gives "M - KEY_SHEET : Data - KEY_COL : 3 - KEY_ROW : 7", with
	 * the keys' texts in place of their names.
	 */
	public Error createErrorWithLocation(Error error, String sheetName, int column, int row) {
		return new Error(error.getMessage() + " - " + KEY_SHEET + " : " + sheetName + " - " + KEY_COL + " : " + column
				+ " - " + KEY_ROW + " : " + row);
	}

	public Error createErrorNotNumeric() {
		return new Error(ERROR_CELL_NOT_NUMERIC);
	}

	public Error createErrorNotIdCell() {
		return new Error(ERROR_CELL_NOT_VALID);
	}

	public Error createErrorNotString() {
		return new Error(ERROR_CELL_NOT_STRING);
	}

	public Error createErrorTooLongCell(int maxSize) {
		return new Error(ERROR_STRING_TOO_LONG + maxSize);
	}

	public Error createErrorNotBoolean() {
		return new Error(ERROR_CELL_NOT_BOOLEAN);
	}
}
