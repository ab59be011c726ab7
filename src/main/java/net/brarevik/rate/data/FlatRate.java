/*
 * Bean for a fixed tariff part: an id, a label, a base amount, an Energy and a FluidSupplier, a
 * power range, an active flag and a validity period. Its toString yields the label.
 */
package net.brarevik.rate.data;

import java.io.Serializable;
import java.util.Date;

import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.FluidSupplier;

/**
 * Persistent flat rate (fixed part of a tariff, for one energy), mapped by Hibernate on its property names.
 */
public class FlatRate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rateId;
	private String rateLabel;
	private Float baseAmount;
	private Energy energy;
	private FluidSupplier supplier;
	/**
	 * The power bounds are boxed and may be null, and nothing in this class ties minPower to
	 * maxPower.
	 */
	private Float minPower;
	private Float maxPower;
	/**
	 * Primitive boolean, so a new rate is inactive until setActive(true) is called, unlike the
	 * other fields, which start null.
	 */
	private boolean active;
	private Date beginDate;
	private Date endDate;

	public String getRateId() {
		return this.rateId;
	}

	public void setRateId(String rateId) {
		this.rateId = rateId;
	}

	public String getRateLabel() {
		return this.rateLabel;
	}

	public void setRateLabel(String rateLabel) {
		this.rateLabel = rateLabel;
	}

	public Float getBaseAmount() {
		return this.baseAmount;
	}

	public void setBaseAmount(Float baseAmount) {
		this.baseAmount = baseAmount;
	}

	public Energy getEnergy() {
		return this.energy;
	}

	public void setEnergy(Energy energy) {
		this.energy = energy;
	}

	public FluidSupplier getSupplier() {
		return this.supplier;
	}

	public void setSupplier(FluidSupplier supplier) {
		this.supplier = supplier;
	}

	public Float getMinPower() {
		return this.minPower;
	}

	public void setMinPower(Float minPower) {
		this.minPower = minPower;
	}

	public Float getMaxPower() {
		return this.maxPower;
	}

	public void setMaxPower(Float maxPower) {
		this.maxPower = maxPower;
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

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

	/**
	 * Shown as is in the rate combo boxes.
	 */
	@Override
	public String toString() {
		// Returns the label alone, so two rates sharing a label look the same, and a rate whose
		// label was never set gives null.
		return this.rateLabel;
	}
}
