/*
 * Records validation errors for invoice values imported from an xls file. Every method works the
 * same way: it finds the key of the given invoiceValue in the invoice values map of the extraction
 * result held by the InvoiceValuesManager singleton, using MapUtils.getKeyMapFromValue. It then
 * hands that key to the matching add method of the XlsInvoiceValuesErrorsManager singleton. Both
 * singletons are shared state, so the extraction result must already hold the invoiceValue before
 * any method here is called, and errors from successive calls build up in the same manager.
 */
package net.brarevik.invoice.controller.facades.impl;

import net.brarevik.core.commons.utils.MapUtils;
import net.brarevik.invoice.commons.errorshandling.xls.XlsInvoiceValuesErrorsManager;
import net.brarevik.invoice.controller.facades.ControllerErrorInvoiceValueFacade;
import net.brarevik.invoice.data.InvoiceValue;
import net.brarevik.invoice.data.InvoiceValuesManager;

/**
* Façade for the facade error controller. This class calls the class responsible for working on xls files to add errors
* to the instance map.
*/
public class ControllerErrorXlsInvoiceFacadeImpl implements ControllerErrorInvoiceValueFacade
{
	/**
	 * Called by ControllerInvoiceFacadeImpl.checkAmount when amountHT is null; the interface
	 * method keeps the name Amout while the manager method it reaches is
	 * addNotSpecifiedAmountError.
	 */
	@Override
	public void addNotSpecifiedAmoutError(InvoiceValue invoiceValue)
	{
		// Only the key found for invoiceValue in the extraction result's map reaches the error
		// manager, never the invoiceValue itself, so each error is tied to that entry's map key.
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addNotSpecifiedAmountError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}

	@Override
	public void addNotSpecifiedUnitError(InvoiceValue invoiceValue)
	{
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addNotSpecifiedUnitError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}

	@Override
	public void addNonValidUnitError(InvoiceValue invoiceValue)
	{
		// Reached when the unit is present but equals none of the accepted units (T, kWh, m³), as
		// opposed to the null case handled by addNotSpecifiedUnitError.
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addNonValidUnitError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}

	@Override
	public void addNotSpecifiedEndDateError(InvoiceValue invoiceValue)
	{
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addNotSpecifiedEndDateError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}

	@Override
	public void addNotSpecifiedBeginDateError(InvoiceValue invoiceValue)
	{
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addNotSpecifiedBeginDateError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}

	@Override
	public void addNotSpecifiedConsumptionError(InvoiceValue invoiceValue)
	{
		// Maps to addNotSpecifiedConsumptionValueError; the facade and manager names differ, so
		// follow this call when renaming either side.
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addNotSpecifiedConsumptionValueError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}

	@Override
	public void addNotSpecifiedInvoiceIdError(InvoiceValue invoiceValue)
	{
		// Maps to addNotSpecifiedIdInvoiceError and is used when the invoiceValueId field is null.
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addNotSpecifiedIdInvoiceError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}

	@Override
	public void addNotSpecifiedDeliveryPointIdError(InvoiceValue invoiceValue)
	{
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addNotSpecifiedIdDeliveryPointError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}

	@Override
	public void addIntervalDateNonPositiveError(InvoiceValue invoiceValue)
	{
		// Maps to addDateIntervalNotPositiveError; the caller reports this when the begin date is
		// after the end date, and then skips the year, month and day checks.
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addDateIntervalNotPositiveError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}

	@Override
	public void addMonthDateError(InvoiceValue invoiceValue)
	{
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addMonthDateError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}

	@Override
	public void addYearDateError(InvoiceValue invoiceValue)
	{
		// Raised when the begin and end dates fall in different calendar years.
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addYearDateError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}

	@Override
	public void addBeginDateError(InvoiceValue invoiceValue)
	{
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addBeginDateError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}

	@Override
	public void addEndDateError(InvoiceValue invoiceValue)
	{
		// Raised when the end date's day is not the last day of its month, for example the 29th in
		// April, where the last day is 30.
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addEndDateError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}

	@Override
	public void addNonExistentDeliveryPointIdError(InvoiceValue invoiceValue)
	{
		// Raised when a deliveryPoint id is present but is not a key in the caller's map of
		// deliveryPoints loaded from the database.
		XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addNonExistentDeliveryPointIdError(MapUtils.getKeyMapFromValue(invoiceValue, InvoiceValuesManager.getInstance().getInvoiceValuesExtractionResult().getinvoiceValues()));
	}
}
