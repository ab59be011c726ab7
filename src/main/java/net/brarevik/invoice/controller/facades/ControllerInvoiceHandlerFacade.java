package net.brarevik.invoice.controller.facades;

import net.brarevik.invoice.handler.facades.InvoiceHandlerFacade;
import net.brarevik.invoice.target.facades.TargetInvoiceFacade;

/**
* Controller and handler of the invoice value values. This facade controls if the values are formatted correctly 
* and inserts those values into the database.
*/
public interface ControllerInvoiceHandlerFacade extends InvoiceHandlerFacade
{
	/**
	* Add a target the checked values are written to.
	*/
	public void addTarget(TargetInvoiceFacade target);
}
