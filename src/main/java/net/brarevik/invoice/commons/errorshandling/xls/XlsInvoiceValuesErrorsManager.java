package net.brarevik.invoice.commons.errorshandling.xls;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;

/**
 * The XlsInvoiceValuesErrorsManager is a class managing Error Objects.
 */
public class XlsInvoiceValuesErrorsManager extends XlsErrorsManager{
	/**
	 * Singleton shared across threads; errors live in the inherited map keyed by thread id, so
	 * each thread sees only its own list.
	 */
	private static XlsInvoiceValuesErrorsManager instanceinvoice;

	/**
	 * Every call, not just the first, runs initError for the calling thread.
	 */
	public static XlsInvoiceValuesErrorsManager getXlsInvoiceValuesErrorsManagerInstance() {
		if (instanceinvoice == null) {
			instanceinvoice = new XlsInvoiceValuesErrorsManager();
		}
		// Runs on each call, so the current thread's error list is prepared whenever the instance
		// is obtained; whether an existing list is kept or reset depends on initError.
		initError(Thread.currentThread().getId());
		return instanceinvoice;
	}
	/**
	 * Adds a new error into the error List.
	 * 
	 * @param id
	 *            : the row id specified as an error.
	 * @param sheetName
	 *            : the name of the sheet.
	 * @param rowNum
	 *            : the row number.
	 */
	public void addExistingIdInFileError(String id, String sheetName, int rowNum) {
		// Appends to the current thread's list only; getErrors prepares it for a thread that never
		// fetched the instance.
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createExistentIdInFileError(id, sheetName, rowNum));
	}

	/**
	 * Adds a new error into the error List in case of unspecified amount.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addNotSpecifiedAmountError(String rowNumFromInvoiceValues) {
		// Same per-thread rule applies to every add method below: the list is picked by the
		// calling thread id at the moment of the call.
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createNotSpecifiedAmountError(rowNumFromInvoiceValues));
	}
	
	/**
	 * Adds a new error into the error List in case of unspecified unit.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addNotSpecifiedUnitError(String rowNumFromInvoiceValues) {
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createNotSpecifiedUnitError(rowNumFromInvoiceValues));
	}
	
	/**
	 * Adds a new error into the error List in case of unspecified begin date.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addNotSpecifiedBeginDateError(String rowNumFromInvoiceValues) {
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createNotSpecifiedBeginDateError(rowNumFromInvoiceValues));
	}
	
	/**
	 * Adds a new error into the error List in case of unspecified end date.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addNotSpecifiedEndDateError(String rowNumFromInvoiceValues) {
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createNotSpecifiedEndDateError(rowNumFromInvoiceValues));
	}
	
	/**
	 * Adds a new error into the error List in case of unspecified consumption value.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addNotSpecifiedConsumptionValueError(String rowNumFromInvoiceValues) {
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createNotSpecifiedConsumptionValueError(rowNumFromInvoiceValues));
	}
	
	/**
	 * Adds a new error into the error List in case of unspecified id invoice.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addNotSpecifiedIdInvoiceError(String rowNumFromInvoiceValues) {
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createNotSpecifiedIdInvoiceError(rowNumFromInvoiceValues));
	}
	
	/**
	 * Adds a new error into the error List in case of unspecified delivery point.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addNotSpecifiedIdDeliveryPointError(String rowNumFromInvoiceValues) {
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createNotSpecifiedIdDeliveryPointError(rowNumFromInvoiceValues));
	}
	
	/**
	 * Adds a new error into the error List in case of date interval is not valid.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addDateIntervalNotPositiveError(String rowNumFromInvoiceValues) {
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createDateIntervalNotPositiveError(rowNumFromInvoiceValues));
	}
	
	/**
	 * Adds a new error into the error List in case of unknown unit.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addNonValidUnitError(String rowNumFromInvoiceValues) {
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createNonValidUnitError(rowNumFromInvoiceValues));
	}
	
	/**
	 * Adds a new error into the error List in case of unvalid begin date.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addBeginDateError(String rowNumFromInvoiceValues) {
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createBeginDateError(rowNumFromInvoiceValues));
	}
	
	/**
	 * Adds a new error into the error List in case of unvalid end date.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addEndDateError(String rowNumFromInvoiceValues) {
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createEndDateError(rowNumFromInvoiceValues));
	}
	
	/**
	 * Adds a new error into the error List in case of invalid date month.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addMonthDateError(String rowNumFromInvoiceValues) {
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createMonthDateError(rowNumFromInvoiceValues));
	}

	/**
	 * Adds a new error into the error List in case of invalid date year.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addYearDateError(String rowNumFromInvoiceValues) {
		// Appends the year mismatch error, which is separate from the month error, so a row with
		// both month and year wrong can get two entries if the caller checks both.
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createYearDateError(rowNumFromInvoiceValues));

	}
	
	/**
	 * Adds a new error into the error List in case of non existent delivery point id.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 */
	public void addNonExistentDeliveryPointIdError(String rowNumFromInvoiceValues) {
		// Used when the delivery point id is filled but unknown, as opposed to
		// addNotSpecifiedIdDeliveryPointError for an empty column.
		getErrors().add(XlsInvoiceValuesErrorFactory.getXlsInvoiceValueErrorFactoryInstance().createNonExistentDeliveryPointIdError(rowNumFromInvoiceValues));
	}

}
