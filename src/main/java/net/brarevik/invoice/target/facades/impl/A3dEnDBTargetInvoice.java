/*
 * Turns invoices into consumption values and saves them in one batch through the core consumption
 * facade. Each invoice becomes a ConsumptionValue whose counting-point field first holds the
 * invoice's delivery-point code. Before saving, those codes are swapped for ids using every
 * delivery point read from the DAO. createConsumptionValues drives this in order: map, convert,
 * then createOrUpdate.
 */
package net.brarevik.invoice.target.facades.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.facades.factory.CoreFacadesFactory;
import net.brarevik.invoice.data.InvoiceValue;

import org.springframework.dao.DataIntegrityViolationException;

/**
 * Permet de persister une liste de {@link InvoiceValue} dans A3d
 */
public class A3dEnDBTargetInvoice extends AbstractTargetInvoice {

	public List<Error> createInvoiceValues(List<InvoiceValue> invoices) {
		List<Error> listError = new ArrayList<Error>();

		for (InvoiceValue invoiceValue : invoices) {

		}
		return listError;
	}

	@Override
	public void setArgs(List<String> args) {
	}

	@Override
	public List<Error> createConsumptionValues(List<InvoiceValue> invoices) {
		ConsumptionValue tmpConsumption = null;
		List<ConsumptionValue> consumptionsInserted = new ArrayList<ConsumptionValue>();
		for (InvoiceValue invoiceValue : invoices) {
			tmpConsumption = createConsumptionToInsertFromInvoice(invoiceValue);
			consumptionsInserted.add(tmpConsumption);
		}
		// Runs before the save so that the list sent holds ids, not the codes copied from the
		// invoices.
		convertCodeIdDeliveryPointConsumptionToIdDeliveryPoint(consumptionsInserted);
		List<Error> errors = null;
		try {
			// The returned errors are copied into a new list. If the call throws, the trace is
			// printed and null is returned.
			errors = new ArrayList<Error>(CoreFacadesFactory.getCoreConsumptionFacade().createOrUpdateConsumptionValues(consumptionsInserted, true));
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof DataIntegrityViolationException) {
			}
		}
		return errors;
	}

	/**
	 * Recherche la list des code counting existant puis la compare avec les counting
	 * recu. 
	 */
	private void convertCodeIdDeliveryPointConsumptionToIdDeliveryPoint(List<ConsumptionValue> consumptionValues) {
		// Maps each counting-point code to its id. A consumption holding code "C1", whose point
		// has id "42", is rewritten to "42". Codes with no match are kept unchanged, and a later
		// duplicate code overwrites the earlier one.
		Map<String, String> deliveryPoints = new HashMap<String, String>();
		List<DeliveryPoint> listAllDeliveryPoint = FacadeDaoFactory.getICoreFacadeDao().getDeliveryPointFacadeDao().retrieveAllDeliveryPoints();
		for (DeliveryPoint deliveryPoint : listAllDeliveryPoint) {
			deliveryPoints.put(deliveryPoint.getCountingPointCode(), deliveryPoint.getCountingPointId());
		}
		String deliveryPointId = null;
		for (ConsumptionValue consumptionValue : consumptionValues) {
			deliveryPointId = deliveryPoints.get(consumptionValue.getCountingPointId());
			if (deliveryPointId != null) {
				consumptionValue.setCountingPointId(deliveryPointId);
			}
		}

	}

	private ConsumptionValue createConsumptionToInsertFromInvoice(InvoiceValue invoice) {
		ConsumptionValue consumptionValue = new ConsumptionValue();
		consumptionValue.setActiveValue(invoice.getConsumptionValue().floatValue());
		consumptionValue.setBeginIntervalDate(invoice.getBeginDate());
		consumptionValue.setCountingPointId(invoice.getDeliveryPointId());
		// Every invoice gets the same interval label, because processIntervalDate ignores its
		// argument.
		consumptionValue.setConsumptionInterval(processIntervalDate(invoice));
		// Storage date is the moment of conversion, while quality and origin are fixed for every
		// import.
		consumptionValue.setStorageDate(new Date());
		consumptionValue.setQuality(100.0f);
		consumptionValue.setOrigin("XL_IMPORT");
		return consumptionValue;
	}

	private String processIntervalDate(InvoiceValue invoice) {
		return "mois";
	}
}
