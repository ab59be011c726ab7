/*
 * Imports invoice data: values are read from the importer object, then passed through a handler
 * that is wired at construction to every target from the target factory, and finally stored as
 * consumptions. Each stage runs only while the shared ErrorsManager singleton holds no errors. The
 * caller gets a copy of the collected errors, plus, once the checks pass, an extra Error whose
 * message lists counting point ids. clean() then resets the shared error and extraction state and
 * drops the current thread's facade registration.
 */
package net.brarevik.invoice.facades.impl;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.invoice.controller.facades.ControllerInvoiceHandlerFacade;
import net.brarevik.invoice.controller.facades.impl.ControllerInvoiceHandlerFacadeImpl;
import net.brarevik.invoice.data.InvoiceValue;
import net.brarevik.invoice.data.InvoiceValuesManager;
import net.brarevik.invoice.facades.InvoiceFacade;
import net.brarevik.invoice.facades.factory.InvoiceFacadesFactory;
import net.brarevik.invoice.reader.facades.InvoiceValuesReaderFacade;
import net.brarevik.invoice.reader.facades.impl.InvoiceValuesReaderFacadeImpl;
import net.brarevik.invoice.target.facades.TargetInvoiceFacade;
import net.brarevik.invoice.target.factory.InvoiceTargetFactory;

/**
 * @see InvoiceFacade
 *
 */
public class InvoiceFacadeServerImpl implements InvoiceFacade {

	ControllerInvoiceHandlerFacadeImpl handler = new ControllerInvoiceHandlerFacadeImpl();
	
	public InvoiceFacadeServerImpl() {
		for(TargetInvoiceFacade targetInvoice : getListTarget()){
			((ControllerInvoiceHandlerFacade) handler).addTarget(targetInvoice);
		}
	}

	@Override
	public List<Error> importInvoiceDatas(ImporterObject pImporterObject) {
		
		// ErrorsManager is a singleton, so errors left by an earlier import would otherwise block
		// every stage below.
		ErrorsManager.getInstance().clearErrors();
		
		InvoiceValuesReaderFacade readerInvoice = new InvoiceValuesReaderFacadeImpl();
		List<InvoiceValue> invoiceValues = readerInvoice.readInvoiceValues(pImporterObject);
		String listDeliveryPointId = null;
		
		if(ErrorsManager.getInstance().getErrors().size()==0){
			handler.setTypeImport(pImporterObject.getTypeImport());
			// Rechecked after each stage because setTypeImport and createInvoiceValues may add
			// errors.
			if(ErrorsManager.getInstance().getErrors().size()==0)
				handler.createInvoiceValues(invoiceValues);
			if(ErrorsManager.getInstance().getErrors().size()==0){
				// The imported counting point ids are reported back as an extra Error entry
				listDeliveryPointId="[ID]";
				for(InvoiceValue invoiceValue : invoiceValues){
					List<DeliveryPoint> deliveryPoint = FacadeDaoFactory.getICoreFacadeDao().getDeliveryPointFacadeDao().retrieveDeliveryPointFromCountingPointCode(invoiceValue.getDeliveryPointId());
					// Only the first delivery point per code is used, and each id is followed by a
					// comma, e.g. ids 12 and 15 give "[ID]12,15,".
					listDeliveryPointId+=deliveryPoint.iterator().next().getCountingPointId()+",";
				}
				// The checked invoices are stored as the consumptions of their delivery points
				handler.createConsumptionValues(invoiceValues);
			}
		}
		// Copied before clean() clears the shared error list.
		List<Error> errors= new ArrayList<Error>(ErrorsManager.getInstance().getErrors());
		if(listDeliveryPointId!=null){
			errors.add(new Error(listDeliveryPointId));
		}
		clean();
		return errors;
	}

	private List<TargetInvoiceFacade> getListTarget() {
		return InvoiceTargetFactory.getListTargets();
	}
	
	/**
	 * Clears the errors, the extraction result and the facade of the current thread
	 */
	private void clean(){
		ErrorsManager.getInstance().clearErrors();
		InvoiceValuesManager.getInstance().removeInvoiceValuesExtractionResult();
		InvoiceFacadesFactory.removeUnusedFacades();
	}
}
