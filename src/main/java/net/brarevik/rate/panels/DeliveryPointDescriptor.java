/*
 * Carries the labels, ids, contract power and energy of one selected delivery point;
 * RequesterBuilder builds it and the info, simulator and optimizer panels receive it. Most fields
 * can be changed through setters, but the contract id and measure unit name are fixed at
 * construction. Label fields can be null, since RequesterBuilder passes null when a contract,
 * perimeter, energy or supplier is absent.
 */
package net.brarevik.rate.panels;

import net.brarevik.core.data.countingpoint.Energy;

public class DeliveryPointDescriptor {
	
	private String deliveryPointLabel;
	private String perimeterlabel;
	private String energyLabel;
	private String fluidSupplier;
	private String contractLabel;
	/**
	 * Holds the delivery point's counting point id, as RequesterBuilder passes it.
	 */
	private String deliveryPointId;
	/**
	 * Boxed so that null can mean no contract power. DeliveryPointInfosPanel then shows a default
	 * power, and treats zero as no power to show.
	 */
	private Float contractAvailablePower;
	/**
	 * The Energy object itself, kept beside its label; FlatRateEnergyRetriever filters rates by
	 * equality with an Energy like this one.
	 */
	private Energy energy;
	private final String contractId;
	private final String measureUnitName;
	
	/**
	 * Argument order matters: the ninth argument is the contract id and the tenth the measure unit
	 * name. Several neighbouring parameters are Strings, so swapping them still compiles.
	 */
	public DeliveryPointDescriptor(String deliveryPointLabel,
			String perimeterlabel, String energylabel,
			String fluidSupplier, String contractLabel, String deliveryPointId,
			Float contractAvailablePower, Energy energy, String contractId, String measureUnitName) {
		super();
		this.deliveryPointLabel = deliveryPointLabel;
		this.perimeterlabel = perimeterlabel;
		this.energyLabel = energylabel;
		this.fluidSupplier = fluidSupplier;
		this.contractLabel = contractLabel;
		this.deliveryPointId = deliveryPointId;
		this.contractAvailablePower = contractAvailablePower;
		this.energy = energy;
		this.measureUnitName = measureUnitName;
		this.contractId = contractId;	
	}
	
	

	public Energy getEnergy() {
		return energy;
	}

	public void setEnergy(Energy energy) {
		this.energy = energy;
	}

	public String getDeliveryPointLabel() {
		return deliveryPointLabel;
	}
	public void setDeliveryPointLabel(String deliveryPointLabel) {
		this.deliveryPointLabel = deliveryPointLabel;
	}
	public String getPerimeterLabel() {
		return perimeterlabel;
	}

	public void setperimeterLabel(String perimeterLabel) {
		this.perimeterlabel = perimeterLabel;
	}

	public String getEnergyLabel() {
		return energyLabel;
	}
	public void setEnergyLabel(String energyLabel) {
		this.energyLabel = energyLabel;
	}
	public String getFluidSupplier() {
		return fluidSupplier;
	}
	public void setFluidSupplier(String fluidSupplier) {
		this.fluidSupplier = fluidSupplier;
	}
	public String getContractLabel() {
		return contractLabel;
	}
	public void setContractLabel(String contractLabel) {
		this.contractLabel = contractLabel;
	}
	public String getDeliveryPointId() {
		return deliveryPointId;
	}

	public void setDeliveryPointId(String deliveryPointId) {
		this.deliveryPointId = deliveryPointId;
	}



	/**
	 * Reads the contract available power; these accessor names drop the word contract.
	 */
	public Float getAvailablePower() {
		return contractAvailablePower;
	}



	public void setAvailablePower(Float availablePower) {
		this.contractAvailablePower = availablePower;
	}



	public String getContractId() {
		return contractId;
	}



	public String getMeasureUnitName() {
		return measureUnitName;
	}

}
