package net.brarevik.invoice.commons.errorshandling.xls;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorFactory;
import net.brarevik.invoice.commons.constants.InvoiceImporterErrorsConstants;
import net.brarevik.invoice.commons.constants.InvoiceReaderErrorsConstants;

/**
 * The XlsInvoiceValuesErrorFactory is a Factory of Error objects.
 */
public class XlsInvoiceValuesErrorFactory extends XlsErrorFactory {

	/**
	 * Lazily created singleton; the unsynchronized check lets two threads race to create it, which
	 * is harmless because the factory holds no state of its own.
	 */
	private static XlsInvoiceValuesErrorFactory instanceinvoice;

	/**
	 * Returns the shared factory, creating it on first call.
	 */
	public static XlsInvoiceValuesErrorFactory getXlsInvoiceValueErrorFactoryInstance() {
		if (instanceinvoice == null) {
			instanceinvoice = new XlsInvoiceValuesErrorFactory();
		}
		return instanceinvoice;
	}

	
	/**
	 * Creates a new error in case of id aldready in file.
	 * 
	 * @param id
	 *            : the row id specified as an error.
	 * @param sheetName
	 *            : the name of the sheet.
	 * @param rowNum
	 *            : the number of the row.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createExistentIdInFileError(String id, String sheetName, int rowNum) {		
		// Builds "message - Identifiant : id - Feuille : sheet - Ligne : n.", e.g. id "F12", sheet
		// "Liste des factures", row 4 ends with "Ligne : 4."; a null id or sheet name is printed
		// as "null".
		return (new Error(InvoiceReaderErrorsConstants.ERROR_EXISTING_ID_IN_FILE + " - " + "Identifiant" + " : " + id + " - " + "Feuille" + " : " + sheetName + " - " + "Ligne" + " : " + rowNum
				+ "."));
	}
	
	/**
	 * Creates a new error in case of unspecified amount.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createNotSpecifiedAmountError(String rowNumFromInvoiceValues) {
		// Row number is passed as a string and appended as is, so the caller decides whether it is
		// zero- or one-based; a null gives "Ligne : null".
		return new Error(InvoiceImporterErrorsConstants.ERROR_AMOUNT_NOT_SPECIFIED + rowNumFromInvoiceValues);
	}
	
	/**
	 * Creates a new error in case of unspecified unit.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createNotSpecifiedUnitError(String rowNumFromInvoiceValues) {
		return new Error(InvoiceImporterErrorsConstants.ERROR_UNIT_NOT_SPECIFIED + rowNumFromInvoiceValues);
	}
	
	/**
	 * Creates a new error in case of unspecified begin date .
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createNotSpecifiedBeginDateError(String rowNumFromInvoiceValues) {
		return new Error(InvoiceImporterErrorsConstants.ERROR_BEGIN_DATE_NOT_SPECIFIED + rowNumFromInvoiceValues);
	}
	
	/**
	 * Creates a new error in case of unspecified end date.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createNotSpecifiedEndDateError(String rowNumFromInvoiceValues) {
		return new Error(InvoiceImporterErrorsConstants.ERROR_END_DATE_NOT_SPECIFIED + rowNumFromInvoiceValues);
	}
	
	/**
	 * Creates a new error in case of unspecified consumption value.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createNotSpecifiedConsumptionValueError(String rowNumFromInvoiceValues) {
		return new Error(InvoiceImporterErrorsConstants.ERROR_CONSUMPTION_VALUE_NOT_SPECIFIED + rowNumFromInvoiceValues);
	}
	
	/**
	 * Creates a new error in case of unspecified id invoice.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createNotSpecifiedIdInvoiceError(String rowNumFromInvoiceValues) {
		return new Error(InvoiceImporterErrorsConstants.ERROR_ID_INVOICE_NOT_SPECIFIED + rowNumFromInvoiceValues);
	}
	
	/**
	 * Creates a new error in case of unspecified id delivery point.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createNotSpecifiedIdDeliveryPointError(String rowNumFromInvoiceValues) {
		return new Error(InvoiceImporterErrorsConstants.ERROR_ID_DELIVERY_POINT_NOT_SPECIFIED + rowNumFromInvoiceValues);
	}
	

	/**
	 * Creates a new error in case of date interval is not valid.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createDateIntervalNotPositiveError(String rowNumFromInvoiceValues) {
		// Error text speaks of « date_debut » and « date_fin » while the other messages use
		// begin_date and end_date.
		return new Error(InvoiceImporterErrorsConstants.ERROR_DATE_INTERVAL_NOT_POSITIVE + rowNumFromInvoiceValues);
	}
	
	/**
	 * Creates a new error in case of unvalid unit.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createNonValidUnitError(String rowNumFromInvoiceValues) {
		// Message lists m³, kWh and T as the accepted units; if the accepted units change
		// elsewhere, this text must change with them.
		return new Error(InvoiceImporterErrorsConstants.ERROR_UNVALID_UNIT + rowNumFromInvoiceValues);
	}
	
	/**
	 * Creates a new error in case of unvalid begin date.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createBeginDateError(String rowNumFromInvoiceValues) {
		return new Error(InvoiceImporterErrorsConstants.ERROR_UNVALID_BEGIN_DATE + rowNumFromInvoiceValues);
	}
	
	/**
	 * Creates a new error in case of unvalid end date.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createEndDateError(String rowNumFromInvoiceValues) {
		return new Error(InvoiceImporterErrorsConstants.ERROR_UNVALID_END_DATE + rowNumFromInvoiceValues);
	}
	
	/**
	 * Creates a new error in case of invalid month of dates.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createMonthDateError(String rowNumFromInvoiceValues) {
		return new Error(InvoiceImporterErrorsConstants.ERROR_UNVALID_MONTH_DATE + rowNumFromInvoiceValues);
	}
	
	/**
	 * Creates a new error in case of invalid year of dates.
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createYearDateError(String rowNumFromInvoiceValues) {
		return new Error(InvoiceImporterErrorsConstants.ERROR_UNVALID_YEAR_DATE + rowNumFromInvoiceValues);
	}
	
	/**
	 * Creates a new error in case of non existent delivery point id .
	 * 
	 * @param rowNumFromInvoiceValues
	 *            : the rowNum specified as an error.
	 * 
	 * @return error a new instance of error.
	 */
	public Error createNonExistentDeliveryPointIdError(String rowNumFromInvoiceValues) {
		return new Error(InvoiceImporterErrorsConstants.ERROR_ID_DELIVERY_POINT_NON_EXISTENT + rowNumFromInvoiceValues);
	}
}
