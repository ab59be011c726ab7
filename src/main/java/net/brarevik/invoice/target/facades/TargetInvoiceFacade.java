package net.brarevik.invoice.target.facades;

import java.util.List;

import net.brarevik.invoice.handler.facades.InvoiceHandlerFacade;

public interface TargetInvoiceFacade extends InvoiceHandlerFacade {

	/**
	 * Implementations in this package return themselves, so the target is also its own invoice
	 * handler.
	 */
	public InvoiceHandlerFacade getInvoiceHandlerFacade();

	/**
	 * 
	 * @param args tous les arguements d'une propriete.<br>Chaque target peut acceder a la propriete souhaiter.
	 */
	public void setArgs(List<String> args);
}
