package net.brarevik.invoice.controller.facades;

import net.brarevik.invoice.data.InvoiceValue;

/**
* Facade for the error controller to add the errors found on the invoiceValue's fields (or on the invoice 
* deliveryPoint field). Each error is added as a pair key/invoiceValueId.
*/
public interface ControllerErrorInvoiceValueFacade
{	
	/**
	* Add the specified "not found error for amount field" to the instance map that contains links between 
	* invoiceValues which contains error connected to their error
	* message.
	*/
	public void addNotSpecifiedAmoutError(InvoiceValue invoiceValue);
	
	/**
	* Add the specified "not found error for unit field" to the instance map that contains links between 
	* invoiceValues which contains error connected to their error
	* message.
	*/
	public void addNotSpecifiedUnitError(InvoiceValue invoiceValue);
	
	/**
	* Add the specified "not valid error for unit field" to the instance map that contains links between 
	* invoiceValues which contains error connected to their error
	* message.
	*/
	public void addNonValidUnitError(InvoiceValue invoiceValue);
	
	/**
	* Add the specified "not found error for the end date field" to the instance map that contains links between 
	* invoiceValues which contains error connected to their error
	* message.
	*/
	public void addNotSpecifiedEndDateError(InvoiceValue invoiceValue);
	
	/**
	* Add the specified "not found error for the begin date field" to the instance map that contains links between 
	* invoiceValues which contains error connected to their error
	* message.
	*/
	public void addNotSpecifiedBeginDateError(InvoiceValue invoiceValue);
	
	/**
	* Add the specified "not found error for the consumption field" to the instance map that contains links between 
	* invoiceValues which contains error connected to their error message.
	*/
	public void addNotSpecifiedConsumptionError(InvoiceValue invoiceValue);
	
	/**
	* Add the specified "not found error for the invoice id field" to the instance map that contains links between 
	* invoiceValues which contains error connected to their error message.
	*/
	public void addNotSpecifiedInvoiceIdError(InvoiceValue invoiceValue);
	
	/**
	* Add the specified "not found error for the deliveryPoint id field" to the instance map that contains links between 
	* invoiceValues which contains error connected to their error message.
	*/
	public void addNotSpecifiedDeliveryPointIdError(InvoiceValue invoiceValue);

	/**
	* Add the specified "non positive date interval error" to the instance map that contains links between 
	* invoiceValues which contains error connected to their error
	* message.
	*/
	public void addIntervalDateNonPositiveError(InvoiceValue invoiceValue);
	
	/**
	* Add the specified "non valid month error " to the instance map that contains links between 
	* invoiceValues which contains error connected to their error
	* message.
	*/
	public void addMonthDateError(InvoiceValue invoiceValue);
	
	/**
	* Add the specified "non valid year error" to the instance map that contains links between 
	* invoiceValues which contains error connected to their error
	* message.
	*/
	public void addYearDateError(InvoiceValue invoiceValue);
	
	/**
	* Add the specified "non valid begin date error" to the instance map that contains links between 
	* invoiceValues which contains error connected to their error
	* message.
	*/
	public void addBeginDateError(InvoiceValue invoiceValue);
	
	/**
	* Add the specified "non valid end date error" to the instance map that contains links between 
	* invoiceValues which contains error connected to their error
	* message.
	*/
	public void addEndDateError(InvoiceValue invoiceValue);
	
	/**
	* Add the specified "non valid deliveryPoint id" to the instance map that contains links between 
	* invoiceValues which contains error connected to their error
	* message.
	*/
	public void addNonExistentDeliveryPointIdError(InvoiceValue invoiceValue);
}
