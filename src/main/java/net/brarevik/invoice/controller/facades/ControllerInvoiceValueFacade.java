package net.brarevik.invoice.controller.facades;

import net.brarevik.invoice.data.InvoiceValue;

/**
* Facade for the invoice controller and formatter. This controller checks each field of the invoiceValue to see if 
* they are correct.
*/
public interface ControllerInvoiceValueFacade
{	
	/**
	* Check if the invoiceValue fields have the correct format for the specified "not formatted error" to be added
	* to the map.
	*/
	public boolean checkInvoice(InvoiceValue invoiceValue);
	
	/**
	* Check if the amount field of the invoiceValue has the correct format for the specified "not formatted error" to be added
	* to the map.
	*/

	public boolean checkAmount(InvoiceValue invoiceValue);
	
	/**
	* Check if the unit field of the invoiceValue has the correct format for the specified "not formatted error" to be added
	* to the map.
	*/
	public boolean checkUnit(InvoiceValue invoiceValue);
	
	/**
	* Check if the end date of the invoiceValue has the correct format for the specified "not formatted error" to be added
	* to the map.
	*/
	public boolean checkEndDate(InvoiceValue invoiceValue);
	
	/**
	* Check if the begin date of the invoiceValue has the correct format for the specified "not formatted error" to be added
	* to the map.
	*/
	public boolean checkBeginDate(InvoiceValue invoiceValue);
	
	/**
	* Check if the consumption value of the invoiceValue has the correct format for the specified "not formatted error" to be added
	* to the map.
	*/
	public boolean checkConsumptionValue(InvoiceValue invoiceValue);

	/**
	* Check if the invoiceValueId field of the invoiceValue has the correct format for the specified "not formatted error" to be added
	* to the map.
	*/
	public boolean checkInvoiceValueId(InvoiceValue invoiceValue);
	
	/**
	* Check if the date interval of the invoiceValue has the correct format for the specified "not formatted error" to be added
	* to the map.
	*/
	public boolean checkDateInterval(InvoiceValue invoiceValue);
	
	/**
	* Check if the deliveryPoint id specified in the InvoiceValue fits with any deliveryPoint in the database. If not,
	* the specified "non existent deliveryPoint id error" is added to the map.
	*/
	public boolean checkDeliveryPointId(InvoiceValue invoiceValue);
	
	/**
	* Check if the deliveryPoint id specified fits with any deliveryPoint in the database.
	*/
	public boolean checkDeliveryPointDataId(String deliveryPointId);
	
}
