/*
 * Records spreadsheet import errors: each method asks the shared XlsErrorFactory for an Error and
 * passes it to the inherited addError. The message texts live in the factory, and this class only
 * chooses which error to add.
 */
package net.brarevik.core.commons.errorhandling.xls;

import net.brarevik.core.commons.errorhandling.ErrorsManager;

/**
 * Collects the errors common to the xls imports in the calling thread's error list.
 */
public class XlsErrorsManager extends ErrorsManager {

	private static XlsErrorsManager instanceXls;

	/**
	 * Synchronized, so the instance is created at most once even when several threads call it
	 * first; initError runs with the calling thread's id on every call, not only when the instance
	 * is created.
	 */
	public static synchronized XlsErrorsManager getXlsErrorsManagerInstance() {
		if (instanceXls == null) {
			instanceXls = new XlsErrorsManager();
		}
		initError(Thread.currentThread().getId());
		return instanceXls;
	}

	public void createRequiredColumnNotInFileError(String columnName) {
		addError(XlsErrorFactory.getInstance().createRequiredColumnNotInFileError(columnName));
	}

	/**
	 * Delegates to the one-argument addUnknownSheetError, so both names record the same error.
	 */
	public void createUnknownSheetError(String sheetName) {
		addUnknownSheetError(sheetName);
	}

	public void addUnknownSheetError(String sheetName) {
		addError(XlsErrorFactory.getInstance().createUnknownSheetError(sheetName));
	}

	public void addUnknownSheetError(String sheetName, String expectedSheetName) {
		addError(XlsErrorFactory.getInstance().createUnknownSheetError(sheetName, expectedSheetName));
	}

	public void addUnknownRequiredSheetError(String sheetName) {
		addError(XlsErrorFactory.getInstance().createUnknownRequiredSheetError(sheetName));
	}

	public void addInvalidXlsFileError() {
		addError(XlsErrorFactory.getInstance().createInvalidXlsFileError());
	}

	public void addInvalidColumnNameError(String columnName, String sheetName) {
		addError(XlsErrorFactory.getInstance().createInvalidColumnNameError(columnName, sheetName));
	}

	public void addCommonError() {
		addError(XlsErrorFactory.getInstance().createCommonError());
	}

	public void addUnableToCreateTmpFileError(String fileName) {
		addError(XlsErrorFactory.getInstance().createUnableToCreateTmpFileError(fileName));
	}

	/**
	 * The error passed in is not added itself; only the new one, carrying its message and the
	 * location, is recorded.
	 */
	public void addErrorWithLocation(Error error, String sheetName, int column, int row) {
		addError(XlsErrorFactory.getInstance().createErrorWithLocation(error, sheetName, column, row));
	}
}
