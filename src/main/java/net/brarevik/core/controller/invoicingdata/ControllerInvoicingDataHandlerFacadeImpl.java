/*
 * Passes invoicing data to every handler in the inherited targetList and returns all their errors
 * as one list. Each target is cast to InvoicingDataHandlerFacade.
 */
package net.brarevik.core.controller.invoicingdata;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.InvoicingData;
import net.brarevik.core.handler.InvoicingDataHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

/**
 * Facade Controller for Invoicing Data
 * 
 *
 */
public class ControllerInvoicingDataHandlerFacadeImpl extends TargetControllerImpl
		implements InvoicingDataHandlerFacade {

	public ControllerInvoicingDataHandlerFacadeImpl() {
	}

	@Override
	public List<Error> createInvoicingData(List<InvoicingData> invoicingDatas) {
		List<Error> errorList = new ArrayList<Error>();
		for (TargetHandlerFacade target : targetList) {
			// An empty result means that no target reported an error, or that there were no
			// targets.
			errorList.addAll(((InvoicingDataHandlerFacade) target).createInvoicingData(invoicingDatas));
		}
		return errorList;
	}

}
