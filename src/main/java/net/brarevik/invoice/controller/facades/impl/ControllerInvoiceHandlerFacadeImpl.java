/*
 * Validates a batch of invoice values and forwards them to every registered target only when no
 * errors are recorded. createInvoiceValues builds a ControllerInvoiceFacadeImpl for the current
 * typeImport and checks each value. It then consults the shared ErrorsManager singleton, adds the
 * targets' errors to that same manager and returns the manager's whole list.
 * createConsumptionValues skips validation and forwards directly. Targets must be added with
 * addTarget before either call.
 */
package net.brarevik.invoice.controller.facades.impl;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.invoice.controller.facades.ControllerInvoiceHandlerFacade;
import net.brarevik.invoice.controller.facades.ControllerInvoiceValueFacade;
import net.brarevik.invoice.data.InvoiceValue;
import net.brarevik.invoice.target.facades.TargetInvoiceFacade;

/**
 * Implementation of the ControllerInvoiceHandlerFacade.
 */
public class ControllerInvoiceHandlerFacadeImpl implements ControllerInvoiceHandlerFacade
{
	
	private String typeImport; //Type of the import
	private final List<TargetInvoiceFacade> listTarget; //List of the targets to write values
	
	public ControllerInvoiceHandlerFacadeImpl(String typeImport)
	{
		this.typeImport = typeImport;
		listTarget = new ArrayList<TargetInvoiceFacade>();
	}
	
	/**
	 * Leaves typeImport null; setTypeImport must be called before createInvoiceValues, since the
	 * controller built there calls typeImport.equals.
	 */
	public ControllerInvoiceHandlerFacadeImpl()
	{
		listTarget = new ArrayList<TargetInvoiceFacade>();
	}

	@Override
	public List<Error> createInvoiceValues(List<InvoiceValue> invoiceValues)
	{
		ControllerInvoiceValueFacade controllerError = new ControllerInvoiceFacadeImpl(typeImport);
		for(InvoiceValue invoiceValue : invoiceValues)
		{
			// The boolean result is discarded; the gate below relies on ErrorsManager's error list
			// instead.
			controllerError.checkInvoice(invoiceValue);
		}
		List<Error> errors = new ArrayList<Error>();
		// Because ErrorsManager is shared, errors left from earlier calls also block writing to
		// the targets.
		if(ErrorsManager.getInstance().getErrors().size()==0)
		{
			for(TargetInvoiceFacade target : listTarget)
			{
				errors.addAll(target.getInvoiceHandlerFacade().createInvoiceValues(invoiceValues));
			}
		}
		// errors is empty when the gate above skipped the targets, so this adds nothing in that
		// case.
		ErrorsManager.getInstance().addErrors(errors);
		return ErrorsManager.getInstance().getErrors();
	}

	@Override
	public void addTarget(TargetInvoiceFacade targetHandler)
	{
		listTarget.add(targetHandler);
	}

	@Override
	public List<Error> createConsumptionValues(List<InvoiceValue> invoiceValues)
	{
		for(TargetInvoiceFacade target : listTarget)
		{
			ErrorsManager.getInstance().addErrors(target.getInvoiceHandlerFacade().createConsumptionValues(invoiceValues));
		}
		return ErrorsManager.getInstance().getErrors();
	}

	public void setTypeImport(String typeImport) 
	{
		this.typeImport = typeImport;
	}
	
		
	
}
