/*
 * Holds one invoice line as a serializable bean: its id, a delivery point id, a begin and end
 * date, a consumption with its unit, and two amounts, each kept in a field with a plain getter and
 * setter that checks nothing.
 */
package net.brarevik.invoice.data;

import java.io.Serializable;
import java.util.Date;

/**
 * One invoice line read from an invoice sheet: the consumption and amounts billed for a delivery point over a period.
 */
public class InvoiceValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String invoiceValueId;
	private String deliveryPointId;
	/**
	 * Nothing here keeps beginDate before endDate; each setter stores whatever Date it is given,
	 * null included.
	 */
	private Date beginDate;
	private Date endDate;
	/**
	 * Wrapper types let the consumption and the amounts stay null when a value is absent, where a
	 * primitive double would read as 0.
	 */
	private Double consumptionValue;
	/**
	 * The unit is stored apart from consumptionValue, and nothing ties the two together.
	 */
	private String unit;
	private Double amountHT;
	private Double amountTTC;

	public String getInvoiceValueId() {
		return this.invoiceValueId;
	}

	public void setInvoiceValueId(String invoiceValueId) {
		this.invoiceValueId = invoiceValueId;
	}

	public String getDeliveryPointId() {
		return this.deliveryPointId;
	}

	public void setDeliveryPointId(String deliveryPointId) {
		this.deliveryPointId = deliveryPointId;
	}

	/**
	 * The getter returns the stored Date itself, so a caller that changes it changes this bean.
	 */
	public Date getBeginDate() {
		return this.beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Double getConsumptionValue() {
		return this.consumptionValue;
	}

	public void setConsumptionValue(Double consumptionValue) {
		this.consumptionValue = consumptionValue;
	}

	public String getUnit() {
		return this.unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Double getAmountHT() {
		return this.amountHT;
	}

	public void setAmountHT(Double amountHT) {
		this.amountHT = amountHT;
	}

	public Double getAmountTTC() {
		return this.amountTTC;
	}

	public void setAmountTTC(Double amountTTC) {
		this.amountTTC = amountTTC;
	}
}
